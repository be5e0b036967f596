/*
 * Builds the signed XML request used to query transfer status. The head comes from GLBPacker with
 * the supplied transaction code, and the body is filled from each payment's accounts and stored
 * orderFlowNo. Signing and final assembly are GLBPacker.getSignedXml, as for the transfer request:
 * head and body are serialized plainly, signed together, and concatenated with the sign element
 * inside an ebank wrapper.
 */
package kd.ebg.aqap.banks.glb.dc.services.utils;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class GLBTransforQueryPacker {

    public static String packQueryPay(PaymentInfo[] paymentInfos,String transCode) {
        // Head, signing and assembly are those of every transfer request.
        return GLBPacker.getSignedXml(transCode, getTransforQueryRequestBody(paymentInfos));
    }

    /**
     * 获取请求内容的body部分
     * paymentInfo[]
     * @return Element
     */
    private static Element getTransforQueryRequestBody(PaymentInfo[] paymentInfos) {

        Element body = new Element("body");
        // Each payment's query fields are appended to the single body element, in the order of the
        // array.
        for (int i=0 ;  i <  paymentInfos.length; i++)
        {
            JDomUtils.addChild(body, "searchPayAccount", paymentInfos[i].getAccNo());
            JDomUtils.addChild(body, "searchRecAccount", paymentInfos[i].getIncomeAccNo());
            JDomUtils.addChild(body, "beginDate","");
            JDomUtils.addChild(body, "endDate","");
            String orderFlowNo = PaymentInfoSysFiled.get(paymentInfos[i],"orderFlowNo");

            // The flow number saved by GLBTransferParser is required, so a payment whose
            // submission reply carried no orderFlowNo stops the whole request with a service
            // exception.
            if (StringUtils.isEmpty(orderFlowNo))
            {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行未返回网银流水号。",
                        "GLBTransforQueryPacker_0", "ebg-aqap-banks-glb-dc", new Object[0]));
            }
            JDomUtils.addChild(body, "orderFlowNo",orderFlowNo);
            JDomUtils.addChild(body, "turnPageBeginPos","");
            JDomUtils.addChild(body, "orderState","");
            // The business code follows the payment itself: 020100 when is2SameBank is true, and
            // 020102 otherwise.
            if (paymentInfos[i].is2SameBank())
            {
                JDomUtils.addChild(body, "businessCode","020100");//行内转账
            }else {
                JDomUtils.addChild(body, "businessCode","020102");//行外转账
            }
        }


        return body;
    }
}
