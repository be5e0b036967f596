/*
 * Reads a transfer submission reply and records the outcome on every payment passed in. The head's
 * response code decides first: anything other than 000000 leaves the payments UNKNOWN, or FAIL for
 * listed codes under CBE020102. A successful head lets the body's orderState decide. The
 * orderFlowNo read here is saved on the payments, and GLBTransforQueryPacker later requires it to
 * build a status query.
 */
package kd.ebg.aqap.banks.glb.dc.services.utils;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class GLBTransferParser {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(GLBTransferParser.class);
    /**
     * Head codes treated as definite failures, used only when the bizCode is CBE020102; all other
     * error codes stay UNKNOWN.
     */
    private static List<String> FailCodes_CBE020102 = Lists.newArrayList("EBCB1511","HTIM1007","EBCB221202","EBCB1004");

    public static void parseTransfer(PaymentInfo[] paymentInfos,String rspStr,String bizCode){
        String encoding = RequestContextUtils.getCharset();
        Element ebank_root = JDomUtils.string2Root(rspStr, encoding);
        Element head =  ebank_root.getChild("head");
        Element body =  ebank_root.getChild("body");

        BankResponse headRsp = GLBParser.parseHeader(head);
        String bankStatus = headRsp.getResponseCode();
        String orderFlowNo = JDomUtils.getChildTextTrim(head,"orderFlowNo");
        // The flow number is stored before the response code is checked, so it is kept even when
        // the head reports an error and a later query can still look the order up.
        PaymentInfoSysFiled.set(paymentInfos,"orderFlowNo",orderFlowNo);
        if (!"000000".equals(headRsp.getResponseCode())) {
            // The two-argument overload passes an empty bizCode, so the same-bank path always
            // lands in the else branch and sets UNKNOWN on head errors.
            if ("CBE020102".equals(bizCode)){
                PaymentState paymentState = FailCodes_CBE020102.contains(bankStatus)?PaymentState.FAIL :PaymentState.UNKNOWN;
                EBGBusinessUtils.setPaymentState(paymentInfos,
                        paymentState,
                        "", bankStatus,
                        headRsp.getResponseMessage());
            }else {
                EBGBusinessUtils.setPaymentState(paymentInfos,
                        PaymentState.UNKNOWN,
                        "", bankStatus,
                        headRsp.getResponseMessage());
            }
            logger.info("失败到的报文信息为："+rspStr);
            return;
        }

        // The body is read only after the head reports 000000, and chargeFee is used only in the
        // success message.
        String orderState = body.getChildTextTrim("orderState");
        String chargeFee = body.getChildTextTrim("chargeFee");

        // Order states map as follows: 90 gives SUCCESS with the fee in the message, 99 gives
        // FAIL, and 50 gives SUBMITED, meaning the bank has accepted the order and it should be
        // queried later.
        if ("90".equals(orderState)){
            EBGBusinessUtils.setPaymentState(paymentInfos,
                    PaymentState.SUCCESS,
                    "", orderState,
                    String.format(ResManager.loadKDString("交易成功，手续费：%s。","GLBTransferParser_4","ebg-aqap-banks-glb-dc",new Object[0]),chargeFee));
        }else if ("99".equals(orderState)){
            EBGBusinessUtils.setPaymentState(paymentInfos,
                    PaymentState.FAIL,
                    "", orderState,
                    ResManager.loadKDString("交易失败","GLBTransferParser_1","ebg-aqap-banks-glb-dc",new Object[0]));
        }else if ("50".equals(orderState)){
            EBGBusinessUtils.setPaymentState(paymentInfos,
                    PaymentState.SUBMITED,
                    "", orderState,
                    ResManager.loadKDString("桂林银行接收了转账请求，请稍后查询状态。","GLBTransferParser_2","ebg-aqap-banks-glb-dc",new Object[0]));
        }else{
            // Any other or missing orderState is reported as UNKNOWN, with that state as the bank
            // code.
            EBGBusinessUtils.setPaymentState(paymentInfos,
                    PaymentState.UNKNOWN,
                    "", orderState,
                    ResManager.loadKDString("交易未确认","GLBTransferParser_3","ebg-aqap-banks-glb-dc",new Object[0]));
        }
    }

    public static void parseTransfer(PaymentInfo[] paymentInfos,String rspStr){
        // Passes an empty bizCode, which skips the CBE020102 failure-code list.
        parseTransfer(paymentInfos,rspStr,"");
    }
}
