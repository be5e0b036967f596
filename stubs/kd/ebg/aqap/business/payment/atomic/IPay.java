/*
 * Stand-in for the bank-gateway host's IPay: a payment service. The host sends a bank's payments in
 * groups of getBatchSize() and queries those left open through defaultQueryClass().
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPay extends IBankService {

    int getBatchSize();

    Class<? extends IQueryPay> defaultQueryClass();

    String pack(BankPayRequest bankPayRequest);

    EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr);

    boolean match(PaymentInfo paymentInfo);
}
