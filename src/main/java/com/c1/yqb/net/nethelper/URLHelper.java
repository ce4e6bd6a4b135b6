/*
 * Builds every server endpoint URL from base hosts chosen in a static block. HOST_VERSION picks
 * one of three host sets. A yqb.host system property, when set, replaces both hosts with
 * plain-http ones on that host and leaves APP_HOST_FLAG as the branch set it. The endpoint
 * constants are then concatenated from those hosts, so they fix the URLs for the life of the
 * process.
 */
package com.c1.yqb.net.nethelper;

/**
 * Http请求路径类
 */
public class URLHelper {


	//版本号（质量版k，测试版c，生产版s）
	public static final String HOST_VERSION = "3";

	//域名
	public static String APP_UPDATE_HOST;
	/**
	 * These are not final and can be reassigned, but the endpoint constants below keep the values
	 * they had at class load.
	 */
	public static String APP_HOST;
	/**
	 * A one-letter tag of the chosen branch (k, c or s); yqb.host does not change it.
	 */
	public static String APP_HOST_FLAG;

	static{
		// HOST_VERSION is the compile-time constant "3", so only the third branch runs. With any
		// value outside 1 to 3, no branch runs and the hosts stay null, so every URL below would
		// begin with "null".
		if("1".equals(HOST_VERSION)){
			//K质量版本
			APP_UPDATE_HOST = "http://dev.host.example/c1-soft-support/";
			APP_HOST = "http://dev.host.example/c1-pre-app/";
			APP_HOST_FLAG = "k";
		}else if("2".equals(HOST_VERSION)){
			//C测试版本
			APP_UPDATE_HOST = "";
			APP_HOST = "http://test.host.example/c1-pre-app/";
			APP_HOST_FLAG = "c";
		}else if("3".equals(HOST_VERSION)){
			//生产（正式）版本
			APP_UPDATE_HOST = "https://download.host.example/c1-soft-support/";
			APP_HOST = "https://prod.host.example/c1-pre-app//";
			APP_HOST_FLAG = "s";
		}
		//本机的替代服务器，如 127.0.0.1:8765
		String host = System.getProperty("yqb.host");
		// The property is read once, when the class loads, so setting it after URLHelper is first
		// used has no effect on any URL.
		if (host != null) {
			APP_UPDATE_HOST = "http://" + host + "/c1-soft-support/";
			APP_HOST = "http://" + host + "/c1-pre-app//";
		}
	}

	/**
	 * Static initializers run in source order, so these lines see APP_HOST after the static block
	 * has set it. Moving them above the block would make them capture null.
	 */
	public static final String SEND_SMS_CODE = APP_HOST + "send_sms_code";
	public static final String REGISTER = APP_HOST + "register";
	public static final String LOGIN = APP_HOST + "login";
	public static final String LOGOUT = APP_HOST + "logout";
	public static final String BIND_POLICY = APP_HOST + "bind_policy";

	public static final String UPDATE_USER_LOGIN_PWD = APP_HOST + "update_user_login_pwd";

	public static final String UPDATE_USER_PAY_PWD = APP_HOST + "update_user_pay_pwd";

	public static final String UPLOAD_USER_AVATAR = APP_HOST + "upload_user_avatar";

	public static final String QUERY_ORDER_LIST = APP_HOST + "query_order_list";

	public static final String QUERY_SINGLE_ORDER = APP_HOST + "query_single_order";

	public static final String PAY_ORDER = APP_HOST + "pay_order";

	public static final String GET_USER_ACCOUNT_LIST = APP_HOST + "get_user_account_list";

	public static final String SET_USER_SFP_INFO = APP_HOST + "set_user_sfp_info";

	public static final String GET_USER_SFP_INFO = APP_HOST + "get_user_sfp_info";

	public static final String RESET_USER_LOGIN_PWD = APP_HOST + "reset_user_login_pwd";

	public static final String RESET_USER_PAY_PWD = APP_HOST + "reset_user_pay_pwd";

	public static final String ORDER_BIND_USER = APP_HOST + "order_bind_user";

