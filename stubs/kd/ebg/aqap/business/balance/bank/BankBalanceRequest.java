/*
 * Stand-in for the bank-gateway host's BankBalanceRequest: the account whose balance is asked for.
 */
package kd.ebg.aqap.business.balance.bank;

import java.util.List;

import kd.ebg.aqap.common.model.BankAcnt;

public class BankBalanceRequest {
    private final BankAcnt acnt;
    private final String bankCurrency;

    public BankBalanceRequest(BankAcnt acnt, String bankCurrency) {
        this.acnt = acnt;
        this.bankCurrency = bankCurrency;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }

    public String getBankCurrency() {
        return bankCurrency;
    }

    public List<BankAcnt> getBankAcntList() {
        return List.of(acnt);
    }
}
