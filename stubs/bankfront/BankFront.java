/*
 * Stand-in for the bank's front machine and its signing service: one small program, not the bank's
 * own, that serves POST /corporbank/httpAccess on one port and the signing service on another.
 * Accounts come from a data file (customerId,userId,accountNo,name,currency,balance; a sub-account
 * is numbered MASTER-INDEX); history is what it executes after it starts, kept in memory.
 *
 * The signing service answers <sign>Base64(HMAC-SHA256(text))</sign> under a key made at start. The
 * bank recomputes it over the request's text between <ebank> and <sign>, and refuses a mismatch or
 * an unknown customerId/userId pair. A refusal is a retCode other than 000000 with a retMessage.
 */
package bankfront;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Serves the bank and signing protocol from one in-memory object; its code proves nothing about
 * the real bank. answer reads each HTTP body and writes the reply. bankReply checks the signature,
 * then the customer pair, then dispatches on serviceId through serve. Refusals and malformed input
 * become a non-000000 head with an empty body. transfer totals each funding account's need before
 * moving any money, so a batch either posts every row or none. The status query turns a state-50
 * order into 90. The accounts, orders and both counters are shared, and bankReply and balance are
 * synchronized on the instance.
 */
public class BankFront {
    /** The code with which this bank refuses an account that is not one of the customer's. */
    static final String NOT_OWN_ACCOUNT = "EBCB1004";
    private static final DateTimeFormatter DATE = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHH:mm:ss");

    private final byte[] key = new byte[32];
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** orderFlowNo to orderState: 90 settled, 99 failed, 50 accepted and settled when first queried. */
    private final Map<String, String> orders = new HashMap<>();
    private final HttpServer bank;
    private final HttpServer signer;
    private int orderSeq;
    private int entrySeq;

    static class Account {
        String customerId, userId, accountNo, name, currency;
        BigDecimal balance;
        final List<Entry> history = new ArrayList<>();
    }

