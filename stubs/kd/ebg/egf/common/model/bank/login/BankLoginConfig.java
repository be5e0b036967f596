/*
 * Stand-in for the bank-gateway host's BankLoginConfig: one login or supplement field of a bank
 * version, with its default value and read-only mark.
 */
package kd.ebg.egf.common.model.bank.login;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankLoginConfig {
    private final String key;
    private final MultiLangEnumBridge name;
    private final MultiLangEnumBridge desc;
    private final String defaultValue;
    private boolean readOnly;

    public BankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc, String defaultValue) {
        this.key = key;
        this.name = name;
        this.desc = desc;
        this.defaultValue = defaultValue;
    }

    public BankLoginConfig set2ReadOnly() {
        readOnly = true;
        return this;
    }

    public String getKey() {
        return key;
    }

    public MultiLangEnumBridge getName() {
        return name;
    }

    public MultiLangEnumBridge getDesc() {
        return desc;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
