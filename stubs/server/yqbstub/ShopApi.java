// Stand-in for the app's backend (the hosts in URLHelper): merchant, store, item, doctor, brand, province and city endpoints.
package yqbstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopApi {

	static void register() {
		Server.route("get_province_list", new Api() {
			public Object handle(Map<String, String> form) {
				LinkedHashMap<String, Object> m = Server.ok();
				m.put("result", list("provinces"));
				return m;
			}
		});
		Server.route("get_city_list", new Api() {
			public Object handle(Map<String, String> form) {
				String provinceId = form.get("provinceId");
				String cityId = form.get("cityId");
				List<Object> res = new ArrayList<Object>();
				for (JSONObject c : list("cities")) {
					if ((empty(provinceId) || provinceId.equals(c.getString("provinceId")))
							&& (empty(cityId) || cityId.equals(c.getString("cityId")))) {
						res.add(c);
					}
				}
				if (res.isEmpty()) {
					return Server.fail("2001", "城市不存在");
				}
				LinkedHashMap<String, Object> m = Server.ok();
				m.put("result", res);
				return m;
			}
		});
		Server.route("get_merchant_list", new Api() {
			public Object handle(Map<String, String> form) {
				List<Object> res = new ArrayList<Object>();
				for (JSONObject mer : list("merchants")) {
					if (inTypes(mer, form.get("merType")) && merInCity(mer, form.get("cityId"))
							&& same(form.get("merId"), mer.getString("merId"))
							&& same(form.get("parentMerId"), mer.getString("parentMerId"))
							&& flag(form.get("isVip"), mer.getString("isVip"))
							&& flag(form.get("isBook"), mer.getString("isBook"))) {
						res.add(merchant(mer));
					}
				}
				return paged(res, "0".equals(form.get("isPage")) ? null : form, 20);
			}
		});
		Server.route("get_department_list", new Api() {
			public Object handle(Map<String, String> form) {
				String merId = form.get("merId");
				List<JSONObject> deps = new ArrayList<JSONObject>();
				for (JSONObject dep : list("departments")) {
					JSONObject mer = find("merchants", "merId", dep.getString("merId"));
					if ((empty(merId) ? inTypes(mer, form.get("merType")) : merId.equals(dep.getString("merId")))
							&& depInCity(dep, form.get("cityId"))
							&& flag(form.get("isDiabetes"), dep.getString("isDiabetes"))
							&& flag(form.get("isYibao"), dep.getString("isYibao"))
							&& flag(form.get("isTop"), dep.getString("isTop"))) {
						deps.add(dep);
					}
				}
				LinkedHashMap<String, Object> m = paged(departments(deps, form), form, 10);
				m.remove("pageNo");
				m.remove("pageCount");
				return m;
			}
		});
		Server.route("get_mer_item_list", new Api() {
			public Object handle(Map<String, String> form) {
				List<Object> res = new ArrayList<Object>();
				for (JSONObject item : list("items")) {
					JSONObject mer = find("merchants", "merId", item.getString("merId"));
					if (inTypes(mer, form.get("merType")) && same(form.get("merId"), item.getString("merId"))
							&& flag(form.get("isDis"), item.getString("isDis"))
							&& (empty(form.get("cityId")) || !itemDeps(item, form.get("cityId"), null).isEmpty()
									|| itemDeps(item, null, null).isEmpty())) {
						LinkedHashMap<String, Object> e = item(item, mer);
						e.put("merFullname", mer.getString("merFullName"));
						res.add(e);
					}
				}
				return paged(res, form, 10);
			}
		});
		Server.route("get_mer_doctor_list", new Api() {
			public Object handle(Map<String, String> form) {
				List<Object> res = new ArrayList<Object>();
				for (JSONObject dr : list("doctors")) {
					JSONObject mer = find("merchants", "merId", dr.getString("merId"));
					if (inTypes(mer, form.get("merType")) && same(form.get("merId"), dr.getString("merId"))
							&& (empty(form.get("merDepId")) || dr.getJSONArray("depIds").contains(form.get("merDepId")))) {
						LinkedHashMap<String, Object> e = new LinkedHashMap<String, Object>();
						e.put("merDrId", dr.getString("merDrId"));
						e.put("merId", dr.getString("merId"));
						e.put("merNick", mer.getString("merNick"));
						e.put("drName", dr.getString("drName"));
						e.put("drLogo", dr.getString("drLogo"));
						e.put("drDetail", dr.getString("drDetail"));
						res.add(e);
					}
				}
				return paged(res, form, 10);
			}
		});
		Server.route("get_mer_item_dep_list", new Api() {
			public Object handle(Map<String, String> form) {
				List<JSONObject> deps;
				if (empty(form.get("merItemId"))) {
					deps = new ArrayList<JSONObject>();
					for (JSONObject dep : list("departments")) {
						if (dep.getString("merId").equals(form.get("merId")) && depInCity(dep, form.get("cityId"))
								&& inBrand(dep, form.get("brandId"))) {
							deps.add(dep);
						}
					}
				} else {
					JSONObject item = find("items", "merItemId", form.get("merItemId"));
					if (item == null || !empty(form.get("merId")) && !form.get("merId").equals(item.getString("merId"))) {
						return Server.fail("2003", "商品不存在");
					}
					deps = itemDeps(item, form.get("cityId"), form.get("brandId"));
				}
				return paged(departments(deps, form), form, 10);
			}
		});
		Server.route("find_mer_item_detail", new Api() {
			public Object handle(Map<String, String> form) {
				JSONObject item = null;
				for (JSONObject i : list("items")) {
					if (empty(form.get("merItemId")) ? !empty(form.get("itemId")) && form.get("itemId").equals(i.getString("itemId"))
							&& same(form.get("merId"), i.getString("merId")) : form.get("merItemId").equals(i.getString("merItemId"))) {
						item = i;
						break;
					}
				}
				if (item == null) {
					return Server.fail("2003", "商品不存在");
				}
				JSONObject mer = find("merchants", "merId", item.getString("merId"));
				LinkedHashMap<String, Object> e = item(item, mer);
				e.put("merFullName", mer.getString("merFullName"));
				e.put("depCount", itemDeps(item, form.get("cityId"), null).size());
				e.put("projList", item.containsKey("projList") ? item.getJSONArray("projList") : new JSONArray());
				LinkedHashMap<String, Object> m = Server.ok();
				m.put("result", e);
				return m;
			}
		});
		Server.route("get_brand_info_list", new Api() {
			public Object handle(Map<String, String> form) {
				List<Object> res = new ArrayList<Object>();
				for (JSONObject b : list("brands")) {
					if (same(form.get("brandType"), b.getString("brandType")) && "1".equals(b.getString("status"))) {
						res.add(b);
					}
				}
				LinkedHashMap<String, Object> m = Server.ok();
				m.put("result", res);
				return m;
			}
		});
		ShopUserApi.register();
	}

	static List<JSONObject> list(String key) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = Store.seed.getJSONArray(key);
		if (a != null) {
			for (Object o : a) {
				l.add((JSONObject) o);
			}
		}
		return l;
	}

	static JSONObject find(String key, String idKey, String id) {
		for (JSONObject o : list(key)) {
			if (id != null && id.equals(o.getString(idKey))) {
				return o;
			}
		}
		return null;
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** An empty filter matches anything. */
	private static boolean same(String filter, String value) {
		return empty(filter) || filter.equals(value);
	}

	/** A "1" filter keeps only the flagged entries. */
	private static boolean flag(String filter, String value) {
		return !"1".equals(filter) || "1".equals(value);
	}

	private static boolean inTypes(JSONObject mer, String merTypes) {
		return empty(merTypes) || Arrays.asList(merTypes.split(",")).contains(mer.getString("merType"));
	}

	/** cityId "0000" is the whole country. */
	private static boolean depInCity(JSONObject dep, String cityId) {
		return empty(cityId) || "0000".equals(cityId) || cityId.equals(dep.getString("cityId"));
	}

	private static boolean merInCity(JSONObject mer, String cityId) {
		if (empty(cityId) || "0000".equals(cityId) || "0000".equals(mer.getString("cityId")) || cityId.equals(mer.getString("cityId"))) {
			return true;
		}
		for (JSONObject dep : list("departments")) {
			if (dep.getString("merId").equals(mer.getString("merId")) && cityId.equals(dep.getString("cityId"))) {
				return true;
			}
		}
		return false;
	}

	private static boolean inBrand(JSONObject dep, String brandId) {
		return empty(brandId) || brandId.equals(find("merchants", "merId", dep.getString("merId")).getString("brandId"));
	}

	/** The stores where an item can be used: its depIds, or else all stores of its merchant. */
	static List<JSONObject> itemDeps(JSONObject item, String cityId, String brandId) {
		JSONArray ids = item.getJSONArray("depIds");
		List<JSONObject> deps = new ArrayList<JSONObject>();
		for (JSONObject dep : list("departments")) {
			if ((ids == null ? dep.getString("merId").equals(item.getString("merId")) : ids.contains(dep.getString("departmentId")))
					&& depInCity(dep, cityId) && inBrand(dep, brandId)) {
				deps.add(dep);
			}
		}
		return deps;
	}

	static LinkedHashMap<String, Object> merchant(JSONObject mer) {
		LinkedHashMap<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("merId", mer.getString("merId"));
		e.put("merNickName", mer.getString("merNick"));
		e.put("merFullName", mer.getString("merFullName"));
		e.put("merBusiName", mer.getString("merBusiName"));
		e.put("merType", mer.getString("merType"));
		e.put("parentMerId", mer.getString("parentMerId"));
		e.put("cityId", mer.getString("cityId"));
		e.put("linkMobile", mer.getString("linkMobile"));
		e.put("url", mer.getString("url"));
		e.put("comment", mer.getString("comment"));
		e.put("isVip", mer.getString("isVip"));
		e.put("isBook", mer.getString("isBook"));
		e.put("merLogo", mer.getString("merLogo"));
		e.put("merPics", mer.getString("merPics"));
		return e;
	}

	private static LinkedHashMap<String, Object> item(JSONObject item, JSONObject mer) {
		LinkedHashMap<String, Object> e = new LinkedHashMap<String, Object>();
		for (String k : new String[] { "merId", "merItemId", "itemId", "itemName", "price", "showPrice", "isDis", "std", "unit",
				"itemType", "itemShortDetail", "itemDetail", "itemLogo", "itemPics", "updTime" }) {
			e.put(k, item.getString(k));
		}
		e.put("systemId", "yqb");
		e.put("merNick", mer.getString("merNick"));
		return e;
	}

	/** Stores as the app's GetDepartmentList / GetMerItemDepList read them, nearest first when the app sent its position. */
	private static List<Object> departments(List<JSONObject> deps, Map<String, String> form) {
		final Map<JSONObject, Double> dist = new LinkedHashMap<JSONObject, Double>();
		for (JSONObject dep : deps) {
			dist.put(dep, distance(dep, form.get("longitude"), form.get("latitude")));
		}
		List<JSONObject> sorted = new ArrayList<JSONObject>(deps);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				Double da = dist.get(a);
				Double db = dist.get(b);
				if (da != null && db != null) {
					return Double.compare(da, db);
				}
				return ("1".equals(b.getString("isTop")) ? 1 : 0) - ("1".equals(a.getString("isTop")) ? 1 : 0);
			}
		});
		List<Object> res = new ArrayList<Object>();
		for (JSONObject dep : sorted) {
			JSONObject mer = find("merchants", "merId", dep.getString("merId"));
			LinkedHashMap<String, Object> e = new LinkedHashMap<String, Object>();
			for (String k : new String[] { "departmentId", "departmentName", "merId", "address", "linkMobile", "linkMan", "isTop",
					"openTime", "isDiabetes", "isYibao", "offDays", "bookDayFrom", "bookDayTo" }) {
				e.put(k, dep.getString(k));
			}
			e.put("merFullName", mer.getString("merFullName"));
			e.put("merNick", mer.getString("merNick"));
			e.put("distance", dist.get(dep) == null ? "" : String.valueOf(Math.round(dist.get(dep))));
			e.put("coordinate", dep.getJSONArray("coordinate"));
			res.add(e);
		}
		return res;
	}

	/** Metres between the app's position and a store (haversine); null when the app sent no position. */
	private static Double distance(JSONObject dep, String longitude, String latitude) {
		double lon;
		double lat;
		try {
			lon = Double.parseDouble(longitude);
			lat = Double.parseDouble(latitude);
		} catch (Exception e) {
			return null;
		}
		JSONArray c = dep.getJSONArray("coordinate");
		double lon2 = Double.parseDouble(c.getString(0));
		double lat2 = Double.parseDouble(c.getString(1));
		double dLat = Math.toRadians(lat2 - lat);
		double dLon = Math.toRadians(lon2 - lon);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** One page of a list (pageNo from 1, pageSize default given); form null gives the whole list. */
	static LinkedHashMap<String, Object> paged(List<Object> all, Map<String, String> form, int defaultSize) {
		int pageNo = 1;
		int pageSize = all.size();
		if (form != null) {
			pageNo = number(form.get("pageNo"), 1);
			pageSize = number(form.get("pageSize"), defaultSize);
		}
		int pageCount = pageSize == 0 ? 1 : (all.size() + pageSize - 1) / pageSize;
		int from = Math.min((pageNo - 1) * pageSize, all.size());
		LinkedHashMap<String, Object> m = Server.ok();
		m.put("pageNo", pageNo);
		m.put("pageCount", pageCount);
		m.put("result", new ArrayList<Object>(all.subList(from, Math.min(from + pageSize, all.size()))));
		return m;
	}

	private static int number(String s, int def) {
		try {
			int n = Integer.parseInt(s.trim());
			return n > 0 ? n : def;
		} catch (Exception e) {
			return def;
		}
	}
}
