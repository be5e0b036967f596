/*
 * Fetches transaction history for a sub-account, whose number is a master account and an index
 * joined by '-'. pack splits that number and sends the master account and index with a begin
 * position and a page size of PAGE_SIZE, signing head and body. parse checks retCode, sets the
 * last-page flag from the total count, moves the begin position forward one page, and turns each
 * row into a DetailInfo through parseDetailInfo. Rows for another sub-account, or with a bad
 * debit/credit flag or date, are logged and dropped instead of failing the page. Paging state
 * lives in the base class and carries from one parse into the next pack.
 */
package kd.ebg.aqap.banks.glb.dc.services.detail;

import com.google.common.collect.Maps;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBPacker;
import kd.ebg.aqap.banks.glb.dc.services.utils.GLBStringUtils;
import kd.ebg.aqap.banks.glb.dc.services.utils.SignUtil;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 子账户明细交易
 */
public class SubAccountDetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {

    public static EBGLogger logger = EBGLogger.getInstance().getLogger(SubAccountDetailImpl.class);
    /**
     * Used both as turnPageShowNum and as the step of the begin position, so the two always agree.
     */
    public static int PAGE_SIZE = 100;
    private static final String FORMAT_YYYY_MM_DD = "yyyyMMdd";
    private static final String EBANK_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><ebank>";
    private static final String EBANK_TAIL = "</ebank>";


