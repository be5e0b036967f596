/*
 * Stand-in for the bank-gateway host's payment pretreatment type: picks the pay service class of
 * each payment of a request before the host sends it.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPretreatment extends IBankService {

    Class<? extends IPay> getPayImplClass(BankPayRequest request, PaymentInfo paymentInfo);
}
