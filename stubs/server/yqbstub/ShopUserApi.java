// Stand-in for the app's backend (the hosts in URLHelper): each user's delivery addresses, coupons and appointments.
package yqbstub;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ShopUserApi {

	/** What one user holds here: addresses (in the user's order), coupons and appointments. */
	public static class Holder {
		public List<JSONObject> addresses = new ArrayList<JSONObject>();
		public List<JSONObject> coupons = new ArrayList<JSONObject>();
		public List<JSONObject> subs = new ArrayList<JSONObject>();
	}

	private static JSONObject seedSeen;
	private static Map<String, Holder> holders;

	/** The user's holder; rebuilt from the seed whenever Store.reset() has loaded it anew. */
	public static Holder holder(Store.User u) {
		if (seedSeen != Store.seed) {
			seedSeen = Store.seed;
			holders = new HashMap<String, Holder>();
			load("userAddresses", "addresses");
			load("userCoupons", "coupons");
			load("userSubs", "subs");
		}
		Holder h = holders.get(u.mobile);
		if (h == null) {
			h = new Holder();
			holders.put(u.mobile, h);
		}
		return h;
	}

	private static void load(String key, String field) {
		JSONObject byMobile = Store.seed.getJSONObject(key);
		if (byMobile == null) {
			return;
		}
		for (String mobile : byMobile.keySet()) {
			Holder h = holders.get(mobile);
			if (h == null) {
				h = new Holder();
				holders.put(mobile, h);
			}
			for (Object o : byMobile.getJSONArray(mobile)) {
				JSONObject j = ((JSONObject) o).clone();
				if ("addresses".equals(field)) {
					h.addresses.add(j);
				} else if ("coupons".equals(field)) {
					j.put("validStartDate", Store.format("yyyyMMdd", Store.daysAgo(j.getIntValue("startDaysAgo"))) + "000000");
					j.put("validEndDate", Store.format("yyyyMMdd", Store.daysAgo(-j.getIntValue("validDays"))) + "235959");
					h.coupons.add(j);
				} else {
					seedSub(j);
					h.subs.add(j);
				}
			}
		}
	}

	/** A seeded appointment: its times come from daysAgo (creation) and bookInDays (the visit, negative for past ones). */
	private static void seedSub(JSONObject j) {
		JSONObject mer = ShopApi.find("merchants", "merId", j.getString("merId"));
		JSONObject dep = ShopApi.find("departments", "departmentId", j.getString("depId"));
		String day = Store.format("yyyyMMdd", Store.daysAgo(-j.getIntValue("bookInDays")));
		j.put("createTime", Store.format("yyyyMMdd", Store.daysAgo(j.getIntValue("daysAgo"))) + "103000");
		j.put("merType", mer.getString("merType"));
		j.put("merLogo", mer.getString("merLogo"));
		j.put("merFullname", mer.getString("merFullName"));
		j.put("depName", dep.getString("departmentName"));
		j.put("address", dep.getString("address"));
		j.put("bookMobile", dep.getString("linkMobile"));
		j.put("userBookDateStart", day + j.getString("timeStart"));
		j.put("userBookDateEnd", day + j.getString("timeEnd"));
		j.put("appoTime", day + j.getString("timeStart"));
		j.put("expireTime", day + j.getString("timeEnd") + "00");
		j.put("subsStatDesc", statDesc(j.getString("subsStat")));
	}

	static void register() {
		// delivery addresses
		Server.userRoute("get_user_address_list", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				List<Object> res = new ArrayList<Object>();
				for (JSONObject a : holder(u).addresses) {
					res.add(address(a));
				}
				LinkedHashMap<String, Object> m = Server.ok();
				m.put("result", res);
				return m;
			}
		});
		Server.userRoute("find_user_address", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				JSONObject a = byId(holder(u).addresses, "addressId", form.get("addressId"));
				if (a == null) {
					return Server.fail("2101", "收货地址不存在");
				}
				LinkedHashMap<String, Object> m = Server.ok();
				m.put("result", address(a));
				return m;
			}
		});
		Server.userRoute("add_user_address", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Object error = addressError(form);
				if (error != null) {
					return error;
				}
				Holder h = holder(u);
				JSONObject a = new JSONObject();
				a.put("addressId", Store.nextId());
				fill(a, form);
				a.put("isDefault", "0");
				h.addresses.add(a);
				if ("1".equals(form.get("isDefault")) || h.addresses.size() == 1) {
					makeDefault(h, a);
				}
				LinkedHashMap<String, Object> m = Server.ok();
				m.put("addressId", a.getString("addressId"));
				return m;
			}
		});
		Server.userRoute("update_user_address", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Holder h = holder(u);
				JSONObject a = byId(h.addresses, "addressId", form.get("addressId"));
				if (a == null) {
					return Server.fail("2101", "收货地址不存在");
				}
				Object error = addressError(form);
				if (error != null) {
					return error;
				}
				fill(a, form);
				if ("1".equals(form.get("isDefault"))) {
					makeDefault(h, a);
				}
				return Server.ok();
			}
		});
		Server.userRoute("order_user_address", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Holder h = holder(u);
				List<JSONObject> ordered = new ArrayList<JSONObject>();
				for (String id : AccountApi.s(form, "addressIdsStr").split("#")) {
					JSONObject a = byId(h.addresses, "addressId", id);
					if (a == null) {
						if (id.length() == 0) {
							continue;
						}
						return Server.fail("2101", "收货地址不存在");
					}
					if (!ordered.contains(a)) {
						ordered.add(a);
					}
				}
				for (JSONObject a : h.addresses) {
					if (!ordered.contains(a)) {
						ordered.add(a);
					}
				}
				h.addresses = ordered;
				return Server.ok();
			}
		});
		Server.userRoute("delete_user_address", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Holder h = holder(u);
				JSONObject a = byId(h.addresses, "addressId", form.get("addressId"));
				if (a == null) {
					return Server.fail("2101", "收货地址不存在");
				}
				h.addresses.remove(a);
				if ("1".equals(a.getString("isDefault")) && !h.addresses.isEmpty()) {
					makeDefault(h, h.addresses.get(0));
				}
				return Server.ok();
			}
		});

		// coupons
		Server.userRoute("get_user_coupon_list", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				List<Object> res = new ArrayList<Object>();
				for (JSONObject c : holder(u).coupons) {
					if (ShopApi.empty(form.get("couponStat")) || form.get("couponStat").equals(couponStat(c))) {
						res.add(coupon(c, true));
					}
				}
				return ShopApi.paged(res, form, 10);
			}
		});
		Server.userRoute("find_user_coupon", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) throws Exception {
				JSONObject c = byId(holder(u).coupons, "couponGenId", form.get("couponGenId"));
				if (c == null) {
					return Server.fail("2201", "卡券不存在");
				}
				LinkedHashMap<String, Object> e = coupon(c, false);
				e.put("couponCode", qrPng(c.getString("couponPwd")));
				LinkedHashMap<String, Object> m = Server.ok();
				m.put("result", e);
				return m;
			}
		});

		// appointments
		Server.userRoute("subs_apply", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				JSONObject mer = ShopApi.find("merchants", "merId", form.get("merId"));
				if (mer == null) {
					return Server.fail("2002", "商户不存在");
				}
				JSONObject dep = ShopApi.find("departments", "departmentId", form.get("depId"));
				if (dep == null || !dep.getString("merId").equals(mer.getString("merId"))) {
					return Server.fail("2004", "门店不存在");
				}
				Holder h = holder(u);
				JSONObject s = new JSONObject();
				s.put("subsId", Store.nextId());
				s.put("merId", mer.getString("merId"));
				s.put("merType", mer.getString("merType"));
				s.put("merLogo", mer.getString("merLogo"));
				s.put("merFullname", mer.getString("merFullName"));
				s.put("depId", dep.getString("departmentId"));
				s.put("depName", dep.getString("departmentName"));
				s.put("address", dep.getString("address"));
				s.put("bookMobile", ShopApi.empty(dep.getString("linkMobile")) ? mer.getString("linkMobile") : dep.getString("linkMobile"));
				s.put("appoDesc", AccountApi.s(form, "msg"));
				s.put("createTime", Store.format("yyyyMMddHHmmss", new Date()));
				if ("02".equals(form.get("bookType"))) {
					Object error = physical(u, h, s, dep, form);
					if (error != null) {
						return error;
					}
				} else {
					if (!"1".equals(mer.getString("isBook"))) {
						return Server.fail("2302", "该商户暂不支持预约");
					}
					String start = AccountApi.s(form, "dateStart");
					String end = AccountApi.s(form, "dateEnd");
					if (parse("yyyyMMddHHmm", start) == null || parse("yyyyMMddHHmm", end) == null || end.compareTo(start) <= 0) {
						return Server.fail("9999", "预约时间格式不正确");
					}
					if ((end + "00").compareTo(Store.format("yyyyMMddHHmmss", new Date())) <= 0) {
						return Server.fail("2303", "预约时间已过，请重新选择");
					}
					s.put("userBookDateStart", start);
					s.put("userBookDateEnd", end);
					s.put("appoTime", start);
					s.put("appoItem", mer.getString("merBusiName"));
					s.put("doctor", "");
					s.put("expireTime", end + "00");
				}
				s.put("subsStat", "01");
				s.put("subsStatDesc", statDesc("01"));
				h.subs.add(s);
				LinkedHashMap<String, Object> m = Server.ok();
				m.put("subsId", s.getString("subsId"));
				m.put("bookMobile", s.getString("bookMobile"));
				return m;
			}
		});
		Server.userRoute("subs_list", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				String now = Store.format("yyyyMMddHHmmss", new Date());
				List<JSONObject> subs = new ArrayList<JSONObject>();
				for (JSONObject s : holder(u).subs) {
					boolean expired = s.getString("expireTime").compareTo(now) < 0;
					String stat = form.get("subsStat");
					if ((ShopApi.empty(stat) || "01".equals(stat) == expired)
							&& (ShopApi.empty(form.get("merId")) || form.get("merId").equals(s.getString("merId")))
							&& (ShopApi.empty(form.get("depId")) || form.get("depId").equals(s.getString("depId")))) {
						subs.add(s);
					}
				}
				Collections.sort(subs, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return b.getString("createTime").compareTo(a.getString("createTime"));
					}
				});
				List<Object> res = new ArrayList<Object>();
				for (JSONObject s : subs) {
					LinkedHashMap<String, Object> e = new LinkedHashMap<String, Object>();
					for (String k : new String[] { "subsId", "merType", "merLogo", "merFullname", "subsStat", "createTime" }) {
						e.put(k, s.getString(k));
					}
					res.add(e);
				}
				LinkedHashMap<String, Object> m = ShopApi.paged(res, form, 10);
				m.put("subsList", m.remove("result"));
				return m;
			}
		});
		Server.userRoute("subs_detail", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				JSONObject s = byId(holder(u).subs, "subsId", form.get("subsId"));
				if (s == null) {
					return Server.fail("2301", "预约不存在");
				}
				LinkedHashMap<String, Object> e = new LinkedHashMap<String, Object>();
				boolean v11 = "1.1".equals(form.get("version"));
				for (String k : new String[] { "subsId", "merId", "merFullname", "depId", "depName", "address", "subsStat", "subsStatDesc",
						"appoItem", "appoTime", "doctor", "appoDesc", "section", "createTime", "userBookDateStart", "userBookDateEnd",
						"bookMobile", "expressReceiver", "expressMobile", "expressAddress", "expressZipCode", "bookStartTime",
						"bookEndTime", "userName", "gender", "certType", "certNo", "birth", "marriageStatus" }) {
					e.put(v11 && "merFullname".equals(k) ? "merFullName" : k, s.getString(k));
				}
				LinkedHashMap<String, Object> m = Server.ok();
				m.put(v11 ? "result" : "subsDetail", e);
				return m;
			}
		});
		Server.userRoute("subs_cancel", new Server.UserApi() {
			public Object handle(Store.User u, Map<String, String> form) {
				Holder h = holder(u);
				JSONObject s = byId(h.subs, "subsId", form.get("subsId"));
				if (s == null) {
					return Server.fail("2301", "预约不存在");
				}
				if (!"01".equals(s.getString("subsStat")) && !"02".equals(s.getString("subsStat"))) {
					return Server.fail("2304", "该预约当前状态不可取消");
				}
				s.put("subsStat", "07");
				s.put("subsStatDesc", statDesc("07"));
				JSONObject c = byId(h.coupons, "couponGenId", s.getString("couponGenId"));
				if (c != null) {
					c.put("userCouponStat", "1");
					c.put("isBook", "1");
				}
				LinkedHashMap<String, Object> m = Server.ok();
				m.put("resultDesc", "预约已取消");
				return m;
			}
		});
	}

	/** The exam part of subs_apply (bookType 02): a bookable coupon of the user, a store of its item, a day the store takes. */
	private static Object physical(Store.User u, Holder h, JSONObject s, JSONObject dep, Map<String, String> form) {
		JSONObject c = byId(h.coupons, "couponGenId", form.get("couponGenId"));
		if (c == null) {
			return Server.fail("2201", "卡券不存在");
		}
		if (!"1".equals(couponStat(c)) || !"1".equals(c.getString("isBook"))) {
			return Server.fail("2202", "该卡券不可预约");
		}
		JSONObject item = couponItem(c);
		if (item == null || !ShopApi.itemDeps(item, null, null).contains(dep)) {
			return Server.fail("2203", "该门店不适用此卡券");
		}
		JSONObject a = byId(h.addresses, "addressId", form.get("addressId"));
		if (a == null) {
			return Server.fail("2101", "收货地址不存在");
		}
		if (ShopApi.empty(form.get("userName")) || ShopApi.empty(form.get("certNo"))) {
			return Server.fail("2305", "体检人信息不完整");
		}
		String start = AccountApi.s(form, "bookStartTime");
		Date day = start.length() >= 8 ? parse("yyyyMMdd", start.substring(0, 8)) : null;
		if (day == null || !bookable(dep, day)) {
			return Server.fail("2306", "所选日期不可预约");
		}
		String date = start.substring(0, 8);
		s.put("couponGenId", c.getString("couponGenId"));
		s.put("appoItem", item.getString("itemName"));
		s.put("appoTime", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8));
		s.put("doctor", "");
		s.put("section", "");
		s.put("bookStartTime", start);
		s.put("bookEndTime", AccountApi.s(form, "bookEndTime"));
		s.put("userBookDateStart", date + "0000");
		s.put("userBookDateEnd", date + "2359");
		s.put("expireTime", date + "235959");
		s.put("userName", form.get("userName"));
		s.put("gender", AccountApi.s(form, "gender"));
		s.put("certType", AccountApi.s(form, "certType"));
		s.put("certNo", form.get("certNo"));
		s.put("birth", AccountApi.s(form, "birth"));
		s.put("marriageStatus", AccountApi.s(form, "marriageStatus"));
		LinkedHashMap<String, Object> addr = address(a);
		s.put("expressReceiver", addr.get("conName"));
		s.put("expressMobile", addr.get("conPhone"));
		s.put("expressAddress", addr.get("addressFull"));
		s.put("expressZipCode", addr.get("zip"));
		c.put("userCouponStat", "0");
		c.put("isBook", "0");
		return null;
	}

	/** A day inside the store's booking window (bookDayFrom..bookDayTo days ahead) and not one of its offDays (1 = Monday). */
	private static boolean bookable(JSONObject dep, Date day) {
		Date today = parse("yyyyMMdd", Store.format("yyyyMMdd", new Date()));
		long ahead = Math.round((day.getTime() - today.getTime()) / 86400000.0);
		if (ahead < Math.max(0, dep.getIntValue("bookDayFrom")) || dep.getString("bookDayTo") != null && ahead > dep.getIntValue("bookDayTo")) {
			return false;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		String weekday = String.valueOf((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		String offDays = dep.getString("offDays");
		for (String off : (offDays == null ? "" : offDays).split(",")) {
			if (off.trim().equals(weekday)) {
				return false;
			}
		}
		return true;
	}

	private static Object addressError(Map<String, String> form) {
		if (ShopApi.empty(form.get("conName"))) {
			return Server.fail("9999", "收货人姓名不能为空");
		}
		if (ShopApi.empty(form.get("conPhone"))) {
			return Server.fail("9999", "联系电话不能为空");
		}
		if (ShopApi.empty(form.get("addressShow"))) {
			return Server.fail("9999", "详细地址不能为空");
		}
		if (ShopApi.find("cities", "cityId", form.get("cityId")) == null) {
			return Server.fail("2001", "城市不存在");
		}
		return null;
	}

	private static void fill(JSONObject a, Map<String, String> form) {
		a.put("conName", form.get("conName").trim());
		a.put("conPhone", form.get("conPhone").trim());
		a.put("cityId", form.get("cityId"));
		a.put("addressShow", form.get("addressShow").trim());
		a.put("zip", AccountApi.s(form, "zip"));
	}

	private static void makeDefault(Holder h, JSONObject def) {
		for (JSONObject a : h.addresses) {
			a.put("isDefault", a == def ? "1" : "0");
		}
	}

	private static LinkedHashMap<String, Object> address(JSONObject a) {
		JSONObject city = ShopApi.find("cities", "cityId", a.getString("cityId"));
		JSONObject province = ShopApi.find("provinces", "provinceId", city.getString("provinceId"));
		LinkedHashMap<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("addressId", a.getString("addressId"));
		e.put("conName", a.getString("conName"));
		e.put("conPhone", a.getString("conPhone"));
		e.put("addressShow", a.getString("addressShow"));
		e.put("provinceId", province.getString("provinceId"));
		e.put("provinceName", province.getString("provinceName"));
		e.put("cityId", city.getString("cityId"));
		e.put("cityName", city.getString("cityName"));
		e.put("zip", a.getString("zip"));
		String full = province.getString("provinceName").equals(city.getString("cityName")) ? city.getString("cityName")
				: province.getString("provinceName") + city.getString("cityName");
		e.put("addressFull", full + a.getString("addressShow"));
		e.put("isDefault", a.getString("isDefault"));
		return e;
	}

	/** 1 valid, 0 used, 2 expired (a valid coupon past its end date). */
	private static String couponStat(JSONObject c) {
		String stat = c.getString("userCouponStat");
		if ("1".equals(stat) && c.getString("validEndDate").compareTo(Store.format("yyyyMMddHHmmss", new Date())) < 0) {
			return "2";
		}
		return stat;
	}

	private static JSONObject couponItem(JSONObject c) {
		for (JSONObject i : ShopApi.list("items")) {
			if (i.getString("itemId").equals(c.getString("itemId")) && i.getString("merId").equals(c.getString("merId"))) {
				return i;
			}
		}
		return null;
	}

	private static LinkedHashMap<String, Object> coupon(JSONObject c, boolean inList) {
		JSONObject mer = ShopApi.find("merchants", "merId", c.getString("merId"));
		JSONObject item = couponItem(c);
		LinkedHashMap<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("couponGenId", c.getString("couponGenId"));
		e.put("merId", c.getString("merId"));
		e.put("merNick", mer.getString("merNick"));
		e.put("merFullName", mer.getString("merFullName"));
		e.put("purchasePrice", c.getString("purchasePrice"));
		e.put("userCouponStat", couponStat(c));
		e.put("couponName", c.getString("couponName"));
		e.put("validEndDate", c.getString("validEndDate"));
		e.put("couponPic", c.getString("couponPic"));
		e.put("couponType", c.getString("couponType"));
		e.put("couponDesc", c.getString("couponDesc"));
		e.put("itemId", c.getString("itemId"));
		e.put("itemPics", item == null ? "" : item.getString("itemPics"));
		e.put("couponPwd", c.getString("couponPwd"));
		if (inList) {
			e.put("validStartDate", c.getString("validStartDate"));
			e.put("merType", mer.getString("merType"));
			e.put("isBook", c.getString("isBook"));
		}
		return e;
	}

	/** The coupon's QR code as the app decodes it (Base64 of a PNG). */
	private static String qrPng(String text) throws Exception {
		BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < bits.getWidth(); x++) {
			for (int y = 0; y < bits.getHeight(); y++) {
				img.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	private static String statDesc(String stat) {
		if ("02".equals(stat)) {
			return "商户已确认";
		} else if ("03".equals(stat)) {
			return "商户已取消";
		} else if ("04".equals(stat)) {
			return "客户已到";
		} else if ("05".equals(stat)) {
			return "客户未到";
		} else if ("07".equals(stat)) {
			return "用户已取消";
		}
		return "已申请";
	}

	private static JSONObject byId(List<JSONObject> list, String key, String id) {
		for (JSONObject o : list) {
			if (id != null && id.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	private static Date parse(String pattern, String s) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern);
			f.setLenient(false);
			return s.length() == pattern.length() ? f.parse(s) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
