/*
 * Fetches the transaction history of a non-sub-account for a date range, page by page. pack signs
 * an ebank request carrying the account, dates in yyyyMMdd, the current page number and a fixed
 * page size of 20. parse checks retCode, decides from turnPageTotalNum whether another page is
 * needed and advances the page counter, then maps each row to a DetailInfo. Page state lives in
 * the base class, so each pack reads the page number that the previous parse left behind. Receipt
 * numbers are made unique within one response.
 */
package kd.ebg.aqap.banks.glb.dc.services.detail;

import com.google.common.collect.Maps;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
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
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {


    private static EBGLogger logger = EBGLogger.getInstance().getLogger(DetailImpl.class);

    private static final String FORMAT = "yyyyMMdd";


    @Override
    public String pack(BankDetailRequest request) {

        String currentPage = getCurrentPage();
        // A page counter of 0 is moved to 1, so the first request asks for page 1.
        if ("0".equals(currentPage)) {
            this.setCurrentPage(1);
        }

        Element ebank_root = new Element("ebank");
        //报文头 <head>
        JDomUtils.addChild(ebank_root, GLBPacker.getHeadPackerData(this.getBizCode()));
        //报文正文 <body>
        Element body = new Element("body");
        JDomUtils.addChild(body, "accountNo", request.getAcnt().getAccNo());
        JDomUtils.addChild(body, "beginDate", request.getStartDate().format(DateTimeFormatter.ofPattern(FORMAT)));
        JDomUtils.addChild(body, "endDate", request.getEndDate().format(DateTimeFormatter.ofPattern(FORMAT)));
        JDomUtils.addChild(body, "turnPageNum", getCurrentPage());
        // This page size must stay equal to the 20 used in lastPage, or the last-page calculation
        // no longer matches the pages actually requested.
        JDomUtils.addChild(body, "turnPageShowNum", "20");
        JDomUtils.addChild(ebank_root, body);

        String headtosign = JDomUtils.element2StringPlain(ebank_root.getChild("head"), RequestContextUtils.getCharset());
        String bodytosign = JDomUtils.element2StringPlain(ebank_root.getChild("body"), RequestContextUtils.getCharset());

        // Same signing scheme as the balance request: head and body text are signed before
        // replaceBlank, and the serialized <sign> element is appended after them.
        String reqstMsg = headtosign + bodytosign;

        String sign = SignUtil.getInstance().sign(reqstMsg);

        JDomUtils.addChild(ebank_root, "sign", sign);
        sign = JDomUtils.element2StringPlain(ebank_root.getChild("sign"), RequestContextUtils.getCharset());

        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><ebank>" + GLBStringUtils.replaceBlank(reqstMsg) + GLBStringUtils.replaceBlank(sign) + "</ebank>";
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String rspStr) {

        List<DetailInfo> detailList = new ArrayList<>(1);

        String encoding = RequestContextUtils.getCharset();

        //转成Element根节点
        Element ebank = JDomUtils.string2Root(rspStr, encoding);
        //报文头 head
        Element head = ebank.getChild("head");
        // retCode is trimmed and compared exactly; on failure the bank's retMessage is put into
        // the localized error text.
        if (!"000000".equals(head.getChildTextTrim("retCode"))) {
            String errorMsg = String.format(ResManager.loadKDString("历史明细查询失败 ：%s。", "DetailImpl_1", "ebg-aqap-banks-glb-dc", new Object[0]), head.getChildText("retMessage"));
            throw EBExceiptionUtil.serviceException(errorMsg);
        }

        Element body = ebank.getChild("body");

        String turnPageTotalNum = body.getChildText("turnPageTotalNum");
        // lastPage both decides and advances the page counter; when it returns false the last-page
        // flag is left as it was.
        if (lastPage(turnPageTotalNum)) {
            setLastPage(true);
        }

        Element listElement = body.getChild("list");

        List<Element> list = listElement.getChildren("row");

        // An empty row list returns an empty response and skips the receipt bookkeeping.
        if (list.isEmpty()) {

            return new EBBankDetailResponse();
        }

        // Counts repeats of each receipt number within this response only; duplicates across
        // different pages are not tracked.
        Map<String, Integer> countMap = Maps.newHashMapWithExpectedSize(16);

        for (int i = 0; i < list.size(); i++) {
            DetailInfo detail = new DetailInfo();

            Element row = list.get(i);

            //币种
            String currency = row.getChildText("currencyType");
            detail.setCurrency(currency);
            //对方账号
            String acctNo = row.getChildTextTrim("acctNo");
            //对方账号名称
            String accountName = row.getChildTextTrim("accountName");
            //对方开户行
            String accountOpenNode = row.getChildTextTrim("accountOpenNode");

            detail.setAccNo(bankDetailRequest.getAcnt().getAccNo());
            detail.setOppAccNo(acctNo);
            detail.setOppAccName(accountName);
            detail.setOppBankName(accountOpenNode);

            String transferDate = row.getChildTextTrim("transferTime");  //2018091220:00:00

            // A transferTime not matching yyyyMMddHH:mm:ss throws DateTimeParseException, which
            // aborts the whole page; the date part also supplies the transaction date.
            LocalDateTime localDateTime = LocalDateTime.parse(transferDate, DateTimeFormatter.ofPattern("yyyyMMddHH:mm:ss"));
            detail.setTransTime(localDateTime);
            detail.setTransDate(localDateTime.toLocalDate());

            //借方金额/支出
            String payAmount = row.getChildTextTrim("payAmount");
            //贷方金额/收入
            String recAmount = row.getChildTextTrim("recAmount");

            // A row with neither amount is only logged and left out of the result.
            if (StringUtils.isEmpty(payAmount) && StringUtils.isEmpty(recAmount)) {
                logger.error("交易明细数据异常，借方金额与贷方金额同时为空。");

            } else {
                // When one side is empty it becomes 0.00, and if both are present both are kept.
                // Example: an empty payAmount and a recAmount of 150.00 give debit 0.00 and credit
                // 150.00. A non-numeric value throws NumberFormatException.
                if (StringUtils.isEmpty(payAmount)) {
                    payAmount = "0.00";
                } else if (StringUtils.isEmpty(recAmount)) {
                    recAmount = "0.00";
                }
                detail.setDebitAmount(new BigDecimal(payAmount));
                detail.setCreditAmount(new BigDecimal(recAmount));

                String balance = row.getChildTextTrim("balance");
                if (StringUtils.isNotEmpty(balance)) {
                    detail.setBalance(new BigDecimal(balance));
                }

                String summary = row.getChildTextTrim("summary");
                detail.setExplanation(summary);

                // The row's structured JSON is computed here because the receipt-number rule below
                // takes it as input.
                String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(row);
                detail.setJsonMap(jsonStr);

                //银行流水号 --> 入账流水号
                detail.setBankDetailNo(row.getChildTextTrim("hostFlowNo"));

                //回单号
                String transDateStr = LocalDateUtil.formatDate(detail.getTransDate());
                String receiptNo = MatchRule.getInstance().getReceiptNo(bankDetailRequest.getAcnt().getAccNo(), transDateStr, jsonStr);

                // The first occurrence keeps the plain number and stores 0, and later ones get a
                // four-digit suffix. Example: three rows with receipt R become R, R-0001 and
                // R-0002.
                if (countMap.containsKey(receiptNo)) {
                    int count = countMap.get(receiptNo) + 1;
                    countMap.put(receiptNo, count);
                    receiptNo = receiptNo + "-" + String.format("%04d", count);
                } else {
                    countMap.put(receiptNo, 0);
                }

                detail.setReceiptNo(receiptNo);

                detailList.add(detail);
            }

        }
        return new EBBankDetailResponse(detailList);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "CBE010201";
    }

    @Override
    public String getBizDesc() {
        return null;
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

    /**
     * Treats turnPageTotalNum as a record count against a page size of 20. Example with 45: on
     * page 1, 20 ≤ 45 moves to page 2; on page 2, 40 ≤ 45 moves to page 3; on page 3, 60 > 45
     * returns true. A total of 20 or less ends at once. A null or non-numeric value throws
     * NumberFormatException.
     */
    private boolean lastPage(String turnPageTotalNum) {

        int totalNum = Integer.parseInt(turnPageTotalNum);
        if (totalNum <= 20) {
            return true;
        }

        int shownNum = Integer.parseInt(getCurrentPage()) * 20;
        if (shownNum <= totalNum) {
            setCurrentPage(Integer.parseInt(getCurrentPage()) + 1);
            return false;
        }

        return true;
    }

    @Override
    public boolean match(BankDetailRequest request) {
        String accNo = request.getAcnt().getAccNo();
        return !BankBusinessConfig.isSubAccount(accNo);
    }
}
