/*
 * Stand-in for the bank-gateway host's AbstractPayImpl: the base of a bank's pay services.
 */
package kd.ebg.aqap.business.payment.atomic;

public abstract class AbstractPayImpl implements IPay {
}
