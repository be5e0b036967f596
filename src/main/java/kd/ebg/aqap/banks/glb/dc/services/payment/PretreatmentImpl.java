/*
 * Picks the pay class of each payment before the host sends it: a salary request goes to
 * SalaryPayImpl, a request of more than one payment to TransferBatchImpl, and a single payment to
 * TransferSameBankImpl when its payee is at this bank, else to TransferOtherBankImpl.
 */
package kd.ebg.aqap.banks.glb.dc.services.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.services.payment.batch.TransferBatchImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.otherbank.TransferOtherBankImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.salary.SalaryPayImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.samebank.TransferSameBankImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreatment;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;

public class PretreatmentImpl implements IPretreatment {

    @Override
    public Class<? extends IPay> getPayImplClass(BankPayRequest request, PaymentInfo paymentInfo) {
        if (request.isSalary()) {
            return SalaryPayImpl.class;
        }
        if (request.getPaymentInfos().size() > 1) {
            return TransferBatchImpl.class;
        }
        return paymentInfo.is2SameBank() ? TransferSameBankImpl.class : TransferOtherBankImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "ebg_developer";
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("付款预处理", "PretreatmentImpl_0", "ebg-aqap-banks-glb-dc", new Object[0]);
    }
}
