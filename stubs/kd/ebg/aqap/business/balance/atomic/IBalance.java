/*
 * Stand-in for the bank-gateway host's IBalance: a balance query service.
 */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IBalance extends IBankService {

    String pack(BankBalanceRequest bankBalanceRequest);

    EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr);
}
