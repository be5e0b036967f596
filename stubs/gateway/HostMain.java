/*
 * Stand-in host main, the start of this project: it does the bank-gateway host's part for one
 * command and no more. It creates GLBDCMetaDataImpl, calls baseConfigInit and metaDataInit, fills
 * the request context from the version's login and supplement field defaults overlaid by a
 * settings file (system property gateway.settings, default stubs/gateway.properties), takes the
 * service classes from getBizImplClasses() and runs the command.
 */
package gateway;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import kd.ebg.aqap.banks.glb.dc.GLBDCMetaDataImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreatment;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.BankAcnt;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.impl.AbstractBankXmlImpl;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class HostMain {
    static final String USAGE = "usage: meta | balance ACC | detail ACC FROM TO (yyyyMMdd) | pay FILE | salary FILE\n"
            + "  a payment line: payerAcc,payerName,payeeAcc,payeeName,payeeBank,amount,currency,explanation,sameBank(Y/N),toIndividual(Y/N)";
    /** This stand-in host keeps its accounts in one currency. */
    private static final String CURRENCY = "CNY";
    private static final AbstractBankXmlImpl IO = new AbstractBankXmlImpl() {
    };

    public static void main(String[] args) {
        System.exit(run(Paths.get(System.getProperty("gateway.settings", "stubs/gateway.properties")), System.out, args));
    }

    public static int run(Path settings, PrintStream out, String... args) {
        GLBDCMetaDataImpl meta = new GLBDCMetaDataImpl();
        meta.baseConfigInit();
        meta.metaDataInit();
        try {
            Map<String, String> parameters = new HashMap<>();
            List<BankLoginConfig> fields = new ArrayList<>(meta.getBankLoginBanksConfig());
            fields.addAll(meta.getBasicConfigSupplement());
            fields.forEach(field -> parameters.put(field.getKey(), field.getDefaultValue()));
            parameters.put("timeout", String.valueOf(meta.getTimeOut()));
            Properties properties = new Properties();
            try (Reader reader = Files.newBufferedReader(settings, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
            properties.stringPropertyNames().forEach(key -> parameters.put(key, properties.getProperty(key)));
            RequestContextUtils.setCharset(meta.getCharSet());
            RequestContextUtils.setParameter(parameters);
            List<Class<? extends IBankService>> classes = meta.getBizImplClasses();

            String command = args.length > 0 ? args[0] : "";
            switch (command + " " + args.length) {
                case "meta 1":
                    meta(meta, fields, classes, out);
                    return 0;
                case "balance 2":
                    balance(classes, args[1], out);
                    return 0;
                case "detail 4":
                    DateTimeFormatter format = DateTimeFormatter.BASIC_ISO_DATE;
                    detail(meta, classes, new BankDetailRequest(new BankAcnt(args[1]), CURRENCY,
                            LocalDate.parse(args[2], format), LocalDate.parse(args[3], format)), out);
                    return 0;
                case "pay 2":
                case "salary 2":
                    pay(classes, Paths.get(args[1]), "salary".equals(command), out);
                    return 0;
                default:
                    out.println(USAGE);
                    return 2;
            }
        } catch (DateTimeParseException e) {
            out.println(USAGE);
            return 2;
        } catch (RuntimeException | IOException e) {
            out.println("error: " + message(e));
            return 1;
        }
    }

    private static void meta(GLBDCMetaDataImpl meta, List<BankLoginConfig> fields, List<Class<? extends IBankService>> classes,
                             PrintStream out) {
        out.println("bank: " + meta.getBankName() + " (" + meta.getBankShortName() + ")");
        out.println("version: " + meta.getBankVersionID() + " " + meta.getBankVersionName());
        out.println("protocol: " + meta.getExchangeProtocol() + ", charset: " + meta.getCharSet() + ", timeout: " + meta.getTimeOut());
        for (BankLoginConfig field : fields) {
            out.println("field: " + field.getKey() + " " + field.getName().getDescription() + " default=" + field.getDefaultValue()
                    + (field.isReadOnly() ? " read-only" : "") + (field.getDesc() != null ? " (" + field.getDesc().getDescription() + ")" : ""));
        }
        for (Class<? extends IBankService> type : classes) {
            IBankService service = newInstance(type);
            out.println("service: " + type.getSimpleName() + " " + service.getBizCode() + " " + service.getBizDesc());
        }
        for (PropertyConfigItem item : meta.getPropertyConfig().getAllPropertyConfigItems()) {
            out.println("property: " + item.getKey() + " " + item.getMlName().getDescription() + " values=" + item.getSourceValues()
                    + " default=" + item.getDefaultValues() + (item.isAccNo() ? " per-account" : "")
                    + (item.isMustInput() ? " required" : ""));
        }
        out.println("detail unique rule: " + meta.getDetailUniqueRule());
        out.println("detail number rule: " + meta.getDetailNoRule());
    }

    private static void balance(List<Class<? extends IBankService>> classes, String accNo, PrintStream out) throws IOException {
        IBalance service = services(classes, IBalance.class).get(0);
        BankBalanceRequest request = new BankBalanceRequest(new BankAcnt(accNo), CURRENCY);
        for (BalanceInfo info : service.parse(request, exchange(service, service.pack(request))).getBalanceInfos()) {
            out.println("account " + info.getBankAcnt().getAccNo() + " balance " + info.getCurrentBalance() + " available "
                    + info.getAvailableBalance() + " " + info.getBankCurrency() + " at " + info.getBalanceDateTime());
        }
    }

    /** Asks page after page until the last; a detail repeated under the unique rule is dropped. */
    private static void detail(GLBDCMetaDataImpl meta, List<Class<? extends IBankService>> classes, BankDetailRequest request,
                               PrintStream out) throws IOException {
        IHisDetail service = services(classes, IHisDetail.class).stream().filter(d -> d.match(request)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no detail service takes " + request.getAcnt().getAccNo()));
        Set<String> uniqueRule = meta.getDetailUniqueRule().keySet();
        Set<String> seen = new HashSet<>();
        do {
            for (DetailInfo d : service.parse(request, exchange(service, service.pack(request))).getDetails()) {
                JsonObject json = JsonParser.parseString(d.getJsonMap()).getAsJsonObject();
                json.addProperty("accNo", d.getAccNo());
                String unique = uniqueRule.stream()
                        .map(key -> json.has(key) ? json.get(key).getAsString() : "").collect(Collectors.joining("|"));
                if (seen.add(unique)) {
                    out.println(d.getTransTime() + " debit " + d.getDebitAmount() + " credit " + d.getCreditAmount()
                            + " balance " + d.getBalance() + " " + d.getCurrency() + " counterpart " + d.getOppAccNo() + " "
                            + d.getOppAccName() + " " + d.getOppBankName() + " summary " + d.getExplanation() + " serial " + d.getBankDetailNo()
                            + " receipt " + d.getReceiptNo());
                }
            }
        } while (service.isSupportPage() && !service.isLastPage());
        out.println(seen.size() + " details of " + request.getAcnt().getAccNo() + " by " + service.getClass().getSimpleName());
    }

    /**
     * The pretreatment picks each payment's class; payments are sent in groups of that class's
     * batch size, and each payment left SUBMITED or UNKNOWN is queried through its query class.
     */
    private static void pay(List<Class<? extends IBankService>> classes, Path file, boolean salary, PrintStream out)
            throws IOException {
        List<PaymentInfo> payments = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                payments.add(payment(line));
            }
        }
        BankPayRequest all = new BankPayRequest(payments, salary);
        IPretreatment pretreatment = services(classes, IPretreatment.class).get(0);
        Map<Class<? extends IPay>, List<PaymentInfo>> groups = new LinkedHashMap<>();
        for (PaymentInfo payment : payments) {
            groups.computeIfAbsent(pretreatment.getPayImplClass(all, payment), type -> new ArrayList<>()).add(payment);
        }
        for (Map.Entry<Class<? extends IPay>, List<PaymentInfo>> group : groups.entrySet()) {
            IPay service = newInstance(group.getKey());
            List<PaymentInfo> list = group.getValue();
            for (int from = 0; from < list.size(); from += service.getBatchSize()) {
                BankPayRequest request = new BankPayRequest(list.subList(from, Math.min(from + service.getBatchSize(), list.size())), salary);
                service.parse(request, exchange(service, service.pack(request)));
                print("submitted by " + group.getKey().getSimpleName(), request, out);
                List<PaymentInfo> open = request.getPaymentInfos().stream()
                        .filter(p -> p.getPaymentState() == PaymentState.SUBMITED || p.getPaymentState() == PaymentState.UNKNOWN)
                        .collect(Collectors.toList());
                if (!open.isEmpty()) {
                    IQueryPay query = newInstance(service.defaultQueryClass());
                    BankPayRequest queryRequest = new BankPayRequest(open, salary);
                    try {
                        query.parse(queryRequest, exchange(query, query.pack(queryRequest)));
                        print("queried by " + query.getClass().getSimpleName(), queryRequest, out);
                    } catch (RuntimeException e) {
                        out.println("query failed: " + message(e));
                    }
                }
            }
        }
    }

    private static PaymentInfo payment(String line) {
        String[] f = line.split(",", -1);
        if (f.length != 10) {
            throw new IllegalArgumentException("a payment line has 10 fields: " + line + "\n" + USAGE);
        }
        return new PaymentInfo(f[0], f[1], f[2], f[3], f[4], new BigDecimal(f[5]), f[6], f[7], "Y".equals(f[8]), "Y".equals(f[9]));
    }

    private static void print(String phase, BankPayRequest request, PrintStream out) {
        for (PaymentInfo p : request.getPaymentInfos()) {
            out.println(phase + ": " + p.getAccNo() + " -> " + p.getIncomeAccNo() + " " + p.getAmount() + " "
                    + p.getPaymentState() + " " + p.getBankStatus() + " " + p.getBankMsg());
        }
    }

    /** Posts one request to the bank front machine as the service configures it and returns the reply. */
    private static String exchange(IBankService service, String request) throws IOException {
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        service.configFactory(factory);
        IConnection connection = factory.createConnection();
        connection.openConnection();
        try (OutputStream os = connection.getOutputStream()) {
            IO.send(os, request);
        }
        try (InputStream is = connection.getInputStream()) {
            return IO.recv(is);
        }
    }

    private static <T> List<T> services(List<Class<? extends IBankService>> classes, Class<T> type) {
        return classes.stream().filter(type::isAssignableFrom).map(c -> type.cast(newInstance(c))).collect(Collectors.toList());
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String message(Exception e) {
        return e.getMessage() + (e.getCause() != null ? " (" + e.getCause() + ")" : "");
    }
}
