// Stand-in for the app's backend (the hosts in URLHelper): orders, payments, refunds and claims.
package yqbstub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayApi {

	static String s(Map<String, String> form, String key) {
		return AccountApi.s(form, key);
	}

	static long amount(String s) {
		return s.matches("\\d{1,12}") ? Long.parseLong(s) : -1;
	}

	static Store.Order userOrder(Store.User u, Map<String, String> form) {
		Store.Order o = Store.order(s(form, "ordId"), s(form, "ordDate"), s(form, "ordSeq"));
		return o != null && u.mobile.equals(o.owner) ? o : null;
	}

	static Map<String, Object> noOrder() {
		return Server.fail("1301", "订单信息不存在");
	}

	static List<Store.Order> refunds(Store.Order o) {
		List<Store.Order> list = new ArrayList<Store.Order>();
		for (String id : o.refundIds) {
			list.add(Store.order(id, null, null));
		}
		return list;
	}

	static long refunded(Store.Order o) {
		long sum = 0;
		for (Store.Order r : refunds(o)) {
			sum += r.ordAmt;
		}
		return sum;
	}

	/** What the insurance accounts paid (or, for a refund, got back) in this order. */
	static long insured(Store.Order o) {
		long sum = 0;
		for (Store.Payment p : o.payments) {
			if ("1".equals(p.accBisType) && "00".equals(p.payStat)) {
				sum += p.payAmt;
			}
		}
		return sum;
	}

	static Store.Payment insurancePayment(Store.Order o) {
		for (Store.Payment p : o.payments) {
			if ("1".equals(p.accBisType) && "00".equals(p.payStat)) {
				return p;
			}
		}
		return null;
	}

	static String ordRefStat(Store.Order o) {
		long r = refunded(o);
		return r == 0 ? "" : r >= o.paidAmt ? "00" : "02";
	}

	static boolean inDates(Store.Order o, Map<String, String> form) {
		String begin = s(form, "beginOrdDate");
		String end = s(form, "endOrdDate");
		return (begin.length() == 0 || o.ordDate.compareTo(begin) >= 0) && (end.length() == 0 || o.ordDate.compareTo(end) <= 0);
	}

	static <T> List<T> page(List<T> list, Map<String, String> form) {
		long size = amount(s(form, "pageSize"));
		long no = amount(s(form, "pageNo"));
		if (size <= 0) {
			return no > 1 ? list.subList(0, 0) : list;
		}
		int from = (int) (Math.max(no, 1) - 1) * (int) size;
		return list.subList(Math.min(from, list.size()), (int) Math.min(from + size, list.size()));
	}

	static List<Store.Order> userOrders(Store.User u) {
		List<Store.Order> list = new ArrayList<Store.Order>();
		for (Store.Order o : Store.orders) {
			if (u.mobile.equals(o.owner) && "01".equals(o.ordType)) {
				list.add(o);
			}
		}
		Collections.sort(list, new Comparator<Store.Order>() {
			@Override
			public int compare(Store.Order a, Store.Order b) {
				return b.ordRegTime.compareTo(a.ordRegTime);
			}
		});
		return list;
	}

	static Map<String, Object> paymentJson(Store.Payment p) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("payDate", p.payDate);
		m.put("paySeq", p.paySeq);
		m.put("issrName", p.issrName);
		m.put("payAccount", p.payAccount);
		m.put("payAmt", String.valueOf(p.payAmt));
		m.put("payStat", p.payStat);
		m.put("payFinTime", p.payFinTime);
		m.put("chnlDate", p.chnlDate);
		m.put("chnlSeq", p.chnlSeq);
		m.put("payType", p.payType);
		m.put("accName", p.accName);
		m.put("issrLogo", p.issrLogo);
		return m;
	}

	static String now() {
		return Store.format("yyyyMMddHHmmss", new Date());
	}

	static void paid(Store.Order o, Store.Payment p) {
		p.payStat = "00";
		p.payFinTime = now();
		o.paidAmt += p.payAmt;
		if (o.paidAmt >= o.ordAmt) {
			o.ordStat = "00";
			o.ordPayFinTime = p.payFinTime;
		} else {
			o.ordStat = "02";
		}
	}

	static Map<String, Object> payResult(Store.Order o, Store.Payment p, String desc) {
		Map<String, Object> r = Server.ok();
		r.put("ordStat", o.ordStat);
		r.put("payDate", p.payDate);
		r.put("paySeq", p.paySeq);
		r.put("payStat", p.payStat);
		r.put("payResultDesc", desc);
		r.put("chnlDate", p.chnlDate);
		r.put("chnlSeq", p.chnlSeq);
		return r;
	}

	static void register() {
		Server.userRoute("direct_create_order", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				JSONArray details = JSON.parseArray(s(form, "orderDetail"));
				long amt = amount(s(form, "orderAmt"));
				long sum = 0;
				if (details == null || details.isEmpty()) {
					return Server.fail("9999", "订单明细不能为空");
				}
				for (Object d : details) {
					JSONObject j = (JSONObject) d;
					sum += amount(j.getString("price")) * amount(j.getString("quantity"));
				}
				if (amt <= 0 || amt != sum) {
					return Server.fail("1303", "订单金额有误");
				}
				Date when = new Date();
				Store.Order o = new Store.Order();
				o.ordDate = Store.format("yyyyMMdd", when);
				o.ordSeq = Store.nextId();
				o.ordId = o.ordDate + o.ordSeq;
				o.ordRegTime = Store.format("yyyyMMddHHmmss", when);
				o.owner = u.mobile;
				o.merId = s(form, "merId");
				o.merNick = Store.merchantName(o.merId);
				o.depName = o.merNick;
				o.ordAmt = amt;
				o.policyPayType = "1";
				for (Object d : details) {
					JSONObject j = (JSONObject) d;
					JSONObject line = new JSONObject(true);
					line.put("itemName", j.getString("itemName"));
					line.put("quantity", j.getString("quantity"));
					line.put("price", j.getString("price"));
					line.put("std", j.getString("std"));
					line.put("unit", j.getString("unit"));
					o.ordDetail.add(line);
				}
				Store.orders.add(o);
				Map<String, Object> result = new LinkedHashMap<String, Object>();
				result.put("qrUrl", null);
				result.put("orderId", o.ordId);
				result.put("orderAmt", String.valueOf(o.ordAmt));
				result.put("orderDate", o.ordDate);
				result.put("orderSeq", o.ordSeq);
				result.put("orderStatus", o.ordStat);
				result.put("orderDetial", s(form, "orderDetail"));
				result.put("merNick", o.merNick);
				result.put("merFullName", o.merNick);
				result.put("userId", u.mobile);
				Map<String, Object> r = Server.ok();
				r.put("result", result);
				return r;
			}
		});
		Server.userRoute("order_bind_user", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Store.Order o = Store.order(s(form, "ordId"), null, null);
				if (o == null || !"01".equals(o.ordType)) {
					return noOrder();
				}
				if (o.owner != null && !o.owner.equals(u.mobile)) {
					return Server.fail("1304", "订单已被其他用户绑定");
				}
				if (!"01".equals(o.ordStat) && !"02".equals(o.ordStat)) {
					return Server.fail("0041", "00".equals(o.ordStat) ? "订单已支付" : "订单已失效");
				}
				o.owner = u.mobile;
				return Server.ok();
			}
		});
		Server.userRoute("query_order_list", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				String stat = s(form, "ordStat");
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Store.Order o : userOrders(u)) {
					boolean match = stat.length() == 0
							|| "00".equals(stat) && "00".equals(o.ordStat)
							|| "01".equals(stat) && ("01".equals(o.ordStat) || "02".equals(o.ordStat))
							|| "02".equals(stat) && !o.refundIds.isEmpty()
							|| "03".equals(stat) && ("99".equals(o.ordStat) || "03".equals(o.ordStat) || "04".equals(o.ordStat));
					if (!match || !inDates(o, form)) {
						continue;
					}
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("ordId", o.ordId);
					m.put("ordRegTime", o.ordRegTime);
					m.put("ordType", o.ordType);
					m.put("ordStat", o.ordStat);
					m.put("merNick", o.merNick);
					m.put("depName", o.depName);
					m.put("ordAmt", String.valueOf(o.ordAmt));
					m.put("ordRefStat", ordRefStat(o));
					list.add(m);
				}
				Map<String, Object> r = Server.ok();
				r.put("ordInfoList", page(list, form));
				return r;
			}
		});
		Server.userRoute("query_single_order", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Store.Order o = userOrder(u, form);
				if (o == null) {
					return noOrder();
				}
				List<Map<String, Object>> pays = new ArrayList<Map<String, Object>>();
				for (Store.Payment p : o.payments) {
					pays.add(paymentJson(p));
				}
				StringBuilder ids = new StringBuilder();
				for (String id : o.refundIds) {
					ids.append(ids.length() == 0 ? "" : "|").append(id);
				}
				Map<String, Object> r = Server.ok();
				r.put("ordId", o.ordId);
				r.put("ordDate", o.ordDate);
				r.put("ordSeq", o.ordSeq);
				r.put("ordType", o.ordType);
				r.put("ordStat", o.ordStat);
				r.put("ordRegTime", o.ordRegTime);
				r.put("ordPayFinTime", o.ordPayFinTime);
				r.put("merNick", o.merNick);
				r.put("depName", o.depName);
				r.put("ordAmt", String.valueOf(o.ordAmt));
				r.put("paidAmt", String.valueOf(o.paidAmt));
				r.put("addiInfo", o.addiInfo);
				r.put("ordRefAmt", String.valueOf(refunded(o)));
				r.put("ordRefIdList", ids.toString());
				r.put("ordDetail", o.ordDetail);
				r.put("payInfoList", pays);
				return r;
			}
		});
		Server.route("policy_adjust", new Api() {
			public Object handle(Map<String, String> form) {
				Store.Account acc = Store.account(s(form, "accId"));
				if (acc == null || !"1".equals(acc.accBisType)) {
					return Server.fail("1201", "账户不存在");
				}
				Store.Order o = Store.order(s(form, "ordId"), s(form, "ordDate"), s(form, "ordSeq"));
				if (o == null || !acc.card.boundTo.equals(o.owner) && o.owner != null) {
					return noOrder();
				}
				long adjust = Math.min(o.ordAmt - o.paidAmt, acc.card.avaBal);
				if (acc.card.validEndDate.compareTo(Store.format("yyyyMMdd", new Date())) < 0) {
					adjust = 0;
				}
				Map<String, Object> r = Server.ok();
				r.put("adjustAmt", String.valueOf(Math.max(adjust, 0)));
				return r;
			}
		});
		Server.userRoute("pay_order", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Store.Order o = Store.order(s(form, "ordId"), s(form, "ordDate"), s(form, "ordSeq"));
				if (o == null || !"01".equals(o.ordType) || o.owner != null && !o.owner.equals(u.mobile)) {
					return noOrder();
				}
				if (!"01".equals(o.ordStat) && !"02".equals(o.ordStat)) {
					return Server.fail("0041", "00".equals(o.ordStat) ? "订单已支付" : "订单已失效");
				}
				Store.Account acc = Store.account(u, s(form, "payAccount"));
				if (acc == null) {
					return Server.fail("1201", "账户不存在");
				}
				long amt = amount(s(form, "payAmt"));
				if (amt <= 0 || amt > o.ordAmt - o.paidAmt) {
					return Server.fail("1303", "支付金额有误");
				}
				String instr = s(form, "payInstr");
				int bar = instr.indexOf('|');
				String pwd = bar < 0 ? instr : instr.substring(0, bar);
				String sms = bar < 0 ? "" : instr.substring(bar + 1);
				if (pwd.length() == 0) {
					long limit = amount(u.timelySfpAmt);
					if (!"1".equals(u.sfpFlag) || !"1".equals(acc.sfpFlag) || amt > limit) {
						return Server.fail("1005", "请输入支付密码");
					}
				} else {
					Map<String, Object> err = AccountApi.payPwdError(u, pwd);
					if (err != null) {
						return err;
					}
				}
				if ("1".equals(acc.accBisType)) {
					if (acc.card.validEndDate.compareTo(Store.format("yyyyMMdd", new Date())) < 0) {
						return Server.fail("1306", "保单已过期");
					}
					if (acc.card.avaBal < amt) {
						return Server.fail("1302", "保险账户余额不足");
					}
					acc.card.avaBal -= amt;
					Store.Payment p = Store.payment(acc, amt, new Date());
					p.payType = "1001";
					o.payments.add(p);
					o.owner = u.mobile;
					paid(o, p);
					return payResult(o, p, "支付成功");
				}
				if (s(form, "payContent").length() == 0) {
					Store.Payment p = Store.payment(acc, amt, new Date());
					p.payType = "1004";
					p.payStat = "01";
					o.payments.add(p);
					o.owner = u.mobile;
					Store.sendSms(acc.mobile);
					return payResult(o, p, "短信验证码已发送");
				}
				Store.Payment p = null;
				for (Store.Payment q : o.payments) {
					if ("01".equals(q.payStat) && q.chnlSeq.equals(s(form, "payContent")) && q.paySeq.equals(s(form, "paySeq"))) {
						p = q;
					}
				}
				if (p == null || p.payAmt != amt || !acc.accId.equals(p.payAccount)) {
					return Server.fail("1307", "支付流水不存在");
				}
				if (!Store.checkSms(acc.mobile, sms)) {
					return Server.fail("1003", "短信验证码错误");
				}
				paid(o, p);
				return payResult(o, p, "支付成功");
			}
		});
		Server.userRoute("query_user_policy_pay_list", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				String all = s(form, "isAllPolicy");
				boolean hasRef = "1".equals(s(form, "hasRef"));
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Store.Order o : userOrders(u)) {
					Store.Payment p = insurancePayment(o);
					if (p == null || !inDates(o, form)) {
						continue;
					}
					long paid = insured(o);
					boolean refunded = insuranceRefundIds(o).length() > 0;
					if ("1".equals(all) && paid != o.ordAmt || "2".equals(all) && paid >= o.ordAmt || hasRef && !refunded) {
						continue;
					}
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("ordId", o.ordId);
					m.put("issrName", p.issrName);
					m.put("policyPayFinTime", p.payFinTime);
					m.put("policyPayAmt", String.valueOf(paid));
					m.put("ordAmt", String.valueOf(o.ordAmt));
					m.put("policyPayType", o.policyPayType);
					m.put("policyPayRefStat", refunded ? "02" : "01");
					list.add(m);
				}
				Map<String, Object> r = Server.ok();
				r.put("policyPayList", page(list, form));
				return r;
			}
		});
		Server.userRoute("query_policy_pay_detail", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Store.Order o = userOrder(u, form);
				if (o == null) {
					return noOrder();
				}
				Store.Payment p = insurancePayment(o);
				if (p == null) {
					return Server.fail("1308", "该订单无理赔记录");
				}
				long refAmt = 0;
				if ("02".equals(o.ordType)) {
					refAmt = insured(o);
				} else {
					for (Store.Order ref : refunds(o)) {
						refAmt += insured(ref);
					}
				}
				Map<String, Object> r = Server.ok();
				r.put("merId", o.merId);
				r.put("merOrdId", o.ordId);
				r.put("merOrdDate", o.ordDate);
				r.put("ordId", o.ordId);
				r.put("ordDate", o.ordDate);
				r.put("ordSeq", o.ordSeq);
				r.put("policyPayType", o.policyPayType);
				r.put("policyPayFinTime", p.payFinTime);
				r.put("accName", p.accName);
				r.put("issrName", p.issrName);
				r.put("issrLogo", p.issrLogo);
				r.put("merNick", o.merNick);
				r.put("depName", o.depName);
				Store.Order claim = "02".equals(o.ordType) ? Store.order(o.refOf, null, null) : o;
				r.put("policyPayAmt", String.valueOf(insured(claim)));
				r.put("ordAmt", String.valueOf(claim.ordAmt));
				r.put("policyPayRefAmt", String.valueOf(refAmt));
				r.put("policyPayRefIdList", "02".equals(o.ordType) ? "" : insuranceRefundIds(o));
				r.put("policyPayDetail", o.ordDetail);
				return r;
			}
		});
	}

	static String insuranceRefundIds(Store.Order o) {
		StringBuilder ids = new StringBuilder();
		for (Store.Order ref : refunds(o)) {
			if (insured(ref) > 0) {
				ids.append(ids.length() == 0 ? "" : "|").append(ref.ordId);
			}
		}
		return ids.toString();
	}
}
