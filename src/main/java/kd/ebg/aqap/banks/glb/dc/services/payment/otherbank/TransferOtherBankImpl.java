/*
 * Builds and parses the single-payment other-bank transfer message under business code CBE020102.
 * The body holds the same fields as the same-bank transfer, with recBankType 1 and the payee's bank
 * name, built and signed through GLBPacker. parse passes this class's business code to
 * GLBTransferParser, so that the bank's definite-failure codes for CBE020102 give FAIL. The bank
 * answers a transfer it accepted with state 50, and QryTransferOtherBankImpl queries it later.
 */
package kd.ebg.aqap.banks.glb.dc.services.payment.otherbank;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBPacker;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBTransferParser;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

import org.jdom2.Element;

public class TransferOtherBankImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QryTransferOtherBankImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        if (paymentInfos.size() > 1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("CBE020102行外转账不支持批量付款。",
                    "TransferOtherBankImpl_0", "ebg-aqap-banks-glb-dc", new Object[0]));
        }
        Element body = new Element("body");
        GLBPacker.addTransferFields(body, paymentInfos.get(0), "020102", "1");//行外转账
        return GLBPacker.getSignedXml(getBizCode(), body);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        GLBTransferParser.parseTransfer(bankPayRequest.getPaymentInfoAsArray(), rspStr, getBizCode());
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "ebg_developer";
    }

    @Override
    public String getBizCode() {
        return "CBE020102";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("行外转账", "TransferOtherBankImpl_1", "ebg-aqap-banks-glb-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // PretreatmentImpl selects this class, so match never does.
        return false;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri("/corporbank/httpAccess");
        factory.setHttpHeader("Content-Type", "text/xml; charset=UTF-8");
    }
}
