/*
 * Stand-in for the bank-gateway host's IBankService: what every registered service class of a bank
 * version tells the host. configFactory lets a service set the path and headers of its requests.
 */
package kd.ebg.egf.common.framework.bank.api;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public interface IBankService {

    String getDeveloper();

    String getBizCode();

    String getBizDesc();

    default void configFactory(ConnectionFactory factory) {
    }
}
