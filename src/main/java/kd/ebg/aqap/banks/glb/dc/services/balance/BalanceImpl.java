/*
 * Queries one account's balance over XML. pack builds an ebank request that carries the account
 * number and signs it. The framework then sends it using the URI and header set in configFactory.
 * parse turns the reply into a single BalanceInfo. The head comes from GLBPacker for this class's
 * business code, and the signature covers the serialized head and body. A reply whose retCode is
 * not the success code becomes a service exception that carries the bank's retMessage.
 */
package kd.ebg.aqap.banks.glb.dc.services.balance;

import com.google.common.collect.Lists;

import java.time.LocalDateTime;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBPacker;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBStringUtils;
import kd.ebg.aqap.banks.glb.dc.services.utils.SignUtil;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BalanceImpl extends AbstractBalanceImpl implements IBalance {


    private static EBGLogger ebgLogger = EBGLogger.getInstance().getLogger(BalanceImpl.class);

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri("/corporbank/httpAccess");
        factory.setHttpHeader("Content-Type", "text/xml; charset=UTF-8");
    }

    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {

        // Children are added as head, then body, then sign; only head and body are signed, and the
        // sign element is added afterwards, so it is not part of the signed text.
        Element ebank_root = new Element("ebank");
        // 报文头 <head>
        JDomUtils.addChild(ebank_root, GLBPacker.getHeadPackerData(this.getBizCode()));
        // 报文正文 <body>
        Element body = new Element("body");
        JDomUtils.addChild(body, "accountNo",
                bankBalanceRequest.getAcnt().getAccNo());
        JDomUtils.addChild(ebank_root, body);

        String headtosign = JDomUtils.element2StringPlain(ebank_root.getChild("head"), RequestContextUtils.getCharset());
        String bodytosign = JDomUtils.element2StringPlain(ebank_root.getChild("body"), RequestContextUtils.getCharset());

        String reqstMsg = headtosign + bodytosign;

        // The signed text is the head and body concatenated before GLBStringUtils.replaceBlank is
        // applied to them.
        String sign = SignUtil.getInstance().sign(reqstMsg);

        JDomUtils.addChild(ebank_root, "sign", sign);
        // From here on sign holds the serialized <sign> element, not the raw signature value.
        sign = JDomUtils.element2StringPlain(ebank_root.getChild("sign"), RequestContextUtils.getCharset());

        // The request string is assembled by hand rather than by serializing the root, which fixes
        // the XML declaration and the head, body, sign order in the output.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><ebank>" + GLBStringUtils.replaceBlank(reqstMsg) + GLBStringUtils.replaceBlank(sign) + "</ebank>";
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr) {
        String encoding = RequestContextUtils.getCharset();

        //转成Element根节点
        Element ebank = JDomUtils.string2Root(rspStr, encoding);
        //报文头 head
        Element head = ebank.getChild("head");

        String retcode = head.getChildText("retCode");

        // The comparison ignores case; any other code, including a missing retCode (null), goes to
        // the error branch.
        if ("000000".equalsIgnoreCase(retcode)) {

            BalanceInfo balanceInfo = new BalanceInfo();
            //报文体 body
            Element body = ebank.getChild("body");

//       第一部分： 必须字段：账户余额
            String balance = body.getChildText("balance");
            setCurrentBalance(balanceInfo, balance);

//      第二部分： 补充字段：可用余额
            String balanceAvailable = body.getChildText("balanceAvailable");
            setAvailableBalance(balanceInfo, balanceAvailable);


            setBankCurrency(balanceInfo, bankBalanceRequest.getBankCurrency());

            // The account number is read back from the reply, trimmed, and handed to the
            // base-class helper together with the request's account list.
            String accNo = body.getChildTextTrim("accountNo");
            setBankAcnt(balanceInfo, bankBalanceRequest.getBankAcntList(), accNo);

            // The timestamp is the local clock at parse time; no balance time is read from the
            // reply.
            setBalanceDateTime(balanceInfo, LocalDateTime.now());

            return new EBBankBalanceResponse(Lists.newArrayList(balanceInfo));//银行获取余额
        } else {
            String retMessage = head.getChildText("retMessage");
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(retcode, retMessage));

        }
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "CBE010101";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("CBE010101,查询余额交易", "BalanceImpl_6", "ebg-aqap-banks-glb-dc", new Object[0]);

    }
}
