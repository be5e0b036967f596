/*
 * Each job of the plug-in through the stand-in host main, against the stand-in bank front machine
 * and signing service started on free ports, then the error paths that the jobs rest on.
 */
package gateway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bankfront.BankFront;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

import kd.ebg.aqap.banks.glb.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.batch.TransferBatchImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.otherbank.TransferOtherBankImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.salary.SalaryPayImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.samebank.TransferSameBankImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts a fresh bank front machine and signing service on free ports, so every balance
 * starts from stubs/bank-accounts.csv (MASTER 100000.00, SALARY 20000.00, SUB 0.00). host writes a
 * gateway.properties naming those ports and customer C1001/U01, runs HostMain.run with its output
 * captured, and keeps the exit code. Tests then check the printed lines, the exit code and
 * balances read straight from the bank's memory. The pay tests submit payments and read balances
 * in the same test, because nothing carries over between tests.
 */
class GLBDCJobsTest {
    private static final String MASTER = "621000100001";
    private static final String SUB = "621000100001-001";
    private static final String SALARY = "621000100002";
    /**
     * BASIC_ISO_DATE gives yyyyMMdd, the date format the bank parses. Entries are stamped with the
     * current time, so a detail query from TODAY to TODAY finds payments made earlier in the same
     * test.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    /**
     * The ninth field is Y for the payee at this bank (SAME) and N for the payee at another bank
     * (OTHER).
     */
    private static final String SAME = MASTER + ",桂海贸易," + SALARY + ",工资户,桂林银行,1500.00,CNY,备用金,Y,N";
    private static final String OTHER = MASTER + ",桂海贸易,6222020200112233,南宁科技,工商银行南宁分行,2300.50,CNY,货款,N,N";

    @TempDir
    Path dir;
    private BankFront bank;
    private int exit;

    @BeforeEach
    void startBank() throws IOException {
        // Port 0 on both services lets the system choose free ports, so tests don't collide with a
        // running bank front or with each other.
        bank = BankFront.start(0, 0, Paths.get("stubs/bank-accounts.csv"));
    }

    @AfterEach
    void stopBank() {
        bank.stop();
    }

    private String host(String settings, String... args) throws IOException {
        Path file = dir.resolve("gateway.properties");
        // settings is appended after the generated keys. A test can therefore add per-account
        // switches, or repeat signPort as the signing-failure test does, and it expects the later
        // value to be used.
        Files.writeString(file, "host=localhost\nport=" + bank.bankPort() + "\nsignPort=" + bank.signPort()
                + "\ncustomerId=C1001\nuserId=U01\n" + settings);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // exit is kept in a field so that the error tests can assert that the run returned 1.
        exit = HostMain.run(file, new PrintStream(out, true, StandardCharsets.UTF_8), args);
        return out.toString(StandardCharsets.UTF_8);
    }

    private String pay(String settings, String command, String... lines) throws IOException {
        // The same payments.csv in the per-test temp dir is overwritten on every call, one payment
        // per line.
        Path file = Files.write(dir.resolve("payments.csv"), List.of(lines));
        return host(settings, command, file.toString());
    }

    private void assertBalance(String accNo, String balance) {
        assertEquals(new BigDecimal(balance), bank.balance(accNo), accNo);
    }

    @Test
    void registrationGivesTheVersionFieldsServicesAndRules() throws IOException {
        String out = host("", "meta");
        assertTrue(out.contains("version: GLB_DC 桂林银行直联版"), out);
        assertTrue(out.contains("field: signPort 签名服务端口号 default=4437 (银行前置机启动的签名服务端口号)"), out);
        assertTrue(out.contains("field: signProtocol 签名协议 default=HTTP read-only"), out);
        assertTrue(out.contains("service: TransferOtherBankImpl CBE020102"), out);
        assertTrue(out.contains("service: QrySalaryPayImpl CBE010301"), out);
        assertTrue(out.contains("property: glb_dc_use_special_flag"), out);
        assertTrue(out.contains("detail unique rule: {accNo=string, transferDate=string, hostFlowNo=string"), out);
    }

    @Test
    void balanceIsTheBanksBalance() throws IOException {
        assertTrue(host("", "balance", MASTER).contains("account " + MASTER + " balance 100000.00 available 100000.00 CNY"));
    }

