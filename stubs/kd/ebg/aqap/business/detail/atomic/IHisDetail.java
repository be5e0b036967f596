/*
 * Stand-in for the bank-gateway host's IHisDetail: marks a detail service that serves past dates.
 */
package kd.ebg.aqap.business.detail.atomic;

public interface IHisDetail extends IDetail {
}
