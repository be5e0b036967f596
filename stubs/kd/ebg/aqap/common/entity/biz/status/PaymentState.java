/*
 * Stand-in for the bank-gateway host's PaymentState.
 */
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    SUBMITED, SUCCESS, FAIL, UNKNOWN
}
