/*
 * Stand-in for the bank-gateway host's AbstractBalanceImpl: fills a BalanceInfo from the bank's
 * reply.
 */
package kd.ebg.aqap.business.balance.atomic;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.common.model.BankAcnt;

public abstract class AbstractBalanceImpl implements IBalance {

    protected void setCurrentBalance(BalanceInfo balanceInfo, String balance) {
        balanceInfo.setCurrentBalance(new BigDecimal(balance));
    }

    protected void setAvailableBalance(BalanceInfo balanceInfo, String balance) {
        balanceInfo.setAvailableBalance(new BigDecimal(balance));
    }

    protected void setBankCurrency(BalanceInfo balanceInfo, String currency) {
        balanceInfo.setBankCurrency(currency);
    }

    /** The account of the request whose number the bank answered for. */
    protected void setBankAcnt(BalanceInfo balanceInfo, List<BankAcnt> bankAcnts, String accNo) {
        bankAcnts.stream().filter(acnt -> acnt.getAccNo().equals(accNo)).findFirst().ifPresent(balanceInfo::setBankAcnt);
    }

    protected void setBalanceDateTime(BalanceInfo balanceInfo, LocalDateTime dateTime) {
        balanceInfo.setBalanceDateTime(dateTime);
    }
}
