/*
 * Declares two per-account settings for this bank connection and reads them back. One switches an
 * account to sub-account detail queries, and the other adds the special allocation marker to
 * transfers. getAllPropertyConfigItems merges these two items with the framework's additional
 * items. The static readers look up an item's current value for one account number and turn it
 * into a boolean. Both items are mandatory and per-account (isAccNo), and both take the shared
 * true/false source lists with defaultFalse as their default.
 */
package kd.ebg.aqap.banks.glb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankBusinessConfig extends BankPropertyConfig {

    /**
     * 获取银行提供的所有配置项
     */
    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // The inherited list is extended in place, so it must be mutable. The two bank items
        // always come after the inherited ones.
        List<PropertyConfigItem> propertyConfigItemList = getBankAddtionalPropertyConfigItems(true, false);
        // Lists.newArrayList copies the two static items into a throwaway list only so that addAll
        // can append them.
        propertyConfigItemList.addAll(Lists.newArrayList(GLB_DC_SUB_ACCOUNT, GLB_DC_USE_SPECIAL_FLAG));
        return propertyConfigItemList;
    }

    /**
     * 桂林银行是否启用特殊划拨标识字段
     */
    private static final PropertyConfigItem GLB_DC_USE_SPECIAL_FLAG = PropertyConfigItem.builder()
        .mlName(new MultiLangEnumBridge("是否启用特殊划拨标识字段", "BankBusinessConfig_1", "ebg-aqap-banks-glb-dc")).key("glb_dc_use_special_flag")
        .mlDesc(Lists.newArrayList(
            new MultiLangEnumBridge("是否启用特殊划拨标识字段。", "BankBusinessConfig_2", "ebg-aqap-banks-glb-dc"),
            new MultiLangEnumBridge("1)是；", "BankBusinessConfig_3", "ebg-aqap-banks-glb-dc"),
            new MultiLangEnumBridge("2)否，默认选项。", "BankBusinessConfig_4", "ebg-aqap-banks-glb-dc"),
            new MultiLangEnumBridge("当启用特殊划拨标识，则行内转账CBE020100、行外转账CBE020102内specialFlg特殊划拨标识字段值为1。不启用特殊划拨标识时，则该字段不传输。" +
                "传输特殊划拨标识后，则子账户触发绑定主账户下拨再对外支付。", "BankBusinessConfig_5", "ebg-aqap-banks-glb-dc")))
        .mlSourceNames(mlTrueFalseCN).sourceValues(trueFalseEN).defaultValues(defaultFalse).mustInput(true).isAccNo(true).build();

    /**
     * 是否启用桂林银行子账户
     */
    private static final PropertyConfigItem GLB_DC_SUB_ACCOUNT = PropertyConfigItem.builder()
            .mlName(new MultiLangEnumBridge("桂林银行子账户", "BankBusinessConfig_6", "ebg-aqap-banks-glb-dc")).key("glb_dc_sub_account")
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("是否启用桂林银行子账户。", "BankBusinessConfig_7", "ebg-aqap-banks-glb-dc"),
                    new MultiLangEnumBridge("1)是；", "BankBusinessConfig_3", "ebg-aqap-banks-glb-dc"),
                    new MultiLangEnumBridge("2)否，默认选项。", "BankBusinessConfig_4", "ebg-aqap-banks-glb-dc"),
                    new MultiLangEnumBridge("当账户为子账户时，交易明细查询使用CBE010204子账户交易明细查询完成。" +
                            "子账户维护账户格式：xxx-xxx，示例：45676-001，使用-作为连接符，识别-后内容为子账户信息。", "BankBusinessConfig_8", "ebg-aqap-banks-glb-dc")))
            .mlSourceNames(mlTrueFalseCN).sourceValues(trueFalseEN).defaultValues(defaultFalse).mustInput(true).isAccNo(true).build();

    /**
     * 获取桂林银行是否为特殊划拨标识
     * @param accNo 银行账号
     * */
    public static boolean isUseSpecialFlag(String accNo) {
        // Boolean.parseBoolean gives true only for "true", ignoring case. A null, empty or other
        // stored value, such as "1", yields false, so an account with no setting behaves as not
        // enabled.
        return Boolean.parseBoolean(GLB_DC_USE_SPECIAL_FLAG.getCurrentValueWithObjectID(accNo));
    }

    /**
     * 获取桂林银行是否启用子账户
     * @param accNo 银行账号
     * */
    public static boolean isSubAccount(String accNo) {
        // The value is looked up by the exact accNo string passed in and is parsed the same way:
        // anything but "true" counts as false.
        return Boolean.parseBoolean(GLB_DC_SUB_ACCOUNT.getCurrentValueWithObjectID(accNo));
    }
}