    @Test
    void detailsAreReadOverEveryPage() throws IOException {
        String line = MASTER + ",桂海贸易," + SALARY + ",工资户,桂林银行,1.00,CNY,分页,Y,N";
        // The 21 identical lines go as one batch (fewer than its size of 50), all to this bank, so
        // they settle at once. MASTER then has 21 debit rows ending at 100000 − 21 × 1.00 =
        // 99979.00. The job has to follow the pages to report all 21 rows whenever a page holds
        // fewer.
        pay("", "pay", Collections.nCopies(21, line).toArray(new String[0]));
        String out = host("", "detail", MASTER, TODAY, TODAY);
        assertTrue(out.contains("21 details of " + MASTER + " by DetailImpl"), out);
        assertTrue(out.contains("debit 1.00 credit 0.00 balance 99979.00"), out);
    }

    @Test
    void subAccountSettingSwitchesToSubAccountDetails() throws IOException {
        pay("", "pay", MASTER + ",桂海贸易," + SUB + ",南宁分部,桂林银行,200.00,CNY,拨款,Y,N");
        // With the per-account switch set, the job reads SUB through SubAccountDetailImpl. Without
        // it, DetailImpl reads SUB by its full number, which the bank also accepts.
        String out = host("glb_dc_sub_account." + SUB + "=true", "detail", SUB, TODAY, TODAY);
        assertTrue(out.contains("debit 0.00 credit 200.00 balance 200.00"), out);
        assertTrue(out.contains("1 details of " + SUB + " by SubAccountDetailImpl"), out);
        assertTrue(host("", "detail", SUB, TODAY, TODAY).contains("by DetailImpl"));
    }

    @Test
    void sameBankTransferSettles() throws IOException {
        // A single payment to this bank goes as TransferSameBankImpl, and the bank settles it in
        // the same reply (state 90), so no query follows.
        String out = pay("", "pay", SAME);
        assertTrue(out.contains("submitted by TransferSameBankImpl: " + MASTER + " -> " + SALARY + " 1500.00 SUCCESS 90"), out);
        assertBalance(MASTER, "98500.00");
        assertBalance(SALARY, "21500.00");
    }

    @Test
    void otherBankTransferIsSubmittedThenQueried() throws IOException {
        // A single payment to another bank comes back as 50. The following status query moves it
        // to 90, and MASTER has lost 2300.50 by then.
        String out = pay("", "pay", OTHER);
        assertTrue(out.contains("submitted by TransferOtherBankImpl: " + MASTER + " -> 6222020200112233 2300.50 SUBMITED 50"), out);
        assertTrue(out.contains("queried by QryTransferOtherBankImpl: " + MASTER + " -> 6222020200112233 2300.50 SUCCESS 90"), out);
        assertBalance(MASTER, "97699.50");
    }

    @Test
    void pretreatmentPicksThePayClass() {
        PaymentInfo same = new PaymentInfo("A", "a", "B", "b", "", BigDecimal.ONE, "CNY", "", true, false);
        PaymentInfo other = new PaymentInfo("A", "a", "C", "c", "x", BigDecimal.ONE, "CNY", "", false, false);
        PretreatmentImpl pretreatment = new PretreatmentImpl();
        assertEquals(TransferSameBankImpl.class, pretreatment.getPayImplClass(new BankPayRequest(List.of(same), false), same));
        assertEquals(TransferOtherBankImpl.class, pretreatment.getPayImplClass(new BankPayRequest(List.of(other), false), other));
        // Two payments make a batch even when the paymentInfo passed is a same-bank one, because
        // the size check comes before is2SameBank.
        assertEquals(TransferBatchImpl.class, pretreatment.getPayImplClass(new BankPayRequest(List.of(same, other), false), same));
        // The salary flag wins over every other check, even for a single same-bank payment.
        assertEquals(SalaryPayImpl.class, pretreatment.getPayImplClass(new BankPayRequest(List.of(same), true), same));
    }

    @Test
    void batchTransferSettlesAllRows() throws IOException {
        // One row goes to another bank, so the whole order answers 50, the same-bank SUB row
        // included, although the money for the same-bank rows has already moved. MASTER ends at
        // 100000 − (1500 + 2300.50 + 200) = 95999.50.
        String out = pay("", "pay", SAME, OTHER, MASTER + ",桂海贸易," + SUB + ",南宁分部,桂林银行,200.00,CNY,拨款,Y,N");
        assertTrue(out.contains("submitted by TransferBatchImpl: " + MASTER + " -> " + SUB + " 200.00 SUBMITED 50"), out);
        assertTrue(out.contains("queried by QryTransferBatchImpl: " + MASTER + " -> 6222020200112233 2300.50 SUCCESS 90"), out);
        assertBalance(MASTER, "95999.50");
        assertBalance(SALARY, "21500.00");
        assertBalance(SUB, "200.00");
    }

