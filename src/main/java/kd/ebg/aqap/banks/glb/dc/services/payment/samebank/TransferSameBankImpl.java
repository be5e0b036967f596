/*
 * Builds and parses the single-payment same-bank transfer message under business code CBE020100.
 * pack turns one PaymentInfo into an ebank XML document through GLBPacker: a head, a body of
 * account, amount and fixed fields, and a sign element computed over the serialized head and body.
 * parse hands the bank's reply to GLBTransferParser, which sets each payment's state and stores the
 * bank's order flow number. QryTransferSameBankImpl is named as the follow-up query class; the
 * query packer builds its request from that stored flow number.
 */
package kd.ebg.aqap.banks.glb.dc.services.payment.samebank;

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
import kd.ebg.egf.common.log.EBGLogger;

import org.jdom2.Element;

public class TransferSameBankImpl extends AbstractPayImpl implements IPay {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(TransferSameBankImpl.class);
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        // The query class that checks transfers this class submits when the reply leaves the state
        // unresolved.
        return QryTransferSameBankImpl.class;
    }

    @Override
    public String pack(BankPayRequest bankPayRequest) {

        List<PaymentInfo> paymentInfos = bankPayRequest.getPaymentInfos();
        // More than one payment is rejected with a service exception; an empty list passes this
        // check and then fails at get(0) with an index exception.
        if (paymentInfos.size() > 1) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("CBE020100行内转账不支持批量付款。",
                    "TransferSameBankImpl_0", "ebg-aqap-banks-glb-dc", new Object[0]));
        }
        PaymentInfo paymentInfo = paymentInfos.get(0);

        Element body = new Element("body");
        // The body repeats the business code without its CBE prefix and marks the payee bank type
        // as 0.
        GLBPacker.addTransferFields(body, paymentInfo, "020100", "0");//行内转账
        // The head's serviceId is this class's business code, CBE020100, so head and body describe
        // the same operation.
        return GLBPacker.getSignedXml(getBizCode(), body);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        // The parser writes states and the orderFlowNo field onto the array entries, and the
        // response is then built from the request's payment list.
        PaymentInfo[] paymentInfos = bankPayRequest.getPaymentInfoAsArray();
        GLBTransferParser.parseTransfer(paymentInfos,rspStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }


    @Override
    public String getDeveloper() {
        return "ebg_developer";
    }

    @Override
    public String getBizCode() {
        return "CBE020100";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("行内转账", "TransferSameBankImpl_2", "ebg-aqap-banks-glb-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Returns false for every payment, so this match never selects the class.
        return false;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // Requests are posted to this path as UTF-8 XML.
        factory.setUri("/corporbank/httpAccess");
        factory.setHttpHeader("Content-Type", "text/xml; charset=UTF-8");
    }
}
