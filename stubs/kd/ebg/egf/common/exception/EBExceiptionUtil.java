/*
 * Stand-in for the bank-gateway host's EBExceiptionUtil: makes the service exception that a bank
 * plug-in throws to report a failure to the host.
 */
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {

    public static RuntimeException serviceException(String message) {
        return new RuntimeException(message);
    }

    public static RuntimeException serviceException(String message, Throwable cause) {
        return new RuntimeException(message, cause);
    }
}
