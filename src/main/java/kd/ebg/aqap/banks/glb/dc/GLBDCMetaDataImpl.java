/*
 * Describes this bank's direct-connection version through the template's hooks. It sets connection
 * basics and display names, and lists the login fields and the extra signing-service fields. It
 * also names the service implementation classes, supplies the property configuration, and gives
 * the rules for identifying and numbering transaction details. Every hook builds a new list, map
 * or config object on each call, so no state is shared between calls. Only baseConfigInit and
 * metaDataInit act through setters; the other hooks return values.
 */
package kd.ebg.aqap.banks.glb.dc;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.glb.dc.services.balance.BalanceImpl;
import kd.ebg.aqap.banks.glb.dc.services.detail.DetailImpl;
import kd.ebg.aqap.banks.glb.dc.services.detail.SubAccountDetailImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.batch.QryTransferBatchImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.batch.TransferBatchImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.otherbank.QryTransferOtherBankImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.otherbank.TransferOtherBankImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.salary.QrySalaryPayImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.salary.SalaryPayImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.samebank.QryTransferSameBankImpl;
import kd.ebg.aqap.banks.glb.dc.services.payment.samebank.TransferSameBankImpl;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class GLBDCMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {

    /**
     * Key strings offered to other classes of this package; none of them is read within this
     * class. ACCESS_NUMBER holds the text PASSWORD.
     */
    public static final String CUST_NO = "CUST_NO";
    public static final String OPERATOR = "OPERATOR";
    public static final String ACCESS_NUMBER = "PASSWORD";


    @Override
    public void baseConfigInit() {
        setExchangeProtocol("HTTP");
        // The bare value 3 is passed through in whatever unit setTimeOut expects.
        setTimeOut(3);
        setCharSet("UTF-8");
    }

    @Override
    public void metaDataInit() {
        // The bank name and the description use the same resource key, GLBDCMetaDataImpl_2, so
        // they always show the same translated text.
        setBankName(ResManager.loadKDString("桂林银行", "GLBDCMetaDataImpl_2", "ebg-aqap-banks-glb-dc", new Object[0]));//桂林银行
        setBankVersionID("GLB_DC");
        setBankShortName("GLB");
        setBankVersionName(ResManager.loadKDString("桂林银行直联版", "GLBDCMetaDataImpl_3", "ebg-aqap-banks-glb-dc", new Object[0]));//桂林银行直联版
        setDescription(ResManager.loadKDString("桂林银行", "GLBDCMetaDataImpl_2", "ebg-aqap-banks-glb-dc", new Object[0]));//桂林银行
        // An empty, mutable list is set, so this version declares no key names.
        setKeyNames(Lists.newArrayList());
    }

    /**
     *  加载配置参数
     * @return 组出一个bankLoginconfig列表并返回
     */
	@Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
		// Two login fields, customerId and userId, each start with an empty default value.
		return Lists.newArrayList(
            BankLoginConfigUtil.getMlBankLoginConfig("customerId",new MultiLangEnumBridge("企业客户号", "GLBDCMetaDataImpl_4", "ebg-aqap-banks-glb-dc"),"", false,
            false), //企业客户号
            BankLoginConfigUtil.getMlBankLoginConfig("userId", new MultiLangEnumBridge("企业用户编号", "GLBDCMetaDataImpl_5", "ebg-aqap-banks-glb-dc"), "", false,
            false) //企业用户编号
        );
	}

	/**
	 * 签名服务端口号补充
	 */
	@Override
    public List<BankLoginConfig> getBasicConfigSupplement() {
		// signPort is prefilled with the string "4437". signProtocol is fixed to HTTP and made
		// read-only, so users cannot change it.
		return Lists.newArrayList(
            BankLoginConfigUtil.getMlBankLoginConfig("signPort",new MultiLangEnumBridge("签名服务端口号", "GLBDCMetaDataImpl_6", "ebg-aqap-banks-glb-dc"),
            new MultiLangEnumBridge("银行前置机启动的签名服务端口号", "GLBDCMetaDataImpl_7", "ebg-aqap-banks-glb-dc"), "4437", false, false),
            BankLoginConfigUtil.getMlBankLoginConfig("signProtocol",new MultiLangEnumBridge("签名协议", "GLBDCMetaDataImpl_8", "ebg-aqap-banks-glb-dc"), "HTTP").set2ReadOnly()
        );
	}

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Each service class must appear in this list to be registered through this hook.
        // SubAccountDetailImpl sits beside DetailImpl and serves the sub-account detail queries
        // that BankBusinessConfig switches on per account.
        return Lists.newArrayList(
                BalanceImpl.class,
                DetailImpl.class,

			QryTransferBatchImpl.class,
			TransferBatchImpl.class,
			QryTransferOtherBankImpl.class,
			TransferOtherBankImpl.class,
			QryTransferSameBankImpl.class,
			TransferSameBankImpl.class,
			QrySalaryPayImpl.class, //工资发放查询
			SalaryPayImpl.class, //工资发放

			PretreatmentImpl.class, //预处理
                SubAccountDetailImpl.class  //子账户交易明细查询
        );
    }

	@Override
    public BankPropertyConfig getPropertyConfig() {
		// A new instance is built on each call, but its items are static, so all instances read
		// the same definitions.
		return new BankBusinessConfig();
	}

	@Override
    public Map<String, String> getDetailUniqueRule() {
		// LinkedHashMap keeps insertion order, so the five fields come out as accNo, transferDate,
		// hostFlowNo, payAmount, recAmount, each typed as STRING. A detail is identified by the
		// combination of these five values.
		Map<String, String> uniqueRule = new LinkedHashMap<>(16);
		uniqueRule.put("accNo", DetailUniqueTypeEnum.STRING.getType());
		uniqueRule.put("transferDate", DetailUniqueTypeEnum.STRING.getType());
		uniqueRule.put("hostFlowNo", DetailUniqueTypeEnum.STRING.getType());
		uniqueRule.put("payAmount", DetailUniqueTypeEnum.STRING.getType());
		uniqueRule.put("recAmount", DetailUniqueTypeEnum.STRING.getType());
		return uniqueRule;
	}

	@Override
    public Map<String, Map<String, String>> getDetailNoRule() {
		// The name on the left of each entry maps to the detail field on the right, and the whole
		// mapping is stored under the single key "default". HashMap keeps no order here, unlike
		// the unique rule above.
		Map<String, Map<String, String>> detailNoRule = Maps.newHashMapWithExpectedSize(16);
		Map<String,String> ruleMap = new HashMap<>(16);
        ruleMap.put("accNo", "accNo");
		ruleMap.put("oppAccNo", "payAmount");
        ruleMap.put("transDate", "transDate");
        ruleMap.put("Amount", "recAmount");
        // cdFlag is given the literal "e" rather than a field name like the other entries.
        ruleMap.put("cdFlag", "e");
        ruleMap.put("serialNo", "hostFlowNo");
		detailNoRule.put("default", ruleMap);
		return detailNoRule;
	}

}
