/*
 * Stand-in for the bank-gateway host's account type, the one that a request's getAcnt() returns.
 */
package kd.ebg.aqap.common.model;

public class BankAcnt {
    private final String accNo;

    public BankAcnt(String accNo) {
        this.accNo = accNo;
    }

    public String getAccNo() {
        return accNo;
    }
}
