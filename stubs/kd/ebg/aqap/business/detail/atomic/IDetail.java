/*
 * Stand-in for the bank-gateway host's IDetail: a transaction detail query service. The host asks
 * page after page until isLastPage() when isSupportPage().
 */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IDetail extends IBankService {

    String pack(BankDetailRequest request);

    EBBankDetailResponse parse(BankDetailRequest request, String rspStr);

    boolean match(BankDetailRequest request);

    boolean isSupportPage();

    boolean isLastPage();
}
