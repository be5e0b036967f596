/*
 * Stand-in for the bank-gateway host's AbstractDetailImpl: keeps the paging state of one detail
 * query (the current page starts at 0) and fills a DetailInfo from a reply row. The setters that
 * check a value return an error text, empty when the value is taken.
 */
package kd.ebg.aqap.business.detail.atomic;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

public abstract class AbstractDetailImpl implements IDetail {
    private int currentPage;
    private boolean lastPage;

    public String getCurrentPage() {
        return String.valueOf(currentPage);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    @Override
    public boolean isLastPage() {
        return lastPage;
    }

    protected String getCharset() {
        return RequestContextUtils.getCharset();
    }

    protected void checkResponseCode(String successCode, String code, String message) {
        if (!successCode.equals(code)) {
            throw EBExceiptionUtil.serviceException(ShowTipUtil.getResponseErrorTips(code, message));
        }
    }

    /** The bank's currency when it gives one, else the request's. */
    protected void setBankCurrency(DetailInfo detailInfo, String requestCurrency, String bankCurrency) {
        detailInfo.setCurrency(StringUtils.isEmpty(bankCurrency) ? requestCurrency : bankCurrency);
    }

    /** An empty side counts as zero; both empty, or a side that is no number, is an error. */
    protected String setDebitAmountAndCreditAmount(DetailInfo detailInfo, String debitAmount, String creditAmount) {
        if (StringUtils.isEmpty(debitAmount) && StringUtils.isEmpty(creditAmount)) {
            return "借方金额与贷方金额同时为空。";
        }
        try {
            detailInfo.setDebitAmount(new BigDecimal(StringUtils.isEmpty(debitAmount) ? "0.00" : debitAmount));
            detailInfo.setCreditAmount(new BigDecimal(StringUtils.isEmpty(creditAmount) ? "0.00" : creditAmount));
            return "";
        } catch (NumberFormatException e) {
            return "金额格式错误：" + debitAmount + "/" + creditAmount;
        }
    }

    protected String setTransDate(DetailInfo detailInfo, String transDate, DateTimeFormatter formatter) {
        try {
            detailInfo.setTransDate(LocalDate.parse(String.valueOf(transDate), formatter));
            return "";
        } catch (DateTimeParseException e) {
            return "交易日期格式错误：" + transDate;
        }
    }

    protected String setTransDateTime(DetailInfo detailInfo, String transTime, DateTimeFormatter formatter) {
        try {
            detailInfo.setTransTime(LocalDateTime.parse(String.valueOf(transTime), formatter));
            return "";
        } catch (DateTimeParseException e) {
            return "交易时间格式错误：" + transTime;
        }
    }

    protected void setBalance(DetailInfo detailInfo, String balance) {
        if (StringUtils.isNotEmpty(balance)) {
            detailInfo.setBalance(new BigDecimal(balance));
        }
    }

    protected void setJsonMap(DetailInfo detailInfo, Element row) {
        detailInfo.setJsonMap(MatchRule.getInstance().getDetailJsonWithStructuredData(row));
    }

    /** A receipt number met again in the same reply gets the suffix -0001, -0002 and so on. */
    protected void setReceiptNo(DetailInfo detailInfo, Map<String, Integer> countMap) {
        String receiptNo = MatchRule.getInstance().getReceiptNo(detailInfo.getAccNo(),
                LocalDateUtil.formatDate(detailInfo.getTransDate()), detailInfo.getJsonMap());
        int seen = countMap.merge(receiptNo, 1, Integer::sum) - 1;
        detailInfo.setReceiptNo(seen == 0 ? receiptNo : receiptNo + "-" + String.format("%04d", seen));
    }
}
