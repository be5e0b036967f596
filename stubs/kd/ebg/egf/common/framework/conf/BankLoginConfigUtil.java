/*
 * Stand-in for the bank-gateway host's BankLoginConfigUtil: builds login and supplement fields. The
 * two flags are the host's display switches, which this stand-in host does not show.
 */
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue) {
        return new BankLoginConfig(key, name, null, defaultValue);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean flag1, boolean flag2) {
        return new BankLoginConfig(key, name, null, defaultValue);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean flag1, boolean flag2) {
        return new BankLoginConfig(key, name, desc, defaultValue);
    }
}
