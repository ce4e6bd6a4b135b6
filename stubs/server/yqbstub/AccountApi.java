// Stand-in for the app's backend (the hosts in URLHelper): users, passwords, SMS codes, cards and accounts.
package yqbstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountApi {

	static String s(Map<String, String> form, String key) {
		String v = form.get(key);
		return v == null ? "" : v.trim();
	}

	/** Checks a payment password the app sent as DESedeUtils.encrypt(pwd, pinKey); null when it is right. */
	static Map<String, Object> payPwdError(Store.User u, String encrypted) {
		if (u.payPwd == null || u.payPwd.length() == 0) {
			return Server.fail("1004", "未设置支付密码");
		}
		String pwd = Store.decrypt(encrypted, u.pinKey);
		if (pwd == null || !pwd.equals(u.payPwd)) {
			return Server.fail("1002", "支付密码错误");
		}
		return null;
	}

	static String isBinded(Store.User u) {
		for (Store.Account a : u.accounts) {
			if ("1".equals(a.accBisType)) {
				return "1";
			}
		}
		return "0";
	}

	static List<Store.Account> accounts(Store.User u, String accBisType) {
		List<Store.Account> list = new ArrayList<Store.Account>();
		for (Store.Account a : u.accounts) {
			if (accBisType.equals(a.accBisType)) {
				list.add(a);
			}
		}
		Collections.sort(list, new Comparator<Store.Account>() {
			@Override
			public int compare(Store.Account a, Store.Account b) {
				return Integer.parseInt(a.accPayOrder) - Integer.parseInt(b.accPayOrder);
			}
		});
		return list;
	}

	static List<Map<String, Object>> accInfoList(Store.User u, String accBisType) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Store.Account a : accounts(u, accBisType)) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("accId", a.accId);
			m.put("accName", a.accName);
			m.put("accType", a.accType);
			m.put("avaBal", a.card == null ? "0" : String.valueOf(a.card.avaBal));
			m.put("accBisType", a.accBisType);
			m.put("sfpFlag", a.sfpFlag);
			m.put("dailySfpAmt", u.dailySfpAmt);
			m.put("timelySfpAmt", u.timelySfpAmt);
			m.put("accPayOrder", a.accPayOrder);
			m.put("issrLogoTiny", a.issrLogoTiny);
			list.add(m);
		}
		return list;
	}

	static void removeAccount(Store.User u, Store.Account acc) {
		u.accounts.remove(acc);
		int i = 1;
		for (Store.Account a : accounts(u, acc.accBisType)) {
			a.accPayOrder = String.valueOf(i++);
		}
	}

	static void setIdentity(Store.User u, String name, String certType, String certNo) {
		if (u.certNo == null || u.certNo.length() == 0) {
			u.userName = name;
			u.certType = certType;
			u.certNo = certNo;
		}
	}

	static boolean isMobile(String m) {
		return m.matches("1\\d{10}");
	}

	static void register() {
		Server.route("send_sms_code", new Api() {
			public Object handle(Map<String, String> form) {
				String mobile = s(form, "mobileNo");
				if (!isMobile(mobile)) {
					return Server.fail("1009", "手机号格式不正确");
				}
				Store.sendSms(mobile);
				return Server.ok();
			}
		});
		Server.route("register", new Api() {
			public Object handle(Map<String, String> form) {
				String mobile = s(form, "userMobile");
				String pwd = s(form, "userPwd");
				if (!isMobile(mobile)) {
					return Server.fail("1009", "手机号格式不正确");
				}
				if (pwd.length() == 0) {
					return Server.fail("9999", "密码不能为空");
				}
				if (Store.users.containsKey(mobile)) {
					return Server.fail("1010", "该手机号已注册");
				}
				if (!Store.checkSms(mobile, s(form, "smsCode"))) {
					return Server.fail("1003", "短信验证码错误");
				}
				Store.User u = new Store.User();
				u.mobile = mobile;
				u.loginPwd = pwd;
				u.barcodeKey = Store.randomDigits(10);
				Store.users.put(mobile, u);
				return Server.ok();
			}
		});
		Server.route("login", new Api() {
			public Object handle(Map<String, String> form) {
				Store.User u = Store.users.get(s(form, "userMobile"));
				if (u == null) {
					return Server.fail("1000", "该手机号未注册");
				}
				if (!u.loginPwd.equals(s(form, "userPwd"))) {
					return Server.fail("1001", "密码错误");
				}
				if (u.tokenId != null) {
					Store.tokens.remove(u.tokenId);
				}
				u.tokenId = UUID.randomUUID().toString().replace("-", "");
				u.pinKey = Store.newPinKey();
				Store.tokens.put(u.tokenId, u);
				Map<String, Object> r = Server.ok();
				r.put("tokenId", u.tokenId);
				r.put("pinKey", u.pinKey);
				r.put("barcodeKey", u.barcodeKey);
				r.put("mobile", u.mobile);
				r.put("userAvatar", u.avatar);
				r.put("isSetPayPwd", u.payPwd == null || u.payPwd.length() == 0 ? "0" : "1");
				r.put("isBindedAccount", isBinded(u));
				return r;
			}
		});
		Server.userRoute("logout", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Store.tokens.remove(u.tokenId);
				u.tokenId = null;
				u.pinKey = null;
				return Server.ok();
			}
		});
		Server.route("valid_mobile", new Api() {
			public Object handle(Map<String, String> form) {
				Store.User u = Store.users.get(s(form, "mobile"));
				Map<String, Object> r = Server.ok();
				r.put("isExist", u == null ? "0" : "1");
				r.put("isValid", u == null || u.certNo == null || u.certNo.length() == 0 ? "0" : "1");
				return r;
			}
		});
		Server.route("sms_verify", new Api() {
			public Object handle(Map<String, String> form) {
				String mobile = s(form, "userMobile");
				if (!Store.checkSms(mobile, s(form, "smsCode"))) {
					return Server.fail("1003", "短信验证码错误");
				}
				Store.smsVerified.add(mobile);
				return Server.ok();
			}
		});
		Server.route("user_valid", new Api() {
			public Object handle(Map<String, String> form) {
				Store.User u;
				if (s(form, "tokenId").length() > 0) {
					u = Store.user(form);
					if (u == null) {
						return Server.fail("0035", "token无效");
					}
				} else {
					u = Store.users.get(s(form, "userMobile"));
					if (u == null) {
						return Server.fail("1000", "该手机号未注册");
					}
				}
				if (u.certNo == null || u.certNo.length() == 0) {
					return Server.fail("1106", "用户未实名认证");
				}
				if (!u.certNo.equalsIgnoreCase(s(form, "validInfo"))) {
					return Server.fail("1105", "身份证号码不正确");
				}
				Store.idVerified.add(u.mobile);
				return Server.ok();
			}
		});
		Server.route("reset_user_login_pwd", new Api() {
			public Object handle(Map<String, String> form) {
				Store.User u = Store.users.get(s(form, "userMobile"));
				if (u == null) {
					return Server.fail("1000", "该手机号未注册");
				}
				boolean idNeeded = u.certNo != null && u.certNo.length() > 0;
				if (!Store.smsVerified.contains(u.mobile) || idNeeded && !Store.idVerified.contains(u.mobile)) {
					return Server.fail("1008", "请先完成身份验证");
				}
				if (s(form, "userLoginPwd").length() == 0) {
					return Server.fail("9999", "密码不能为空");
				}
				u.loginPwd = s(form, "userLoginPwd");
				Store.smsVerified.remove(u.mobile);
				Store.idVerified.remove(u.mobile);
				return Server.ok();
			}
		});
		Server.userRoute("update_user_login_pwd", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				if (!u.loginPwd.equals(s(form, "oldUserLoginPwd"))) {
					return Server.fail("1001", "原密码错误");
				}
				if (s(form, "newUserLoginPwd").length() == 0) {
					return Server.fail("9999", "密码不能为空");
				}
				u.loginPwd = s(form, "newUserLoginPwd");
				return Server.ok();
			}
		});
		Server.userRoute("update_user_pay_pwd", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				String newPwd = Store.decrypt(s(form, "newUserPayPwd"), u.pinKey);
				if (newPwd == null || !newPwd.matches("\\d{6}")) {
					return Server.fail("1007", "支付密码须为6位数字");
				}
				boolean isSet = u.payPwd != null && u.payPwd.length() > 0;
				if (s(form, "oldUserPayPwd").length() == 0) {
					if (isSet) {
						return Server.fail("1006", "已设置支付密码，请输入原支付密码");
					}
				} else {
					String oldPwd = Store.decrypt(s(form, "oldUserPayPwd"), u.pinKey);
					if (!isSet || oldPwd == null || !oldPwd.equals(u.payPwd)) {
						return Server.fail("1002", "原支付密码错误");
					}
				}
				u.payPwd = newPwd;
				return Server.ok();
			}
		});
		Server.userRoute("reset_user_pay_pwd", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				if (!Store.smsVerified.contains(u.mobile) || !Store.idVerified.contains(u.mobile)) {
					return Server.fail("1008", "请先完成身份验证");
				}
				String pwd = Store.decrypt(s(form, "userPayPwd"), u.pinKey);
				if (pwd == null || !pwd.matches("\\d{6}")) {
					return Server.fail("1007", "支付密码须为6位数字");
				}
				u.payPwd = pwd;
				Store.smsVerified.remove(u.mobile);
				Store.idVerified.remove(u.mobile);
				return Server.ok();
			}
		});
		Server.userRoute("upload_user_avatar", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				byte[] data = Server.uploads.get("avatar");
				if (data == null || data.length == 0) {
					return Server.fail("9999", "头像文件为空");
				}
				u.avatarBytes = data;
				u.avatar = "http://" + Server.host + "/c1-pre-app/avatar/" + u.mobile + "_" + Store.nextId() + ".jpg";
				Map<String, Object> r = Server.ok();
				r.put("url", u.avatar);
				return r;
			}
		});
		Server.userRoute("find_user_valid_info", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				if (u.certNo == null || u.certNo.length() == 0) {
					return Server.fail("1106", "用户未实名认证");
				}
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("userName", u.userName);
				info.put("gender", u.certNo.length() == 18 && (u.certNo.charAt(16) - '0') % 2 == 0 ? "2" : "1");
				info.put("birth", u.certNo.length() == 18 ? u.certNo.substring(6, 14) : "");
				info.put("certType", u.certType);
				info.put("certNo", u.certNo);
				Map<String, Object> r = Server.ok();
				r.put("result", info);
				return r;
			}
		});

		// insurers and insurance cards
		Server.route("get_acc_no_bin_list", new Api() {
			public Object handle(Map<String, String> form) {
				String issrId = s(form, "issrId");
				String issrType = s(form, "issrType");
				List<Object> list = new ArrayList<Object>();
				for (Object o : Store.seed.getJSONArray("insurers")) {
					JSONObject j = (JSONObject) o;
					if ((issrId.length() == 0 || issrId.equals(j.getString("issrId")))
							&& (issrType.length() == 0 || issrType.equals(j.getString("issrType")))) {
						list.add(j);
					}
				}
				Map<String, Object> r = Server.ok();
				r.put("result", list);
				return r;
			}
		});
		Server.route("get_policy_info_by_card_no", new Api() {
			public Object handle(Map<String, String> form) {
				String cardNo = s(form, "cardNo").length() > 0 ? s(form, "cardNo") : s(form, "accNo");
				Store.Card c = Store.cards.get(cardNo);
				if (c == null) {
					return Server.fail("1101", "卡号不存在");
				}
				Map<String, Object> r = Server.ok();
				r.put("cardNo", c.cardNo);
				r.put("mobile", c.mobile);
				r.put("certType", c.certType);
				r.put("certNo", c.certNo);
				r.put("issrId", c.issrId);
				r.put("issrName", Store.insurer(c.issrId).getString("issrName"));
				r.put("accNoBin", c.accNoBin);
				r.put("accNoBinName", Store.binName(c.issrId, c.accNoBin));
				r.put("policyNo", c.policyNo);
				return r;
			}
		});
		Server.userRoute("bind_policy", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Store.Card c = Store.cards.get(s(form, "cardNo"));
				if (c == null) {
					return Server.fail("1101", "卡号不存在");
				}
				if (!c.mobile.equals(u.mobile)) {
					return Server.fail("1104", "卡预留手机号与登录手机号不一致");
				}
				if (c.boundTo != null) {
					return Server.fail("1103", "该卡已绑定");
				}
				String pwd = Store.decrypt(s(form, "cardPwd"), u.pinKey);
				if (pwd == null || !pwd.equals(c.cardPwd)) {
					return Server.fail("1102", "卡密码错误");
				}
				u.accounts.add(Store.insuranceAccount(u, c));
				setIdentity(u, c.holderName, c.certType, c.certNo);
				return Server.ok();
			}
		});
		Server.userRoute("unbind_policy", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Map<String, Object> err = payPwdError(u, s(form, "userPayPwd"));
				if (err != null) {
					return err;
				}
				Store.Account acc = Store.account(u, s(form, "accId"));
				if (acc == null || !"1".equals(acc.accBisType)) {
					return Server.fail("1201", "账户不存在");
				}
				removeAccount(u, acc);
				acc.card.boundTo = null;
				return Server.ok();
			}
		});
		Server.userRoute("get_user_policy_list", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Store.Account a : accounts(u, "1")) {
					JSONObject issr = Store.insurer(a.card.issrId);
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("accId", a.accId);
					m.put("cardNo", a.cardNo);
					m.put("accNoBinName", Store.binName(a.card.issrId, a.card.accNoBin));
					m.put("avaBal", String.valueOf(a.card.avaBal));
					m.put("validEndDate", a.card.validEndDate);
					m.put("issrLogo", issr.getString("logoImg"));
					m.put("companyLogo", issr.getString("companyLogo"));
					list.add(m);
				}
				Map<String, Object> r = Server.ok();
				r.put("policyInfoList", list);
				return r;
			}
		});
		Server.route("update_card_pwd", new Api() {
			public Object handle(Map<String, String> form) {
				Store.Card c = Store.cards.get(s(form, "cardNo"));
				if (c == null) {
					return Server.fail("1101", "卡号不存在");
				}
				String key = Store.seed.getString("cardPwdKey");
				String oldPwd = Store.decrypt(s(form, "oldCardPwd"), key);
				if (oldPwd == null || !oldPwd.equals(c.cardPwd)) {
					return Server.fail("1102", "原卡密码错误");
				}
				String newPwd = Store.decrypt(s(form, "newCardPwd"), key);
				if (newPwd == null || !newPwd.matches("\\d{6}")) {
					return Server.fail("1107", "卡密码须为6位数字");
				}
				c.cardPwd = newPwd;
				return Server.ok();
			}
		});
		Server.route("reset_card_pwd", new Api() {
			public Object handle(Map<String, String> form) {
				Store.Card c = Store.cards.get(s(form, "cardNo"));
				if (c == null) {
					return Server.fail("1101", "卡号不存在");
				}
				if (!Store.smsVerified.contains(c.mobile)) {
					return Server.fail("1008", "请先完成短信验证");
				}
				String pwd = Store.decrypt(s(form, "cardPwd"), Store.seed.getString("cardPwdKey"));
				if (pwd == null || !pwd.matches("\\d{6}")) {
					return Server.fail("1107", "卡密码须为6位数字");
				}
				c.cardPwd = pwd;
				Store.smsVerified.remove(c.mobile);
				return Server.ok();
			}
		});

		// payment accounts
		Server.userRoute("get_user_account_list", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Map<String, Object> r = Server.ok();
				r.put("accInfoList", accInfoList(u, s(form, "accBisType")));
				return r;
			}
		});
		Server.userRoute("set_user_account_info", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				JSONArray list = JSON.parseArray(s(form, "accInfoList"));
				if (list == null) {
					return Server.fail("9999", "账户信息不能为空");
				}
				for (Object o : list) {
					if (Store.account(u, ((JSONObject) o).getString("accId")) == null) {
						return Server.fail("1201", "账户不存在");
					}
				}
				for (Object o : list) {
					JSONObject j = (JSONObject) o;
					Store.Account a = Store.account(u, j.getString("accId"));
					if (j.getString("sfpFlag") != null) {
						a.sfpFlag = j.getString("sfpFlag");
					}
					if (j.getString("accPayOrder") != null) {
						a.accPayOrder = j.getString("accPayOrder");
					}
				}
				return Server.ok();
			}
		});
		Server.userRoute("get_user_sfp_info", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Map<String, Object> r = Server.ok();
				r.put("sfpFlag", u.sfpFlag);
				r.put("dailySfpAmt", u.dailySfpAmt);
				r.put("timelySfpAmt", u.timelySfpAmt);
				return r;
			}
		});
		Server.userRoute("set_user_sfp_info", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Map<String, Object> err = payPwdError(u, s(form, "userPayPwd"));
				if (err != null) {
					return err;
				}
				String flag = s(form, "sfpFlag");
				if (!"0".equals(flag) && !"1".equals(flag)) {
					return Server.fail("9999", "免密标识有误");
				}
				u.sfpFlag = flag;
				if (s(form, "timelySfpAmt").matches("\\d+")) {
					u.timelySfpAmt = s(form, "timelySfpAmt");
				}
				if (s(form, "dailySfpAmt").matches("\\d+")) {
					u.dailySfpAmt = s(form, "dailySfpAmt");
				}
				return Server.ok();
			}
		});
		Server.userRoute("lkl_card_bind_req", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				String cardNo = s(form, "cardNo");
				if (!cardNo.matches("\\d{12,19}")) {
					return Server.fail("1203", "银行卡号有误");
				}
				for (Store.Account a : u.accounts) {
					if ("2".equals(a.accBisType) && cardNo.equals(a.cardNo)) {
						return Server.fail("1202", "该银行卡已绑定");
					}
				}
				if (s(form, "holderName").length() == 0 || s(form, "certNo").length() == 0) {
					return Server.fail("9999", "持卡人信息不完整");
				}
				if (u.certNo != null && u.certNo.length() > 0 && !u.certNo.equalsIgnoreCase(s(form, "certNo"))) {
					return Server.fail("1204", "持卡人身份信息与账户实名信息不一致");
				}
				if (!isMobile(s(form, "mobile"))) {
					return Server.fail("1009", "手机号格式不正确");
				}
				Store.pendingBinds.put(u.mobile, Store.bankAccount(u, cardNo, s(form, "holderName"), s(form, "certType"),
						s(form, "certNo"), s(form, "mobile"), s(form, "expireDate"), s(form, "cvv")));
				Store.sendSms(s(form, "mobile"));
				return Server.ok();
			}
		});
		Server.userRoute("lkl_card_bind_check", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Store.Account acc = Store.pendingBinds.get(u.mobile);
				if (acc == null || !acc.cardNo.equals(s(form, "cardNo"))) {
					return Server.fail("1205", "请先获取短信验证码");
				}
				if (!Store.checkSms(acc.mobile, s(form, "smsCode"))) {
					return Server.fail("1003", "短信验证码错误");
				}
				Store.pendingBinds.remove(u.mobile);
				u.accounts.add(acc);
				setIdentity(u, acc.holderName, acc.certType, acc.certNo);
				return Server.ok();
			}
		});
		Server.userRoute("lkl_acc_query", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Map<String, Object> r = Server.ok();
				r.put("accInfoList", accInfoList(u, "2"));
				return r;
			}
		});
		Server.userRoute("lkl_card_unbind_req", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Map<String, Object> err = payPwdError(u, s(form, "userPayPwd"));
				if (err != null) {
					return err;
				}
				Store.Account acc = Store.account(u, s(form, "accId"));
				if (acc == null || !"2".equals(acc.accBisType)) {
					return Server.fail("1201", "账户不存在");
				}
				removeAccount(u, acc);
				return Server.ok();
			}
		});

		// the update check (URLHelper.APP_UPDATE)
		Server.route("query_upgrade_simply", new Api() {
			public Object handle(Map<String, String> form) {
				JSONObject latest = Store.seed.getJSONObject("appUpdate");
				Map<String, Object> r = Server.ok();
				r.put("isUpdate", newer(latest.getString("softVersion"), s(form, "softVersion")) ? "1" : "0");
				r.put("softVersion", latest.getString("softVersion"));
				r.put("updateDesc", latest.getString("updateDesc"));
				r.put("downloadUrl", "http://" + Server.host + "/c1-soft-support/" + latest.getString("downloadUrl"));
				return r;
			}
		});
	}

	static boolean newer(String latest, String current) {
		String[] a = latest.split("\\.");
		String[] b = current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}
}
