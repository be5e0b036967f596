/*
 * Stand-in for the bank-gateway host's PaymentInfo: one payment order, the state that the bank
 * plug-in sets on it, and its named system fields.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

public class PaymentInfo {
    private final String accNo;
    private final String accName;
    private final String incomeAccNo;
    private final String incomeAccName;
    private final String incomeBankName;
    private final BigDecimal amount;
    private final String currency;
    private final String explanation;
    private final boolean sameBank;
    private final boolean individual;
    private final Map<String, String> sysFields = new HashMap<>();
    private PaymentState paymentState;
    private String bankStatus;
    private String bankMsg;

    public PaymentInfo(String accNo, String accName, String incomeAccNo, String incomeAccName, String incomeBankName,
                       BigDecimal amount, String currency, String explanation, boolean sameBank, boolean individual) {
        this.accNo = accNo;
        this.accName = accName;
        this.incomeAccNo = incomeAccNo;
        this.incomeAccName = incomeAccName;
        this.incomeBankName = incomeBankName;
        this.amount = amount;
        this.currency = currency;
        this.explanation = explanation;
        this.sameBank = sameBank;
        this.individual = individual;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccName() {
        return accName;
    }

    public String getIncomeAccNo() {
        return incomeAccNo;
    }

    public String getIncomeAccName() {
        return incomeAccName;
    }

    public String getIncomeBankName() {
        return incomeBankName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExplanation() {
        return explanation;
    }

    public boolean is2SameBank() {
        return sameBank;
    }

    public boolean is2Individual() {
        return individual;
    }

    public Map<String, String> getSysFields() {
        return sysFields;
    }

    public PaymentState getPaymentState() {
        return paymentState;
    }

    public String getBankStatus() {
        return bankStatus;
    }

    public String getBankMsg() {
        return bankMsg;
    }

    public void setPaymentState(PaymentState paymentState, String bankStatus, String bankMsg) {
        this.paymentState = paymentState;
        this.bankStatus = bankStatus;
        this.bankMsg = bankMsg;
    }
}