    @Override
    public String pack(BankDetailRequest request) {
        Map<String, String> map = handleAccountNo(request.getAcnt().getAccNo());
        Element root = new Element("ebank");
        JDomUtils.addChild(root, getHeadPackerData());
        Element body = new Element("body");
        JDomUtils.addChild(body, "accountNo", map.get("accountNo"));
        JDomUtils.addChild(body, "beginDate", request.getStartDate().format(DateTimeFormatter.ofPattern(FORMAT_YYYY_MM_DD)));
        JDomUtils.addChild(body, "endDate", request.getEndDate().format(DateTimeFormatter.ofPattern(FORMAT_YYYY_MM_DD)));
        // The value sent here is a begin position, not a page number; handleLastPage advances it
        // by PAGE_SIZE.
        JDomUtils.addChild(body, "turnPageBeginPos", getCurrentPage());
        JDomUtils.addChild(body, "turnPageShowNum", String.valueOf(PAGE_SIZE));
        JDomUtils.addChild(body, "bsnType", "1");
        // A number without '-' has no index, so an empty accIndex is sent.
        JDomUtils.addChild(body, "accIndex", map.getOrDefault("accIndex", ""));
        JDomUtils.addChild(root, body);
        return getSignedXml(root);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String rspStr) {
        // Defaults to last page, so a reply without turnPageTotalNum stops paging after this call.
        setLastPage(true);
        List<DetailInfo> detailList = new ArrayList<>(1);
        String encoding = getCharset();
        //转成Element根节点
        Element root = JDomUtils.string2Root(rspStr, encoding);
        Element head = root.getChild("head");
        // Base-class check against the expected success code; the bank's retMessage is passed
        // along for the error.
        checkResponseCode("000000", head.getChildTextTrim("retCode"), head.getChildText("retMessage"));
        Element body = root.getChild("body");
        String turnPageTotalNum = body.getChildText("turnPageTotalNum");
        if (StringUtils.isNotEmpty(turnPageTotalNum)) {
            int totalNum = Integer.parseInt(turnPageTotalNum);
            handleLastPage(totalNum);
        }
        Element listElement = body.getChild("list");
        List<Element> list = listElement.getChildren("row");
        if (!list.isEmpty()) {
            Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);
            for (int i = 0; i < list.size(); i++) {
                Element row = list.get(i);
                DetailInfo detailInfo = parseDetailInfo(row, request, countMap);
                // A null from parseDetailInfo means the row was rejected and already logged.
                if (detailInfo != null) {
                    detailList.add(detailInfo);
                }
            }
        }
        return new EBBankDetailResponse(detailList);
    }


    public DetailInfo parseDetailInfo(Element row, BankDetailRequest request, Map<String, Integer> countMap) {
        String errorMsg = "";
        String accNo = request.getAcnt().getAccNo();

        DetailInfo detailInfo = new DetailInfo();
        //子账号
        String subAccountNo = row.getChildTextTrim("subAccountNo");
        String custAcctNo = row.getChildTextTrim("CustAcctNo");
        // The row is kept only if CustAcctNo, '-' and subAccountNo together rebuild the requested
        // number exactly; joinString appends a missing part as the text null.
        if (!accNo.equals(joinString(custAcctNo, "-", subAccountNo))) {
            logger.error("返回数据的子账号与查询子账号不一致。");
            return null;
        }
        detailInfo.setAccNo(accNo);

        //对方账号
        String acctNo = row.getChildTextTrim("acctNo");
        //对方账号名称
        String accountName = row.getChildTextTrim("accountName");

        detailInfo.setOppAccNo(acctNo);
        detailInfo.setOppAccName(accountName);

        //币种
        setBankCurrency(detailInfo, request.getBankCurrency(), "");
        String creditAmount = row.getChildTextTrim("recAmount");
        String debitAmount = row.getChildTextTrim("payAmount");
        /* string	    借贷标志	0：贷方 ;1：借方	*/
        String loanFlag = row.getChildTextTrim("loanFlag");
        // Flag 0 passes only the recAmount text, as the second amount, and flag 1 passes only the
        // payAmount text, as the first, leaving the other side empty. Any other flag, including a
        // missing one, becomes an error and the row is dropped.
        if ("0".equals(loanFlag)) {
            errorMsg = setDebitAmountAndCreditAmount(detailInfo, "", creditAmount);
        } else if ("1".equals(loanFlag)) {
            errorMsg = setDebitAmountAndCreditAmount(detailInfo, debitAmount, "");
        } else {
            errorMsg = "not existed loanFlag = " + loanFlag;
        }
        // Each helper returns an empty string on success; a non-empty message is logged and the
        // row dropped before later fields are set.
        if (recordErrorMsg(errorMsg)) {
            return null;
        }
        //交易日期 20180912
        String transDate = row.getChildTextTrim("transferDate");
        // The date comes from transferDate and then the full time from transferTime; either one
        // failing drops the row.
        errorMsg = setTransDate(detailInfo, transDate, DateTimeFormatter.ofPattern(FORMAT_YYYY_MM_DD));
        if (recordErrorMsg(errorMsg)) {
            return null;
        }
        //交易时间
        String transTime = row.getChildTextTrim("transferTime");  //2018091220:00:00
        errorMsg = setTransDateTime(detailInfo, transTime, DateTimeFormatter.ofPattern("yyyyMMddHH:mm:ss"));
        if (recordErrorMsg(errorMsg)) {
            return null;
        }
        //余额
        String balance = row.getChildTextTrim("balance");
        setBalance(detailInfo, balance);
        //摘要
        String summary = row.getChildTextTrim("summary");
        detailInfo.setExplanation(summary);
        //银行交易流水号
        detailInfo.setBankDetailNo(row.getChildTextTrim("hostFlowNo"));
        //结构化数据
        setJsonMap(detailInfo, row);
        //回单号
        setReceiptNo(detailInfo, countMap);
        return detailInfo;
    }

    /**
     * These overrides only delegate to the base class, where the paging state is kept.
     */
    @Override
    public String getCurrentPage() {
        return super.getCurrentPage();
    }

    @Override
    public void setCurrentPage(int currentPage) {
        super.setCurrentPage(currentPage);
    }

    @Override
    public void setLastPage(boolean lastPage) {
        super.setLastPage(lastPage);
    }

    /**
     * Returns true, after logging, when errorMsg is non-empty; callers treat true as a signal to
     * drop the row.
     */
    public boolean recordErrorMsg(String errorMsg) {
        boolean result = StringUtils.isNotEmpty(errorMsg);
        if (result) {
            logger.error(errorMsg);
        }
        return result;
    }

    /**
     * Signs the serialized head and body as one string and then appends the <sign> element. The
     * output text passes through replaceBlank while the signed text does not. The result is
     * wrapped in EBANK_HEAD and EBANK_TAIL in head, body, sign order.
     */
    public String getSignedXml(Element root) {
        String charSet = getCharset();
        String headToSign = JDomUtils.element2StringPlain(root.getChild("head"), charSet);
        String bodyToSign = JDomUtils.element2StringPlain(root.getChild("body"), charSet);
        String requestMsg = joinString(headToSign, bodyToSign);
        String sign = getSign(requestMsg);
        JDomUtils.addChild(root, "sign", sign);
        String signature = JDomUtils.element2StringPlain(root.getChild("sign"), charSet);
        return joinString(EBANK_HEAD, GLBStringUtils.replaceBlank(requestMsg), GLBStringUtils.replaceBlank(signature), EBANK_TAIL);
    }

    public Element getHeadPackerData() {
        return GLBPacker.getHeadPackerData(getBizCode());
    }


    public String getSign(String request) {
        return SignUtil.getInstance().sign(request);
    }


    /**
     * Plain concatenation in argument order; a null argument is appended as the text null.
     */
    public String joinString(String... strings) {
        StringBuilder sb = new StringBuilder();
        for (String string : strings) {
            sb.append(string);
        }
        return sb.toString();
    }


    /**
     * Example with PAGE_SIZE 100 and a total of 250: from position 0 the next is 100 and not last;
     * from 100 it is 200 and not last; from 200 it is 300 and last, since 300 ≥ 250. The position
     * is advanced even on the last page.
     */
    public void handleLastPage(int totalNum) {
        int pagePos = Integer.parseInt(getCurrentPage());
        setLastPage(pagePos + PAGE_SIZE >= totalNum);
        setCurrentPage(pagePos + PAGE_SIZE);
    }


    /**
     * Splits at the first '-': M-3 gives accountNo M and accIndex 3, and M-3-4 gives accIndex 3-4.
     * Without '-' only accountNo is set, holding the whole input.
     */
    public Map<String, String> handleAccountNo(String accountNo) {
        Map<String, String> result = new HashMap<>(2);
        result.put("accountNo", accountNo);
        int index = accountNo.indexOf("-");
        if (index > -1) {
            String masterAccount = accountNo.substring(0, index);
            String accIndex = accountNo.substring(index + 1);
            result.put("accountNo", masterAccount);
            result.put("accIndex", accIndex);
        }
        return result;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "CBE010204";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("子账户交易明细查询", "", "ebg-aqap-banks-glb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri("/corporbank/httpAccess");
        factory.setHttpHeader("Content-Type", "text/xml; charset=UTF-8");
    }

    @Override
    public boolean isSupportPage() {
        return true;
    }

    @Override
    public boolean match(BankDetailRequest request) {
        // Handles exactly the accounts BankBusinessConfig marks as sub-accounts, the complement of
        // DetailImpl.match.
        String accNo = request.getAcnt().getAccNo();
        return BankBusinessConfig.isSubAccount(accNo);
    }
}
