/*
 * Stand-in for the bank-gateway host's IQueryPay: a payment status query service.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IQueryPay extends IBankService {

    String pack(BankPayRequest bankPayRequest);

    EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr);
}
