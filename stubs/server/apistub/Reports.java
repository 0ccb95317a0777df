// Stand-in for the company's API server: the calls that filter, group or add up records (the project
// list's states, checkboxes, order and received/receivable totals, an owner's own projects, to-dos and delays by day, project
// statistics, articles with the reader's favourites, referral customers by time).
package apistub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Reports {

	private final ApiServer s;

	Reports(ApiServer s) {
		this.s = s;
	}

	/** The reply for a path handled here, or null to go on to the route. */
	@SuppressWarnings("unchecked")
	Map<String, Object> handle(String path, Map<String, String> p) {
		String user = p.get("userId"), org = p.get("organizationId");
		if (path.equals("project/showProject.do")) {
			Map<String, Object> r = s.run(path, p);
			if (!ApiServer.OK.equals(r.get("code"))) {
				return r;
			}
			String sign = p.get("isSign");
			List<String> mine = "true".equals(p.get("isSpecial")) ? projectIds(user, null) : null;
			Map<String, Object> me = Route.first(s.table("user"), "userId", user);
			if (me != null && s.rows("member", "userId", user, "organizationId", org).isEmpty()) {
				// an owner (no staff record in the company) sees only the projects they own
				mine = ApiServer.values(s.rows("master", "mobile", String.valueOf(me.get("mobile"))), "projectId");
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> v : (List<Map<String, Object>>) r.get("data")) {
				String id = String.valueOf(v.get("projectId"));
				int done = 0, all = 0;
				boolean delay = false;
				for (Map<String, Object> n : s.rows("projectschedule", "projectId", id)) {
					all++;
					done += done(n) ? 1 : 0;
					delay |= delayed(n);
				}
				v.put("overavg", String.valueOf(all == 0 ? 0 : done * 100 / all));
				v.put("isDelay", String.valueOf(delay));
				v.put("isCollect", String.valueOf(!s.rows("collect", "projectId", id, "userId", user).isEmpty()));
				Map<String, Object> funds = Projects.funds(s, id);
				v.put("alreadypayMoney", funds.get("totalAlreadyFundMoney"));
				v.put("tardyMoney", funds.get("totalNeedFundMoney"));
				boolean over = "已完工".equals(String.valueOf(v.get("completeState")));
				String isOver = p.get("isOver");
				boolean keep = "0".equals(sign) ? !"true".equals(v.get("isSigned")) : "1".equals(sign) ? "true".equals(v.get("isSigned"))
						: "3".equals(sign) ? !over : "4".equals(sign) ? over : "5".equals(sign) ? delay : "6".equals(sign) ? "true".equals(v.get("isCollect")) : true;
				// the list's checkboxes: isDelay "true" keeps delayed projects, isOver "true"/"false" completed or open ones
				keep &= (!"true".equals(p.get("isDelay")) || delay) && (isOver == null || isOver.isEmpty() || Boolean.parseBoolean(isOver) == over);
				if (keep && (mine == null || mine.contains(id)) && within(v.get("createTime"), p)) {
					list.add(v);
				}
			}
			final String order = p.get("order");
			if ("1".equals(order) || "3".equals(order)) {
				Collections.sort(list, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						return Integer.valueOf((String) a.get("overavg")).compareTo(Integer.valueOf((String) b.get("overavg")));
					}
				});
			}
			if ("0".equals(order) || "1".equals(order) || order == null) {
				Collections.reverse(list);
			}
			return list.isEmpty() ? ApiServer.reply(ApiServer.EMPTY, "暂无数据", null) : ApiServer.reply(ApiServer.OK, "成功", list);
		}
		if (path.equals("third/gainOrganizationCustomerList.do") && ("0".equals(p.get("orderByTime")) || "1".equals(p.get("orderByTime")))) {
			// orderByTime 1: newest first, 0: oldest first
			Map<String, Object> r = s.run(path, p);
			if (r.get("data") instanceof List) {
				Collections.sort((List<Map<String, Object>>) r.get("data"), new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> a, Map<String, Object> b) {
						return String.valueOf(a.get("createTime")).compareTo(String.valueOf(b.get("createTime")));
					}
				});
				if ("1".equals(p.get("orderByTime"))) {
					Collections.reverse((List<?>) r.get("data"));
				}
			}
			return r;
		}
		boolean count = path.equals("project/countProjectDelay.do");
		if (count || path.equals("user/gainProjectBacklog.do") || path.equals("user/gainProjectDelay.do") || path.equals("user/gainOrganizationDelay.do")) {
			boolean backlog = path.equals("user/gainProjectBacklog.do");
			int items = 0;
			List<String> ids = path.equals("user/gainOrganizationDelay.do") ? ApiServer.values(s.rows("project", "organizationId", org), "projectId") : projectIds(user, org);
			Map<String, List<Object>> days = new TreeMap<>();
			for (Map<String, Object> n : s.table("projectschedule")) {
				String day = day(n.get("scheduleTime"));
				if (ids.contains(String.valueOf(n.get("projectId"))) && day != null && !done(n) && delayed(n) != backlog) {
					Map<String, Object> project = Route.first(s.table("project"), "projectId", String.valueOf(n.get("projectId")));
					if (!days.containsKey(day)) {
						days.put(day, new ArrayList<Object>());
					}
					items++;
					days.get(day).add(Projects.rec("projectId", n.get("projectId"), "projectName", project.get("name"),
							"scheduleName", n.get("organizationScheduleName"), "scheduleCharge", n.get("notifyUsers")));
				}
			}
			if (count) {
				return ApiServer.reply(ApiServer.OK, "成功", String.valueOf(items));
			}
			List<Object> list = new ArrayList<>();
			for (Map.Entry<String, List<Object>> e : days.entrySet()) {
				list.add(Projects.rec("day", e.getKey(), "items", e.getValue()));
			}
			return list.isEmpty() ? ApiServer.reply(ApiServer.EMPTY, "暂无数据", null) : ApiServer.reply(ApiServer.OK, "成功", list);
		}
		if (path.equals("project/gainPrivateProjectStatistics.do") || path.equals("project/gainOrganizationProjectStatistics.do")) {
			List<String> ids = new ArrayList<>();
			List<String> of = path.startsWith("project/gainPrivate") ? projectIds(user, org) : null;
			int signed = 0;
			Map<String, BigDecimal> decoration = new TreeMap<>(), source = new TreeMap<>();
			for (Map<String, Object> project : s.rows("project", "organizationId", org)) {
				String id = String.valueOf(project.get("projectId"));
				if ((of == null || of.contains(id)) && within(project.get("createTime"), p)) {
					ids.add(id);
					signed += "true".equals(project.get("isSigned")) ? 1 : 0;
					add(decoration, project.get("decorationType"), BigDecimal.ONE);
					add(source, project.get("channelSourceName"), BigDecimal.ONE);
				}
			}
			Map<String, BigDecimal> contracts = new LinkedHashMap<>(), kinds = new TreeMap<>();
			BigDecimal need = BigDecimal.ZERO, already = BigDecimal.ZERO, material = BigDecimal.ZERO;
			for (Map<String, Object> c : s.table("projectcontract")) {
				if (ids.contains(String.valueOf(c.get("projectId")))) {
					add(contracts, c.get("projectContractName"), number(c.get("money")));
				}
			}
			for (Map<String, Object> f : s.table("projectfund")) {
				if (ids.contains(String.valueOf(f.get("projectId")))) {
					need = need.add(number(f.get("needMoney")));
					already = already.add(number(f.get("aleadyMoney")));
				}
			}
			for (Map<String, Object> w : s.table("workrecord")) {
				if (ids.contains(String.valueOf(w.get("projectId")))) {
					add(kinds, w.get("kind"), number(w.get("money")));
				}
			}
			for (Map<String, Object> m : s.table("supply")) {
				if (ids.contains(String.valueOf(m.get("projectId")))) {
					material = material.add(number(m.get("supplyPrice")).multiply(ApiServer.isEmpty((String) m.get("supplyNum")) ? BigDecimal.ONE : number(m.get("supplyNum"))));
				}
			}
			BigDecimal work = BigDecimal.ZERO;
			for (String k : new String[]{"water", "mud", "wood", "paint"}) {
				work = work.add(kinds.containsKey(k) ? kinds.get(k) : BigDecimal.ZERO);
			}
			BigDecimal total = BigDecimal.ZERO;
			for (BigDecimal v : contracts.values()) {
				total = total.add(v);
			}
			return ApiServer.reply(ApiServer.OK, "成功", Projects.rec("joinProject", String.valueOf(ids.size()), "totalProject", String.valueOf(ids.size()),
					"newSigned", String.valueOf(signed), "totalContractsMoney", text(total), "statistics", Projects.rec("totalRecive", text(need),
							"alreadyMoney", text(already), "waitMoney", text(need.subtract(already))), "contracts", pairs(contracts, "money"),
					"decoration", pairs(decoration, "value"), "source", pairs(source, "value"), "waterElectricityTotal", text(kinds.get("water")),
					"mudTotal", text(kinds.get("mud")), "woodTotal", text(kinds.get("wood")), "paintTotal", text(kinds.get("paint")),
					"otherTotal", text(kinds.get("other")), "workTotal", text(work), "supplyMaterialsTotal", text(material)));
		}
		if (path.equals("v2/user/gainBrandArticleMessage.do") || path.equals("v2/user/gainMyCollectArticle.do")) {
			List<String> collected = ApiServer.values(s.rows("articlecollect", "userId", user), "messageId");
			Map<String, Object> r = path.startsWith("v2/user/gainBrand") ? s.run(path, p) : null;
			List<Map<String, Object>> items = r == null ? s.table("article") : (List<Map<String, Object>>) ((Map<String, Object>) r.getOrDefault("data", new LinkedHashMap<>())).get("items");
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> a : items == null ? new ArrayList<Map<String, Object>>() : items) {
				boolean c = collected.contains(String.valueOf(a.get("messageId")));
				if (r != null || c) {
					Map<String, Object> v = new LinkedHashMap<>(a);
					v.put("collect", String.valueOf(c));
					list.add(v);
				}
			}
			return list.isEmpty() ? ApiServer.reply(ApiServer.EMPTY, "暂无数据", null) : ApiServer.reply(ApiServer.OK, "成功", Projects.rec("items", list));
		}
		return null;
	}

	/** Ids of the projects the user works on (in the company, when given). */
	private List<String> projectIds(String user, String org) {
		List<String> ids = new ArrayList<>();
		for (Map<String, Object> m : s.rows("projectmember", "userId", user)) {
			Map<String, Object> project = Route.first(s.table("project"), "projectId", String.valueOf(m.get("projectId")));
			if (project != null && (org == null || org.equals(String.valueOf(project.get("organizationId"))))) {
				ids.add(String.valueOf(project.get("projectId")));
			}
		}
		return ids;
	}

	private static boolean done(Map<String, Object> node) {
		return "true".equals(String.valueOf(node.get("state"))) || "1".equals(String.valueOf(node.get("state")));
	}

	/** Not done and its planned day has passed (or marked delayed). */
	private static boolean delayed(Map<String, Object> node) {
		String day = day(node.get("scheduleTime"));
		return !done(node) && ("true".equals(node.get("isDelay")) || (day != null && day.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0));
	}

	private static String day(Object time) {
		String t = String.valueOf(time);
		return t.matches("\\d{4}-\\d{2}-\\d{2}.*") ? t.substring(0, 10) : null;
	}

	/** The time falls within the posted startTime..endTime (ends that are no date don't bound). */
	private static boolean within(Object time, Map<String, String> p) {
		String t = day(time), from = day(p.get("startTime")), to = day(p.get("endTime"));
		return t == null || ((from == null || t.compareTo(from) >= 0) && (to == null || t.compareTo(to) <= 0));
	}

	private static void add(Map<String, BigDecimal> sums, Object key, BigDecimal v) {
		if (key != null && !String.valueOf(key).isEmpty()) {
			sums.put(String.valueOf(key), v.add(sums.containsKey(String.valueOf(key)) ? sums.get(String.valueOf(key)) : BigDecimal.ZERO));
		}
	}

	private static List<Object> pairs(Map<String, BigDecimal> sums, String field) {
		List<Object> list = new ArrayList<>();
		for (Map.Entry<String, BigDecimal> e : sums.entrySet()) {
			list.add(Projects.rec("name", e.getKey(), field, text(e.getValue())));
		}
		return list;
	}

	private static BigDecimal number(Object o) {
		try {
			return new BigDecimal(String.valueOf(o));
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String text(BigDecimal v) {
		return v == null ? "0" : v.stripTrailingZeros().toPlainString();
	}
}
