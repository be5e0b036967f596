/*
 * Stand-in for the bank-gateway host's ShowTipUtil: the text shown for a bank's error reply.
 */
package kd.ebg.aqap.business.util;

public class ShowTipUtil {

    public static String getResponseErrorTips(String code, String message) {
        return String.format("银行返回失败，响应码：%s，响应信息：%s", code, message);
    }
}
