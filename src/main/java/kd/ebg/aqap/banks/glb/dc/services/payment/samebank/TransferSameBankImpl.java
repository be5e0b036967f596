/*
 * Builds and parses the single-payment same-bank transfer message under business code CBE020100.
 * pack turns one PaymentInfo into an ebank XML document: a head from GLBPacker, a body of account,
 * amount and fixed fields, and a sign element computed over the serialized head and body. parse
 * hands the bank's reply to GLBTransferParser, which sets each payment's state and stores the
 * bank's order flow number. QryTransferSameBankImpl is named as the follow-up query class; the
 * query packer builds its request from that stored flow number.
 */
package kd.ebg.aqap.banks.glb.dc.services.payment.samebank;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBPacker;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBStringUtils;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBTransferParser;
import kd.ebg.aqap.banks.glb.dc.services.utils.SignUtil;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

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

        Element ebank_root = new Element("ebank");
        // The head's serviceId is this class's business code, CBE020100, so head and body describe
        // the same operation.
        JDomUtils.addChild(ebank_root, GLBPacker.getHeadPackerData(getBizCode()));

        Element body = new Element("body");
        JDomUtils.addChild(body, "payAccount", paymentInfo.getAccNo());
        JDomUtils.addChild(body, "payAccountName", paymentInfo.getAccName());
        JDomUtils.addChild(body, "recAccount", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(body, "recAccountName", paymentInfo.getIncomeAccName());

        // The amount goes out in BigDecimal-style toString form, with no rounding or scale applied
        // here.
        JDomUtils.addChild(body, "payAmount", paymentInfo.getAmount().toString());

        JDomUtils.addChild(body, "currencyType", paymentInfo.getCurrency());
        String Summary = paymentInfo.getExplanation();
        // Long remarks are cut to their first 60 characters, so a 75-character explanation sends
        // only characters 0 to 59.
        if (!StringUtils.isEmpty(Summary) && Summary.length( )>60)
        {
            Summary = Summary.substring( 0 ,60);
        }
        // This runs after the truncation, so an empty or null explanation gets the localized
        // default remark instead of an empty payRem.
        if (StringUtils.isEmpty(Summary))
        {
            Summary = ResManager.loadKDString("银企直联转账","TransferSameBankImpl_1","ebg-aqap-banks-glb-dc",new Object[0]);
        }

        JDomUtils.addChild(body, "payRem", Summary);
        // The body repeats the business code without its CBE prefix, marks the payee bank type as
        // 0 and sends a fixed confirm code.
        JDomUtils.addChild(body, "businessCode", "020100");//行内转账
        JDomUtils.addChild(body, "recBankType", "0");
        JDomUtils.addChild(body, "confirmCode", "9999");//确认码

        // A payment to an individual sends pubPriFlag 1, and any other payment sends 0.
        if(paymentInfo.is2Individual()){
            JDomUtils.addChild(body, "pubPriFlag", "1");//对私
        }else{
            JDomUtils.addChild(body, "pubPriFlag", "0");//对公
        }
        // specialFlg is added only when the bank config enables it for the payer account, so it
        // must come after the other body fields.
        GLBPacker.setUseSpecialFlag(body,paymentInfo.getAccNo());
        JDomUtils.addChild(ebank_root,body);

        //生成签名域
        String headtosign = JDomUtils.element2StringPlain(ebank_root.getChild("head"), RequestContextUtils.getCharset());
        String bodytosign = JDomUtils.element2StringPlain(ebank_root.getChild("body"), RequestContextUtils.getCharset());
        String reqstMsg = (headtosign + bodytosign);

        String sign = SignUtil.getInstance().sign(reqstMsg);
        JDomUtils.addChild(ebank_root,"sign", sign);

        // The sign element is serialized on its own, and the final text is assembled by hand: head
        // plus body, then sign, each passed through replaceBlank inside an ebank wrapper.
        sign = JDomUtils.element2StringPlain(ebank_root.getChild("sign"),RequestContextUtils.getCharset());
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                + "<ebank>"
                + GLBStringUtils.replaceBlank(reqstMsg)
                + GLBStringUtils.replaceBlank(sign)
                + "</ebank>";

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