	public static final String GET_USER_POLICY_LIST = APP_HOST + "get_user_policy_list";

	public static final String UPDATE_CARD_PWD = APP_HOST + "update_card_pwd";

	public static final String GET_POLICY_INFO_BY_CARD_NO = APP_HOST + "get_policy_info_by_card_no";

	public static final String USER_VALID = APP_HOST + "user_valid";

	public static final String GET_ACC_NO_BIN_LIST = APP_HOST + "get_acc_no_bin_list";

	public static final String SMS_VERIFY = APP_HOST + "sms_verify";
	
	public static final String VALID_MOBILE = APP_HOST + "valid_mobile";

	public static final String RESET_CARD_PWD = APP_HOST + "reset_card_pwd";

	public static final String UNBIND_POLICY = APP_HOST + "unbind_policy";

	public static final String SET_USER_ACCOUNT_INFO = APP_HOST + "set_user_account_info";

	public static final String POLICY_ADJUST = APP_HOST + "policy_adjust";

	public static final String GET_APP_INDEX_RES = APP_HOST + "get_app_index_res";

	public static final String QUERY_USER_POLICY_PAY_LIST = APP_HOST + "query_user_policy_pay_list";

	public static final String QUERY_POLICY_PAY_DETAIL = APP_HOST + "query_policy_pay_detail";

	public static final String SUBS_APPLY = APP_HOST + "subs_apply";

	public static final String SUBS_LIST = APP_HOST + "subs_list";

	public static final String SUBS_CANCEL = APP_HOST + "subs_cancel";

	public static final String SUBS_DETAIL = APP_HOST + "subs_detail";

	public static final String GET_PROVINCE_LIST = APP_HOST + "get_province_list";
	
	public static final String GET_CITY_LIST = APP_HOST + "get_city_list";
	
	public static final String GET_DEPARTMENT_LIST = APP_HOST + "get_department_list";
	
	public static final String GET_MERCHANT_LIST = APP_HOST + "get_merchant_list";
	
	public static final String GET_MER_ITEM_LIST = APP_HOST + "get_mer_item_list";
	
	public static final String GET_MER_DOCTOR_LIST = APP_HOST + "get_mer_doctor_list";
	
	public static final String GET_USER_ADDRESS_LIST = APP_HOST + "get_user_address_list";

	public static final String ADD_USER_ADDRESS = APP_HOST + "add_user_address";

	public static final String FIND_USER_ADDRESS = APP_HOST + "find_user_address";

	public static final String UPDATE_USER_ADDRESS = APP_HOST + "update_user_address";

	public static final String ORDER_USER_ADDRESS = APP_HOST + "order_user_address";

	public static final String DELETE_USER_ADDRESS = APP_HOST + "delete_user_address";

	public static final String GET_USER_COUPON_LIST = APP_HOST + "get_user_coupon_list";

	public static final String FIND_USER_COUPON = APP_HOST + "find_user_coupon";

	public static final String DIRECT_CREATE_ORDER = APP_HOST + "direct_create_order";

	public static final String GET_MER_ITEM_DEP_LIST = APP_HOST + "get_mer_item_dep_list";

	public static final String FIND_MER_ITEM_DETAIL = APP_HOST + "find_mer_item_detail";

	public static final String GET_BRAND_INFO_LIST = APP_HOST + "get_brand_info_list";

	public static final String LKL_CARD_BIND_REQ = APP_HOST + "lkl_card_bind_req";

	public static final String LKL_CARD_BIND_CHECK = APP_HOST + "lkl_card_bind_check";

	public static final String LKL_ACC_QUERY = APP_HOST + "lkl_acc_query";

	public static final String FIND_USER_VALID_INFO = APP_HOST + "find_user_valid_info";

	public static final String LKL_CARD_UNBIND_REQ = APP_HOST + "lkl_card_unbind_req";

	/**
	 * This is the only URL built on APP_UPDATE_HOST. In the version 2 branch that host is empty,
	 * so this becomes just the relative path.
	 */
	public static final String APP_UPDATE = APP_UPDATE_HOST + "api/common/query_upgrade_simply";

}