    @Test
    void salaryPaymentGoesAsOneRequest() throws IOException {
        // Both salary rows leave SALARY in one request: 20000 − (5000 + 6000) = 9000. The payee at
        // this bank goes from 3000 to 8000.
        String out = pay("", "salary", SALARY + ",工资户,621000200002,张三,桂林银行,5000.00,CNY,工资,Y,Y",
                SALARY + ",工资户,6217000011112222,李四,建设银行桂林分行,6000.00,CNY,工资,N,Y");
        assertTrue(out.contains("queried by QrySalaryPayImpl: " + SALARY + " -> 6217000011112222 6000.00 SUCCESS 90"), out);
        assertBalance(SALARY, "9000.00");
        assertBalance("621000200002", "8000.00");
    }

    @Test
    void paymentsOverTheBalanceFailAndMoveNothing() throws IOException {
        // Sub-account -002 holds 500.00, so 800.00 fails with 99.
        String single = "621000100001-002,柳州分部," + SALARY + ",工资户,桂林银行,800.00,CNY,超额,Y,N";
        assertTrue(pay("", "pay", single).contains("800.00 FAIL 99"));
        String row = "621000100001-002,柳州分部," + SALARY + ",工资户,桂林银行,300.00,CNY,超额,Y,N";
        // Each row (300 or 250) fits within 500 on its own, but their sum of 550 doesn't. The bank
        // refuses the whole batch with 99 and neither balance moves.
        String out = pay("", "pay", row, row.replace("300.00", "250.00"));
        assertTrue(out.contains("submitted by TransferBatchImpl: 621000100001-002 -> " + SALARY + " 250.00 FAIL 99"), out);
        assertBalance("621000100001-002", "500.00");
        assertBalance(SALARY, "20000.00");
    }

    @Test
    void refusedPayerFailsOnlyUnderTheOtherBankCode() throws IOException {
        // 621000200001 is not C1001's account, so the bank refuses with EBCB1004. Under the
        // other-bank code that code is a definite failure and gives FAIL.
        String other = pay("", "pay", OTHER.replace(MASTER, "621000200001"));
        assertTrue(other.contains("2300.50 FAIL EBCB1004"), other);
        // Under the same-bank code the same refusal stays UNKNOWN. The refusal carries no
        // orderFlowNo, so the follow-up query cannot be built and fails.
        String same = pay("", "pay", SAME.replace(MASTER, "621000200001"));
        assertTrue(same.contains("1500.00 UNKNOWN EBCB1004"), same);
        assertTrue(same.contains("query failed: 银行未返回网银流水号。"), same);
    }

    @Test
    void specialFlagFundsASubAccountPayerOnlyWhenSet() throws IOException {
        String line = SUB + ",南宁分部," + SALARY + ",工资户,桂林银行,100.00,CNY,划拨,Y,N";
        // SUB has 0.00, so without the switch 100.00 fails.
        assertTrue(pay("", "pay", line).contains("100.00 FAIL 99"));
        // With the switch set, MASTER first moves 100.00 to SUB, which then pays it out. MASTER
        // ends at 99900.00 and SUB is back at 0.00.
        assertTrue(pay("glb_dc_use_special_flag." + SUB + "=true", "pay", line).contains("100.00 SUCCESS 90"));
        assertBalance(MASTER, "99900.00");
        assertBalance(SUB, "0.00");
    }

    @Test
    void bankRefusalBecomesAnErrorWithTheBanksMessage() throws IOException {
        // The bank's retCode and retMessage reach the output, and the run ends with exit code 1.
        String out = host("", "balance", "621000200001");
        assertEquals(1, exit);
        assertTrue(out.contains("响应码：EBCB1004，响应信息：账户621000200001不存在或不属于本客户"), out);
    }

    @Test
    void signingServiceDownGivesSigningFailure() throws IOException {
        int closed;
        // Binding port 0 and closing the socket at once yields a port where nothing listens, so
        // the signing call cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        String out = host("signPort=" + closed + "\n", "balance", MASTER);
        assertEquals(1, exit);
        assertTrue(out.startsWith("error: 签名失败"), out);
    }
}
