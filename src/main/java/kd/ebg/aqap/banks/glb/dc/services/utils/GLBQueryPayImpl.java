/*
 * The payment status query shared by the query classes of every pay service (CBE010301). pack
 * builds the request through GLBTransforQueryPacker from the payments' stored orderFlowNo, and
 * parse sets each payment's state through GLBTransforQueryParser. Each query class only names what
 * it queries.
 */
package kd.ebg.aqap.banks.glb.dc.services.utils;

import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public abstract class GLBQueryPayImpl implements IQueryPay {

    @Override
    public String pack(BankPayRequest bankPayRequest) {
        return GLBTransforQueryPacker.packQueryPay(bankPayRequest.getPaymentInfoAsArray(), getBizCode());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest bankPayRequest, String rspStr) {
        GLBTransforQueryParser.parseQueryPay(bankPayRequest.getPaymentInfoAsArray(), rspStr);
        return new EBBankPayResponse(bankPayRequest.getPaymentInfos());
    }

    @Override
    public String getDeveloper() {
        return "ebg_developer";
    }

    @Override
    public String getBizCode() {
        return "CBE010301";
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri("/corporbank/httpAccess");
        factory.setHttpHeader("Content-Type", "text/xml; charset=UTF-8");
    }
}
