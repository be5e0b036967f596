/*
 * Stand-in for the bank-gateway host's EBBankBalanceResponse.
 */
package kd.ebg.aqap.business.balance.bank;

import java.util.List;

public class EBBankBalanceResponse {
    private final List<BalanceInfo> balanceInfos;

    public EBBankBalanceResponse(List<BalanceInfo> balanceInfos) {
        this.balanceInfos = balanceInfos;
    }

    public List<BalanceInfo> getBalanceInfos() {
        return balanceInfos;
    }
}
