// Stand-in for the company's API server: the project cost calls a route alone can't answer
// (a decrease's sign, costs grouped by type with their limits, the units a material can take).
package apistub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Costs {

	// the labour trades: limit id, workrecord kind, project field of its limit, name
	private static final String[][] TRADES = {{"WATEELECTRICITY", "water", "waterElectricityLimit", "水电人工"}, {"MUD", "mud", "mudLimit", "泥瓦人工"},
			{"WOOD", "wood", "woodLimit", "木作人工"}, {"PAINT", "paint", "paintLimit", "油漆人工"}};

	private static final List<String> PATHS = Arrays.asList("v2/project/getProjectMaterialTypeLimit.do", "v2/project/setProjectMaterialTypeLimit.do",
			"v3/project/showSupplyMaterialBrand.do", "v3/project/getWorkerExpenseLimit.do", "v3/project/setWorkerExpenseLimit.do",
			"v3/project/showProjectWorkerExpense.do");

	private final ApiServer s;

	Costs(ApiServer s) {
		this.s = s;
		for (String unit : new String[]{"个", "米", "平方米", "块", "张", "根", "套", "桶", "袋", "箱"}) {
			s.table("unit").add(Projects.rec("unitName", unit));
		}
	}

	/** The reply for a path handled here, or null to go on to the route (p may have been added to). */
	@SuppressWarnings("unchecked")
	Map<String, Object> handle(String path, Map<String, String> p) {
		String projectId = p.get("projectId");
		Map<String, Object> project = Route.first(s.table("project"), "projectId", projectId);
		if (path.equals("v2/set/addMoreOrLess.do") && "-1".equals(p.get("moreOrLess")) && !ApiServer.isEmpty(p.get("money"))) {
			p.put("money", "-" + p.get("money"));
		}
		if (path.matches("v2/set/show(WaterElectricity|Mud|Wood|Paint|Other)Record\\.do")) {
			Map<String, Object> r = s.run(path, p);
			if (r.get("data") instanceof Map) {
				Map<String, Object> d = (Map<String, Object>) r.get("data");
				d.put("isAbove", String.valueOf(num(d.get("totalMoney")).compareTo(num(d.get("limitMoney"))) > 0));
			}
			return r;
		}
		if (path.equals("v2/set/gainMaterialsBrandUnit.do")) {
			Set<String> units = new LinkedHashSet<>();
			for (Map<String, Object> u : s.table("unit")) {
				units.add(String.valueOf(u.get("unitName")));
			}
			for (Map<String, Object> b : s.rows("building", "organizationId", p.get("organizationId"))) {
				if (b.get("supplyUnit") != null && !"".equals(b.get("supplyUnit"))) {
					units.add(String.valueOf(b.get("supplyUnit")));
				}
			}
			return ApiServer.reply(ApiServer.OK, "成功", String.join(",", units));
		}
		if (!PATHS.contains(path)) {
			return null;
		}
		if (project == null) {
			return ApiServer.reply(ApiServer.FAIL, "项目不存在", null);
		}
		List<Map<String, Object>> types = s.rows("recordtype", "organizationId", String.valueOf(project.get("organizationId")));
		if (path.equals("v2/project/getProjectMaterialTypeLimit.do")) {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> t : types) {
				Map<String, Object> v = new LinkedHashMap<>(t);
				v.put("limitMoney", materialLimit(projectId, t).get("limitMoney"));
				list.add(v);
			}
			return list.isEmpty() ? ApiServer.reply(ApiServer.EMPTY, "暂无数据", null) : ApiServer.reply(ApiServer.OK, "成功", list);
		}
		if (path.equals("v2/project/setProjectMaterialTypeLimit.do")) {
			for (String[] kv : pairs(p.get("materialsLimit"))) {
				Map<String, Object> t = Route.first(types, "expenseTypeId", kv[0]);
				if (t != null) {
					materialLimit(projectId, t).put("limitMoney", kv[1]);
				}
			}
			return ApiServer.reply(ApiServer.OK, "设置成功", null);
		}
		if (path.equals("v3/project/showSupplyMaterialBrand.do")) {
			return ApiServer.reply(ApiServer.OK, "成功", materials(projectId, project.get("organizationId")));
		}
		if (path.equals("v3/project/getWorkerExpenseLimit.do")) {
			List<Object> list = new ArrayList<>();
			for (String[] t : TRADES) {
				list.add(Projects.rec("expenseTypeId", t[0], "limitName", t[0] + "支出", "limitMoney", text(num(project.get(t[2])))));
			}
			return ApiServer.reply(ApiServer.OK, "成功", list);
		}
		if (path.equals("v3/project/setWorkerExpenseLimit.do")) {
			for (String[] kv : pairs(p.get("workExpenseLimit"))) {
				for (String[] t : TRADES) {
					if (t[0].equals(kv[0])) {
						project.put(t[2], kv[1]);
					}
				}
			}
			return ApiServer.reply(ApiServer.OK, "设置成功", null);
		}
		if (path.equals("v3/project/showProjectWorkerExpense.do")) {
			List<Object> tlist = new ArrayList<>();
			BigDecimal limits = BigDecimal.ZERO, totals = BigDecimal.ZERO;
			for (String[] t : TRADES) {
				BigDecimal limit = num(project.get(t[2])), total = BigDecimal.ZERO;
				List<Object> items = new ArrayList<>();
				for (Map<String, Object> r : s.rows("workrecord", "projectId", projectId)) {
					if (t[1].equals(r.get("kind"))) {
						items.add(r);
						total = total.add(num(r.get("money")));
					}
				}
				tlist.add(Projects.rec("typeName", t[3], "typeMoney", text(total), "isAbove", String.valueOf(total.compareTo(limit) > 0), "items", items));
				limits = limits.add(limit);
				totals = totals.add(total);
			}
			return ApiServer.reply(ApiServer.OK, "成功", Projects.rec("limitTotal", text(limits), "expenseTotal", text(totals), "tlist", tlist));
		}
		return null;
	}

	/** The project's material purchases grouped by the company's expense types, with each type's limit and the totals. */
	Map<String, Object> materials(String projectId, Object organizationId) {
		List<Object> elist = new ArrayList<>();
		BigDecimal limits = BigDecimal.ZERO, totals = BigDecimal.ZERO;
		for (Map<String, Object> t : s.rows("recordtype", "organizationId", String.valueOf(organizationId))) {
			BigDecimal limit = num(materialLimit(projectId, t).get("limitMoney")), total = BigDecimal.ZERO;
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> supply : s.rows("supply", "projectId", projectId)) {
				if (String.valueOf(t.get("expenseTypeId")).equals(String.valueOf(supply.get("expenseTypeId")))) {
					BigDecimal money = num(supply.get("supplyNum")).multiply(num(supply.get("supplyPrice")));
					Map<String, Object> v = new LinkedHashMap<>(supply);
					v.put("totalMoney", text(money));
					list.add(v);
					total = total.add(money);
				}
			}
			elist.add(Projects.rec("expenseTypeId", t.get("expenseTypeId"), "expenseTypeName", t.get("limitName"), "expenseTypeLimit", text(limit),
					"expenseTypeTotal", text(total), "list", list));
			limits = limits.add(limit);
			totals = totals.add(total);
		}
		return Projects.rec("limitTotal", text(limits), "expenseTotal", text(totals), "isAbove", String.valueOf(totals.compareTo(limits) > 0), "elist", elist);
	}

	// the project's limit record for a material expense type (limitMoney "0" until set)
	private Map<String, Object> materialLimit(String projectId, Map<String, Object> type) {
		for (Map<String, Object> l : s.rows("materiallimit", "projectId", projectId)) {
			if (String.valueOf(type.get("expenseTypeId")).equals(String.valueOf(l.get("expenseTypeId")))) {
				return l;
			}
		}
		Map<String, Object> l = Projects.rec("projectId", projectId, "expenseTypeId", type.get("expenseTypeId"), "limitMoney", "0");
		s.table("materiallimit").add(l);
		return l;
	}

	// "id:amount,id:amount" as pairs
	private static List<String[]> pairs(String list) {
		List<String[]> pairs = new ArrayList<>();
		for (String kv : ApiServer.isEmpty(list) ? new ArrayList<String>() : Arrays.asList(list.split(","))) {
			if (kv.contains(":")) {
				pairs.add(kv.split(":", 2));
			}
		}
		return pairs;
	}

	private static BigDecimal num(Object o) {
		try {
			return new BigDecimal(String.valueOf(o));
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String text(BigDecimal n) {
		return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
	}
}
