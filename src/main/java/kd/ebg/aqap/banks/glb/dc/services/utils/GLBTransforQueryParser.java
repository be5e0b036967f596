/*
 * Reads a transfer status query reply and sets a state on each payment. A head retCode other than
 * 000000 throws a service exception carrying retMessage. Otherwise the list rows are collected
 * into a map from orderFlowNo to orderState. Each payment is then looked up by the orderFlowNo
 * stored earlier by GLBTransferParser. The matched state decides SUCCESS, FAIL or UNKNOWN.
 */
package kd.ebg.aqap.banks.glb.dc.services.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class GLBTransforQueryParser {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(GLBTransforQueryParser.class);

    public static void parseQueryPay(PaymentInfo[] paymentInfos, String rspStr){
        Element ebank = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        Element head = ebank.getChild("head");
        // A query-level error throws instead of marking payments, so their states stay as they
        // were before this call.
        if (!"000000".equals(head.getChildTextTrim("retCode")))
        {
            String errorMsg = String.format(ResManager.loadKDString("历史明细查询失败 ：%s。",
                    "GLBTransforQueryParser_4", "ebg-aqap-banks-glb-dc",new Object[0]),
                    head.getChildText("retMessage"));
            throw EBExceiptionUtil.serviceException(errorMsg);
        }

        Element body = ebank.getChild("body");
        Element list = JDomUtils.getChildElement(body,"list");
        List<Element> rows = list.getChildren("row");
        // Row lookup is by flow number, so the order of rows need not match the order of payments.
        Map<String,String> result = getResultFromBank(rows);

        for (PaymentInfo paymentInfo : paymentInfos)
        {
            String key = PaymentInfoSysFiled.get(paymentInfo,"orderFlowNo");
            if (!StringUtils.isEmpty(key)){
                // A flow number with no matching row yields null here, which falls through to
                // UNKNOWN with a null bank code.
                String status = result.get(key);
                if ("90".equalsIgnoreCase(status)){
                    EBGBusinessUtils.setPaymentState(paymentInfo,
                            PaymentState.SUCCESS,
                            ResManager.loadKDString("交易成功","GLBTransforQueryParser_1","ebg-aqap-banks-glb-dc",new Object[0]),
                            status,
                            ResManager.loadKDString("交易成功","GLBTransforQueryParser_1","ebg-aqap-banks-glb-dc",new Object[0]));
                }else if ("99".equalsIgnoreCase(status) || "91".equalsIgnoreCase(status)
                        || "71".equalsIgnoreCase(status) || "92".equalsIgnoreCase(status)){

                    EBGBusinessUtils.setPaymentState(paymentInfo,
                            PaymentState.FAIL,
                            ResManager.loadKDString("交易失败","GLBTransforQueryParser_2","ebg-aqap-banks-glb-dc",new Object[0]),
                            status,
                            ResManager.loadKDString("交易失败","GLBTransforQueryParser_2","ebg-aqap-banks-glb-dc",new Object[0]));
                }else{
                    EBGBusinessUtils.setPaymentState(paymentInfo,
                            PaymentState.UNKNOWN,
                            ResManager.loadKDString("交易未确认","GLBTransforQueryParser_3","ebg-aqap-banks-glb-dc",new Object[0]),
                            status,
                            ResManager.loadKDString("交易未确认","GLBTransforQueryParser_3","ebg-aqap-banks-glb-dc",new Object[0]));
                }
            }else{
                // A payment without a stored flow number cannot be matched and is marked UNKNOWN
                // with an empty code.
                EBGBusinessUtils.setPaymentState(paymentInfo,
                        PaymentState.UNKNOWN,
                        ResManager.loadKDString("交易未确认","GLBTransforQueryParser_3","ebg-aqap-banks-glb-dc",new Object[0]),
                        "",
                        ResManager.loadKDString("交易未确认","GLBTransforQueryParser_3","ebg-aqap-banks-glb-dc",new Object[0]));
            }
        }
    }

    public static Map<String,String> getResultFromBank(List<Element> elements){
        // Rows with the same orderFlowNo overwrite one another, so the last row read decides that
        // flow number's state.
        Map<String,String> map = new HashMap<String,String>(1);
        for (Element element : elements){
            String orderFlowNo = JDomUtils.getChildTextTrim(element,"orderFlowNo");
            String orderState = JDomUtils.getChildTextTrim(element,"orderState");
            map.put(orderFlowNo,orderState);
        }
        return map;
    }
}
