/*
 * Stand-in for the bank-gateway host's PropertyConfigItem: one setting of a bank version. Its value
 * for an account is the bank parameter KEY.ACCNO of the request (the host main reads it from the
 * settings file), else the item's default.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class PropertyConfigItem {
    private MultiLangEnumBridge mlName;
    private String key;
    private List<MultiLangEnumBridge> mlDesc;
    private List<MultiLangEnumBridge> mlSourceNames;
    private List<String> sourceValues;
    private List<String> defaultValues;
    private boolean mustInput;
    private boolean accNo;

    public static Builder builder() {
        return new Builder();
    }

    public String getCurrentValueWithObjectID(String objectID) {
        String value = RequestContextUtils.getParameter().getBankParameter(key + "." + objectID);
        return value != null ? value : String.join(",", defaultValues);
    }

    public MultiLangEnumBridge getMlName() {
        return mlName;
    }

    public String getKey() {
        return key;
    }

    public List<String> getSourceValues() {
        return sourceValues;
    }

    public List<String> getDefaultValues() {
        return defaultValues;
    }

    public boolean isMustInput() {
        return mustInput;
    }

    public boolean isAccNo() {
        return accNo;
    }

    public static class Builder {
        private final PropertyConfigItem item = new PropertyConfigItem();

        public Builder mlName(MultiLangEnumBridge mlName) {
            item.mlName = mlName;
            return this;
        }

        public Builder key(String key) {
            item.key = key;
            return this;
        }

        public Builder mlDesc(List<MultiLangEnumBridge> mlDesc) {
            item.mlDesc = mlDesc;
            return this;
        }

        public Builder mlSourceNames(List<MultiLangEnumBridge> mlSourceNames) {
            item.mlSourceNames = mlSourceNames;
            return this;
        }

        public Builder sourceValues(List<String> sourceValues) {
            item.sourceValues = sourceValues;
            return this;
        }

        public Builder defaultValues(List<String> defaultValues) {
            item.defaultValues = defaultValues;
            return this;
        }

        public Builder mustInput(boolean mustInput) {
            item.mustInput = mustInput;
            return this;
        }

        public Builder isAccNo(boolean accNo) {
            item.accNo = accNo;
            return this;
        }

        public PropertyConfigItem build() {
            return item;
        }
    }
}
