/*
 * Stand-in for the bank-gateway host's PaymentInfoSysFiled: named fields that a bank plug-in keeps
 * on a payment between its submission and its status query.
 */
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentInfoSysFiled {

    public static void set(PaymentInfo[] paymentInfos, String name, String value) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            paymentInfo.getSysFields().put(name, value);
        }
    }

    public static String get(PaymentInfo paymentInfo, String name) {
        return paymentInfo.getSysFields().get(name);
    }
}
