/*
 * Stand-in for the bank-gateway host's BankMetaDataCollector: the hooks through which the host reads
 * a bank version.
 */
package kd.ebg.aqap.common.framework.bank.meta;

import java.util.List;
import java.util.Map;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public interface BankMetaDataCollector {

    void baseConfigInit();

    void metaDataInit();

    List<BankLoginConfig> getBankLoginBanksConfig();

    List<BankLoginConfig> getBasicConfigSupplement();

    List<Class<? extends IBankService>> getBizImplClasses();

    BankPropertyConfig getPropertyConfig();

    Map<String, String> getDetailUniqueRule();

    Map<String, Map<String, String>> getDetailNoRule();
}
