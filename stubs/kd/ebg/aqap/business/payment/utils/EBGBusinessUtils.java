/*
 * Stand-in for the bank-gateway host's EBGBusinessUtils: sets a payment's state with the bank's
 * code and message. The host's own state text (statusMsg) is not shown by this stand-in host.
 */
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {

    public static void setPaymentState(PaymentInfo[] paymentInfos, PaymentState state, String statusMsg,
                                       String bankStatus, String bankMsg) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            setPaymentState(paymentInfo, state, statusMsg, bankStatus, bankMsg);
        }
    }

    public static void setPaymentState(PaymentInfo paymentInfo, PaymentState state, String statusMsg,
                                       String bankStatus, String bankMsg) {
        paymentInfo.setPaymentState(state, bankStatus, bankMsg);
    }
}
