/*
 * Stand-in for the bank-gateway host's DetailUniqueTypeEnum: the type of a field in a detail
 * unique rule.
 */
package kd.ebg.aqap.common.constant;

public enum DetailUniqueTypeEnum {
    STRING("string");

    private final String type;

    DetailUniqueTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
