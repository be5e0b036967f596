/*
 * Stand-in for the bank-gateway host's BankPropertyConfig: a bank version's property items, and the
 * shared true/false source lists. This stand-in host adds no items of its own.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public abstract class BankPropertyConfig {
    protected static final List<MultiLangEnumBridge> mlTrueFalseCN = List.of(
            new MultiLangEnumBridge("是", "BankPropertyConfig_0", "ebg-aqap-common"),
            new MultiLangEnumBridge("否", "BankPropertyConfig_1", "ebg-aqap-common"));
    protected static final List<String> trueFalseEN = List.of("true", "false");
    protected static final List<String> defaultFalse = List.of("false");

    public abstract List<PropertyConfigItem> getAllPropertyConfigItems();

    protected List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean flag1, boolean flag2) {
        return new ArrayList<>();
    }
}
