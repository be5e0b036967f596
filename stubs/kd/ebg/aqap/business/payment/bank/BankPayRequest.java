/*
 * Stand-in for the bank-gateway host's BankPayRequest: the payments sent in one request, and whether
 * they are a salary payment.
 */
package kd.ebg.aqap.business.payment.bank;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

public class BankPayRequest {
    private final List<PaymentInfo> paymentInfos;
    private final boolean salary;

    public BankPayRequest(List<PaymentInfo> paymentInfos, boolean salary) {
        this.paymentInfos = paymentInfos;
        this.salary = salary;
    }

    public List<PaymentInfo> getPaymentInfos() {
        return paymentInfos;
    }

    public PaymentInfo[] getPaymentInfoAsArray() {
        return paymentInfos.toArray(new PaymentInfo[0]);
    }

    public boolean isSalary() {
        return salary;
    }
}
