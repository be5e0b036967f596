/*
 * Shared request helpers for the bank's XML interface. getHeadPackerData builds the head element
 * that every signed request in these services starts with, taking customer and user ids from the
 * current request's bank parameters. setUseSpecialFlag adds an optional body field when the bank
 * config enables it for the account. addTransferFields writes the fields of one transfer, and
 * getSignedXml signs a request and assembles the text that is posted.
 */
package kd.ebg.aqap.banks.glb.dc.services.utils;

import java.security.SecureRandom;
import java.util.Date;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.BankBusinessConfig;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class GLBPacker extends AbstractBankXmlImpl {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(GLBPacker.class);

    public static Element getHeadPackerData(String serviceId){
        Element head = new Element("head");
        // The serial number is a rounded random value from 0 to 10000 followed by the current
        // millisecond count, so a random 0.4321 gives 4321 followed directly by the millis digits.
        String serialNo = String.valueOf(Math.round(new SecureRandom().nextDouble() * 10000))+ System.currentTimeMillis();
        Date now = new Date();
        String date = DateTimeUtils.format(now, "yyyyMMddHHmmss");

        String customerId = RequestContextUtils.getParameter().getBankParameter("customerId");
        String user_id = RequestContextUtils.getParameter().getBankParameter("userId");
        JDomUtils.addChild(head,"serviceId",serviceId);
        JDomUtils.addChild(head,"customerId",customerId);
        JDomUtils.addChild(head,"userId",user_id);
        JDomUtils.addChild(head,"reqTime",date);
        JDomUtils.addChild(head,"serialNo",serialNo);
        return head;
    }

    public static void setUseSpecialFlag(Element body,String accNo){
        // Only appends specialFlg=1 when enabled; otherwise the body is left unchanged.
        if (BankBusinessConfig.isUseSpecialFlag(accNo))
        {
            JDomUtils.addChild(body,"specialFlg","1");
        }
    }

    /**
     * The fields of one transfer: the body of a single transfer, or a row of a batch.
     */
    public static void addTransferFields(Element body, PaymentInfo paymentInfo, String businessCode, String recBankType){
        JDomUtils.addChild(body, "payAccount", paymentInfo.getAccNo());
        JDomUtils.addChild(body, "payAccountName", paymentInfo.getAccName());
        JDomUtils.addChild(body, "recAccount", paymentInfo.getIncomeAccNo());
        JDomUtils.addChild(body, "recAccountName", paymentInfo.getIncomeAccName());
        // A payee at another bank (recBankType 1) also carries the name of the payee's bank.
        if ("1".equals(recBankType)) {
            JDomUtils.addChild(body, "recBankName", paymentInfo.getIncomeBankName());
        }

        // The amount goes out in BigDecimal-style toString form, with no rounding or scale applied
        // here.
        JDomUtils.addChild(body, "payAmount", paymentInfo.getAmount().toString());

        JDomUtils.addChild(body, "currencyType", paymentInfo.getCurrency());
        String summary = paymentInfo.getExplanation();
        // Long remarks are cut to their first 60 characters, so a 75-character explanation sends
        // only characters 0 to 59.
        if (!StringUtils.isEmpty(summary) && summary.length( )>60)
        {
            summary = summary.substring( 0 ,60);
        }
        // This runs after the truncation, so an empty or null explanation gets the localized
        // default remark instead of an empty payRem.
        if (StringUtils.isEmpty(summary))
        {
            summary = ResManager.loadKDString("银企直联转账","TransferSameBankImpl_1","ebg-aqap-banks-glb-dc",new Object[0]);
        }

        JDomUtils.addChild(body, "payRem", summary);
        // The business code is given without its CBE prefix; the confirm code is fixed.
        JDomUtils.addChild(body, "businessCode", businessCode);
        JDomUtils.addChild(body, "recBankType", recBankType);
        JDomUtils.addChild(body, "confirmCode", "9999");//确认码

        // A payment to an individual sends pubPriFlag 1, and any other payment sends 0.
        if(paymentInfo.is2Individual()){
            JDomUtils.addChild(body, "pubPriFlag", "1");//对私
        }else{
            JDomUtils.addChild(body, "pubPriFlag", "0");//对公
        }
        // specialFlg is added only when the bank config enables it for the payer account, so it
        // must come after the other body fields.
        setUseSpecialFlag(body,paymentInfo.getAccNo());
    }

    public static String getSignedXml(String serviceId, Element body){
        Element ebank_root = new Element("ebank");
        JDomUtils.addChild(ebank_root, getHeadPackerData(serviceId));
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
}
