/*
 * Reads the head of a bank reply: retCode becomes the response code and retMessage the message.
 */
package kd.ebg.aqap.banks.glb.dc.services.utils;

import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class GLBParser {

    public static BankResponse parseHeader(Element head) {
        BankResponse bankResponse = new BankResponse();
        bankResponse.setResponseCode(JDomUtils.getChildTextTrim(head, "retCode"));
        bankResponse.setResponseMessage(JDomUtils.getChildTextTrim(head, "retMessage"));
        return bankResponse;
    }
}
