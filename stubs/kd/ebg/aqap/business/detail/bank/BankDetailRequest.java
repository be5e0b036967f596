/*
 * Stand-in for the bank-gateway host's BankDetailRequest: an account and a date range.
 */
package kd.ebg.aqap.business.detail.bank;

import java.time.LocalDate;

import kd.ebg.aqap.common.model.BankAcnt;

public class BankDetailRequest {
    private final BankAcnt acnt;
    private final String bankCurrency;
    private final LocalDate startDate;
    private final LocalDate endDate;

    public BankDetailRequest(BankAcnt acnt, String bankCurrency, LocalDate startDate, LocalDate endDate) {
        this.acnt = acnt;
        this.bankCurrency = bankCurrency;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }

    public String getBankCurrency() {
        return bankCurrency;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }
}
