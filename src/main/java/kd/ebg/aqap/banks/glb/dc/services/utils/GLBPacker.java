/*
 * Shared request helpers for the bank's XML interface. getHeadPackerData builds the head element
 * that every signed request in these services starts with, taking customer and user ids from the
 * current request's bank parameters. setUseSpecialFlag adds an optional body field when the bank
 * config enables it for the account.
 */
package kd.ebg.aqap.banks.glb.dc.services.utils;

import java.security.SecureRandom;
import java.util.Date;

import kd.ebg.aqap.banks.glb.dc.BankBusinessConfig;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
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
}
