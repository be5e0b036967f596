/*
 * Gets a signature for a request message from a signing service and returns only the signature
 * text. `sign` strips blanks from the message, sets the Content-Length and Content-Type headers on
 * the shared `ConnectionFactory`, then opens a sign connection. It writes the message with the
 * inherited `send` and reads the reply with `recv`. `parseSignRspMsg` then cuts the `<sign>`
 * element out of the reply and returns its text. Any failure along this path reaches the caller as
 * a single service exception.
 */
package kd.ebg.aqap.banks.glb.dc.services.utils;

import java.io.InputStream;
import java.io.OutputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class SignUtil extends AbstractBankXmlImpl {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(SignUtil.class);
    private static SignUtil instance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static SignUtil getInstance() {
        if (instance == null) {
            instance = new SignUtil();
        }
        return instance;
    }

    public String sign(String reqstMsg) {
        try {
            logger.info("[签名]请求银行签名接口,执行签名操作");
            ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
            // The length below is taken from the stripped message, which is also the string passed
            // to `send`, so the header describes what is written.
            reqstMsg = GLBStringUtils.replaceBlank(reqstMsg);
            String charsetName = RequestContextUtils.getCharset();
            // Content-Length counts bytes in the request charset, not characters, so a character
            // that encodes to several bytes adds several to the count.
            byte[] bytes = reqstMsg.getBytes(charsetName);
            String contentLength = String.valueOf(bytes.length);
            logger.info("[签名]Content-Length = " + contentLength);
            // Both headers are set on the factory before `createSignConnection`, so they are in
            // place when the sign connection is built.
            factory.setHttpHeader("Content-Length", contentLength);
            factory.setHttpHeader("Content-Type", "INFOSEC_SIGN/1.0");
            IConnection signConn = factory.createSignConnection();
            signConn.openConnection();
            // try-with-resources closes both streams on every path; a failing close is attached as
            // suppressed to an error already propagating, so the first error is kept.
            try (OutputStream os = signConn.getOutputStream()) {
                this.send(os, reqstMsg);
                try (InputStream is = signConn.getInputStream()) {
                    String signResult = this.recv(is);
                    return parseSignRspMsg(signResult);
                }
            }
        } catch (Throwable t) {
            // Catches everything, including parse failures thrown by `parseSignRspMsg`, and
            // rethrows it as one service exception with the original as the cause.
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败", "GLBPacker_0", "ebg-aqap-banks-glb-dc", new Object[0]), t);
        }
    }

    private static String parseSignRspMsg(String signRspMsg) {
        if (StringUtils.isEmpty(signRspMsg)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，签名响应内容为空。", "GLBPacker_1", "ebg-aqap-banks-glb-dc", new Object[0]));
        } else {
            String signStr = "<sign/>";
            // A whitespace-only reply that passes the empty check keeps `<sign/>`, whose text is
            // empty, so the empty-content error below is raised.
            if (signRspMsg != null && signRspMsg.trim().length() > 0) {
                // `indexOf` takes the first tags. For example, in "ab<sign>XYZ</sign>", signBegin
                // is 2 and signEnd is 11, so substring(2, 18) gives "<sign>XYZ</sign>". If either
                // tag is missing, an index is -1 and `substring` throws.
                int signBegin = signRspMsg.indexOf("<sign>");
                int signEnd = signRspMsg.indexOf("</sign>");
                // 7 is the length of "</sign>", so the closing tag is kept
                signStr = signRspMsg.substring(signBegin, signEnd + 7);
            }

            String charsetName = RequestContextUtils.getCharset();
            // An XML declaration is prepended so that the fragment parses as a document whose root
            // is the `<sign>` element.
            Element sign = JDomUtils.string2Root("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + signStr, charsetName);
            if (sign == null) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，签名响应内容中没有sign节点。", "GLBPacker_2", "ebg-aqap-banks-glb-dc", new Object[0]));
            } else {
                String signed = sign.getText();
                if (StringUtils.isEmpty(signed)) {
                    throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败，签名响应内容中sign节点内容为空。", "GLBPacker_3", "ebg-aqap-banks-glb-dc", new Object[0]));
                } else {
                    return signed;
                }
            }
        }
    }
}
