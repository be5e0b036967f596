/*
 * Builds and parses the batch transfer message under business code CBE020103: several payments in
 * one signed request, the body a list of rows, each row holding the fields of a single transfer
 * (businessCode 020100 and recBankType 0 for a payee at this bank, else 020102, 1 and the payee's
 * bank name). The bank executes all rows or none, and its one reply state is set on every payment
 * through GLBTransferParser; QryTransferBatchImpl queries a batch the bank has not yet settled.
 */
package kd.ebg.aqap.banks.glb.dc.services.payment.batch;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBPacker;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBTransferParser;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class TransferBatchImpl extends AbstractPayImpl implements IPay {

    @Override
    public int getBatchSize() {
        return 50;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QryTransferBatchImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        Element list = new Element("list");
        for (PaymentInfo paymentInfo : bankPayRequest.getPaymentInfos()) {
            Element row = new Element("row");
            if (paymentInfo.is2SameBank()) {
                GLBPacker.addTransferFields(row, paymentInfo, "020100", "0");//行内转账
            } else {
                GLBPacker.addTransferFields(row, paymentInfo, "020102", "1");//行外转账
            }
            JDomUtils.addChild(list, row);
        }
        Element body = new Element("body");
        JDomUtils.addChild(body, list);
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
        return "CBE020103";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("批量转账", "TransferBatchImpl_0", "ebg-aqap-banks-glb-dc", new Object[0]);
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
