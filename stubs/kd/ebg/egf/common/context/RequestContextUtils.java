/*
 * Stand-in for the bank-gateway host's RequestContextUtils: holds the current request's charset
 * and bank parameters (login fields, supplement fields and per-account settings), as the host main
 * fills them.
 */
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class RequestContextUtils {
    private static String charset;
    private static Parameter parameter = new Parameter(new HashMap<>());

    public static String getCharset() {
        return charset;
    }

    public static void setCharset(String charsetName) {
        charset = charsetName;
    }

    public static Parameter getParameter() {
        return parameter;
    }

    public static void setParameter(Map<String, String> bankParameters) {
        parameter = new Parameter(new HashMap<>(bankParameters));
    }

    public static class Parameter {
        private final Map<String, String> bankParameters;

        Parameter(Map<String, String> bankParameters) {
            this.bankParameters = bankParameters;
        }

        public String getBankParameter(String key) {
            return bankParameters.get(key);
        }
    }
}