    /** One history row; a positive amount is a credit. */
    static class Entry {
        LocalDateTime time;
        BigDecimal amount, balance;
        String oppAccNo, oppName, oppBank, summary, hostFlowNo;
    }

    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: BankFront BANK_PORT SIGN_PORT [ACCOUNTS_CSV]");
            System.exit(2);
        }
        BankFront front = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                Paths.get(args.length > 2 ? args[2] : "stubs/bank-accounts.csv"));
        System.out.println("bank front machine on port " + front.bankPort() + ", signing service on port " + front.signPort());
    }

    /** Starts both services on this machine's loopback address; port 0 takes a free port. */
    public static BankFront start(int bankPort, int signPort, Path accountsCsv) throws IOException {
        return new BankFront(bankPort, signPort, accountsCsv);
    }

    private BankFront(int bankPort, int signPort, Path accountsCsv) throws IOException {
        new SecureRandom().nextBytes(key);
        for (String line : Files.readAllLines(accountsCsv, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",");
            Account a = new Account();
            a.customerId = f[0];
            a.userId = f[1];
            a.accountNo = f[2];
            a.name = f[3];
            a.currency = f[4];
            a.balance = new BigDecimal(f[5]);
            accounts.put(a.accountNo, a);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        bank = HttpServer.create(new InetSocketAddress(loopback, bankPort), 0);
        bank.createContext("/corporbank/httpAccess", exchange -> answer(exchange, this::bankReply));
        signer = HttpServer.create(new InetSocketAddress(loopback, signPort), 0);
        signer.createContext("/", exchange -> answer(exchange, text -> "<sign>" + sign(text) + "</sign>"));
        bank.start();
        signer.start();
    }

    public int bankPort() {
        return bank.getAddress().getPort();
    }

    public int signPort() {
        return signer.getAddress().getPort();
    }

    public void stop() {
        bank.stop(0);
        signer.stop(0);
    }

    public synchronized BigDecimal balance(String accountNo) {
        return accounts.get(accountNo).balance;
    }

    private void answer(HttpExchange exchange, Function<String, String> service) throws IOException {
        String reply = service.apply(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized String bankReply(String request) {
        Element head = new Element("head");
        Element body;
        try {
            Element root = new SAXBuilder().build(new StringReader(request)).getRootElement();
            int signed = request.indexOf("<sign>");
            if (signed < 0 || !sign(request.substring(request.indexOf("<ebank>") + 7, signed)).equals(root.getChildText("sign"))) {
                throw new Refusal("EBCB0001", "签名验证失败");
            }
            Element requestHead = root.getChild("head");
            String customerId = requestHead.getChildText("customerId");
            String userId = requestHead.getChildText("userId");
            if (accounts.values().stream().noneMatch(a -> a.customerId.equals(customerId) && a.userId.equals(userId))) {
                throw new Refusal("EBCB0002", "客户号或用户编号不存在");
            }
            body = serve(requestHead.getChildText("serviceId"), customerId, root.getChild("body"), head);
            fields(head, "retCode", "000000", "retMessage", "交易成功");
        } catch (Refusal r) {
            fields(head, "retCode", r.code, "retMessage", r.getMessage());
            body = new Element("body");
        } catch (Exception e) {
            fields(head, "retCode", "EBCB0009", "retMessage", "报文格式错误：" + e);
            body = new Element("body");
        }
        Element reply = new Element("ebank").addContent(head).addContent(body);
        return new XMLOutputter(Format.getRawFormat()).outputString(new org.jdom2.Document(reply));
    }

    private Element serve(String serviceId, String customerId, Element request, Element head) {
        Element body = new Element("body");
        switch (serviceId) {
            case "CBE010101": {
                Account a = own(customerId, request.getChildText("accountNo"));
                return fields(body, "accountNo", a.accountNo, "currencyType", a.currency,
                        "balance", a.balance.toPlainString(), "balanceAvailable", a.balance.toPlainString());
            }
            case "CBE010201": {
                Account a = own(customerId, request.getChildText("accountNo"));
                int size = Integer.parseInt(request.getChildText("turnPageShowNum"));
                int from = (Integer.parseInt(request.getChildText("turnPageNum")) - 1) * size;
                return page(body, a, history(a, request), from, size, false);
            }
            case "CBE010204": {
                Account a = own(customerId, request.getChildText("accountNo") + "-" + request.getChildText("accIndex"));
                return page(body, a, history(a, request), Integer.parseInt(request.getChildText("turnPageBeginPos")),
                        Integer.parseInt(request.getChildText("turnPageShowNum")), true);
            }
            case "CBE020100":
            case "CBE020102":
                return transfer(customerId, List.of(request), head, body);
            case "CBE020103":
            case "CBE020104":
                return transfer(customerId, request.getChild("list").getChildren("row"), head, body);
            case "CBE010301": {
                Element list = new Element("list");
                for (String orderFlowNo : request.getChildren("orderFlowNo").stream().map(Element::getText).distinct().collect(Collectors.toList())) {
                    if (orders.containsKey(orderFlowNo)) {
                        orders.replace(orderFlowNo, "50", "90");
                        list.addContent(fields(new Element("row"), "orderFlowNo", orderFlowNo, "orderState", orders.get(orderFlowNo)));
                    }
                }
                return body.addContent(list);
            }
            default:
                throw new Refusal("EBCB0003", "不支持的交易：" + serviceId);
        }
    }

    private Account own(String customerId, String accountNo) {
        Account a = accounts.get(accountNo);
        if (a == null || !a.customerId.equals(customerId)) {
            throw new Refusal(NOT_OWN_ACCOUNT, "账户" + accountNo + "不存在或不属于本客户");
        }
        return a;
    }

    private List<Entry> history(Account a, Element request) {
        LocalDate begin = LocalDate.parse(request.getChildText("beginDate"), DATE);
        LocalDate end = LocalDate.parse(request.getChildText("endDate"), DATE);
        return a.history.stream().filter(e -> !e.time.toLocalDate().isBefore(begin) && !e.time.toLocalDate().isAfter(end))
                .collect(Collectors.toList());
    }

    private Element page(Element body, Account a, List<Entry> rows, int from, int size, boolean subAccount) {
        Element list = new Element("list");
        for (Entry e : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            boolean credit = e.amount.signum() > 0;
            String amount = e.amount.abs().toPlainString();
            Element row = fields(new Element("row"), "acctNo", e.oppAccNo, "accountName", e.oppName, "accountOpenNode", e.oppBank,
                    "currencyType", a.currency, "transferDate", e.time.format(DATE), "transferTime", e.time.format(TIME),
                    "balance", e.balance.toPlainString(), "summary", e.summary, "hostFlowNo", e.hostFlowNo);
            fields(row, "payAmount", credit ? "" : amount, "recAmount", credit ? amount : "");
            if (subAccount) {
                int dash = a.accountNo.indexOf('-');
                fields(row, "CustAcctNo", a.accountNo.substring(0, dash), "subAccountNo", a.accountNo.substring(dash + 1),
                        "loanFlag", credit ? "0" : "1");
            }
            list.addContent(row);
        }
        return fields(body, "turnPageTotalNum", String.valueOf(rows.size())).addContent(list);
    }

    /**
     * Executes all rows or none: 99 when a payer lacks funds or a payee at this bank is unknown.
     * Rows to this bank settle at once, rows to another bank when the order is first queried. With
     * specialFlg 1 a sub-account payer is first funded by its master account.
     */
    private Element transfer(String customerId, List<Element> rows, Element head, Element body) {
        String orderFlowNo = String.format("GLB%08d", ++orderSeq);
        Map<Account, BigDecimal> needed = new HashMap<>();
        boolean payeesKnown = true;
        for (Element row : rows) {
            Account payer = own(customerId, row.getChildText("payAccount"));
            needed.merge(funder(payer, row), new BigDecimal(row.getChildText("payAmount")), BigDecimal::add);
            payeesKnown &= !"0".equals(row.getChildText("recBankType")) || accounts.containsKey(row.getChildText("recAccount"));
        }
        boolean funded = needed.entrySet().stream().allMatch(n -> n.getKey().balance.compareTo(n.getValue()) >= 0);
        String state = "99";
        if (payeesKnown && funded) {
            state = "90";
            for (Element row : rows) {
                Account payer = accounts.get(row.getChildText("payAccount"));
                BigDecimal amount = new BigDecimal(row.getChildText("payAmount"));
                String summary = row.getChildText("payRem");
                Account master = funder(payer, row);
                if (master != payer) {
                    post(master, amount.negate(), payer.accountNo, payer.name, "本行", "特殊划拨");
                    post(payer, amount, master.accountNo, master.name, "本行", "特殊划拨");
                }
                Account payee = "0".equals(row.getChildText("recBankType")) ? accounts.get(row.getChildText("recAccount")) : null;
                post(payer, amount.negate(), row.getChildText("recAccount"), row.getChildText("recAccountName"),
                        payee != null ? "本行" : row.getChildText("recBankName"), summary);
                if (payee != null) {
                    post(payee, amount, payer.accountNo, payer.name, "本行", summary);
                } else {
                    state = "50";
                }
            }
        }
        orders.put(orderFlowNo, state);
        fields(head, "orderFlowNo", orderFlowNo);
        return fields(body, "orderState", state, "chargeFee", "0.00");
    }

    /** The account whose funds pay a row: the master account of a sub-account payer under specialFlg 1. */
    private Account funder(Account payer, Element row) {
        int dash = payer.accountNo.indexOf('-');
        if ("1".equals(row.getChildText("specialFlg")) && dash > 0) {
            return accounts.get(payer.accountNo.substring(0, dash));
        }
        return payer;
    }

    private void post(Account a, BigDecimal amount, String oppAccNo, String oppName, String oppBank, String summary) {
        Entry e = new Entry();
        a.balance = a.balance.add(amount);
        e.time = LocalDateTime.now().withNano(0);
        e.amount = amount;
        e.balance = a.balance;
        e.oppAccNo = oppAccNo;
        e.oppName = oppName;
        e.oppBank = oppBank;
        e.summary = summary;
        e.hostFlowNo = String.format("H%08d", ++entrySeq);
        a.history.add(e);
    }

    private static Element fields(Element parent, String... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            parent.addContent(new Element(namesAndValues[i]).setText(namesAndValues[i + 1]));
        }
        return parent;
    }
}
