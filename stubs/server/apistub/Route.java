// Stand-in for the company's API server: one line of routes.txt run against the in-memory tables
// (the token syntax is explained at the top of routes.txt).
package apistub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Route {

	final String table, op;
	private final String[] keys;
	private String out, wrap;
	private final List<String[]> eq = new ArrayList<>(), like = new ArrayList<>(), copy = new ArrayList<>(), init = new ArrayList<>(),
			force = new ArrayList<>(), add = new ArrayList<>(), remove = new ArrayList<>(), sum = new ArrayList<>(), join = new ArrayList<>(),
			lookup = new ArrayList<>();

	Route(String[] t) {
		table = t[1];
		op = t[2];
		keys = t[3].equals("-") ? new String[0] : t[3].split(",");
		for (String k : keys) {
			eq.add(new String[]{k});
		}
		for (int i = 4; i < t.length; i++) {
			String s = t[i];
			if (s.startsWith(">")) {
				out = s.substring(1);
			} else if (s.startsWith("^")) {
				wrap = s.substring(1);
			} else if (s.contains("<")) {
				lookup.add(s.split("[<.=]"));
			} else if (s.contains("@")) {
				join.add(s.split("[@:]"));
			} else if (s.contains(":=")) {
				force.add(s.split(":=", 2));
			} else if (s.contains("+=")) {
				add.add(s.split("\\+=", 2));
			} else if (s.contains("-=")) {
				remove.add(s.split("-=", 2));
			} else if (s.contains("=")) {
				copy.add(s.split("[=/]"));
			} else if (s.contains(":")) {
				init.add(s.split(":", 2));
			} else if (s.contains("~")) {
				like.add(s.split("~", 2));
			} else if (s.contains("+")) {
				sum.add(s.split("\\+", 2));
			} else {
				eq.add(new String[]{s});
			}
		}
	}

	Map<String, Object> run(ApiServer s, Map<String, String> p) {
		for (String[] c : copy) {
			String v = p.get(c[1]);
			if (v != null) {
				for (int i = 2; i < c.length; i++) {
					if (c[i].startsWith(v + ":")) {
						v = c[i].substring(v.length() + 1);
						break;
					}
				}
				p.put(c[0], v);
			}
		}
		Map<String, Object> looked = new LinkedHashMap<>();
		for (String[] l : lookup) {
			Map<String, Object> r = first(s.table(l[1]), l[3], p.get(l[4]));
			if (r != null && r.get(l[2]) != null) {
				p.put(l[0], String.valueOf(r.get(l[2])));
				looked.put(l[0], r.get(l[2]));
			}
		}
		boolean write = op.equals("add") || op.equals("set") || op.equals("edit") || op.equals("toggle");
		List<Map<String, Object>> t = s.table(table);
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> rec : t) {
			if (matches(rec, p, !write)) {
				found.add(rec);
			}
		}
		boolean keyed = false;
		for (String k : keys) {
			keyed |= !ApiServer.isEmpty(p.get(k));
		}
		int filters = 0;
		for (String[] f : eq) {
			filters += ApiServer.isEmpty(p.get(f[0])) ? 0 : 1;
		}
		if (op.equals("add") || (op.equals("set") && found.isEmpty()) || (op.equals("toggle") && found.isEmpty())) {
			Map<String, Object> rec = newRecord(s, p);
			t.add(rec);
			return op.equals("toggle") ? ok("true") : ok(view(s, rec));
		}
		if (op.equals("toggle")) {
			t.removeAll(found);
			return ok("false");
		}
		if (op.equals("list")) {
			List<Object> views = new ArrayList<>();
			int size = number(p.get("pageSize")).intValue(), from = (number(p.get("pageNum")).intValue() - 1) * size;
			for (Map<String, Object> rec : size > 0 && from >= 0 ? found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())) : found) {
				views.add(view(s, rec));
			}
			if (wrap == null) {
				return views.isEmpty() ? ApiServer.reply(ApiServer.EMPTY, "暂无数据", null) : ok(views);
			}
			Map<String, Object> w = new LinkedHashMap<>(looked);
			for (String[] f : sum) {
				BigDecimal total = BigDecimal.ZERO;
				Matcher m = Pattern.compile("([+-]?)([\\w.]+)").matcher(f[1]);
				while (m.find()) {
					String[] tf = m.group(2).split("\\.");
					for (Map<String, Object> rec : tf.length > 1 ? s.table(tf[0]) : found) {
						if (tf.length == 1 || matches(rec, p, true)) {
							BigDecimal v = number(rec.get(tf[tf.length - 1]));
							total = m.group(1).equals("-") ? total.subtract(v) : total.add(v);
						}
					}
				}
				w.put(f[0], total.stripTrailingZeros().toPlainString());
			}
			for (String[] i : init) {
				w.putIfAbsent(i[0], i[1]);
			}
			w.put(wrap, views);
			return ok(w);
		}
		if (op.equals("count")) {
			return ok(String.valueOf(found.size()));
		}
		if (op.equals("has")) {
			return ok(String.valueOf(!found.isEmpty()));
		}
		if (op.equals("move")) {
			Map<String, Object> cur = first(t, keys[0], p.get("currentId")), before = first(t, keys[0], p.get("beforeId"));
			if (cur == null || before == null) {
				return ApiServer.reply(ApiServer.FAIL, "记录不存在", null);
			}
			t.remove(cur);
			t.add(t.indexOf(before), cur);
			return ApiServer.reply(ApiServer.OK, "设置成功", null);
		}
		boolean get = op.equals("get") || op.equals("set");
		if (found.isEmpty() || (!get && (keys.length > 0 ? !keyed : filters == 0))) {
			return op.equals("get") ? ApiServer.reply(ApiServer.EMPTY, "暂无数据", null) : ApiServer.reply(ApiServer.FAIL, "记录不存在", null);
		}
		if (op.equals("del")) {
			t.removeAll(found);
			return ApiServer.reply(ApiServer.OK, "删除成功", null);
		}
		if (write) {
			for (Map<String, Object> rec : found) {
				update(rec, p);
			}
		}
		Map<String, Object> v = view(s, found.get(0));
		v.putAll(looked);
		if (wrap != null) {
			Map<String, Object> w = new LinkedHashMap<>();
			w.put(wrap, v);
			return ok(w);
		}
		return ok(v);
	}

	private static BigDecimal number(Object o) {
		try {
			return new BigDecimal(String.valueOf(o));
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private Map<String, Object> ok(Object data) {
		return ApiServer.reply(ApiServer.OK, "成功", out != null && data instanceof Map ? ((Map<?, ?>) data).get(out) : data);
	}

	private void update(Map<String, Object> rec, Map<String, String> p) {
		List<String> skip = new ArrayList<>(Arrays.asList("userId", "organizationId"));
		for (String[] a : add) {
			String v = p.get(a[1]), old = (String) rec.get(a[0]);
			if (!ApiServer.isEmpty(v)) {
				rec.put(a[0], ApiServer.isEmpty(old) ? v : old + "," + v);
			}
			skip.addAll(Arrays.asList(a));
		}
		for (String[] r : remove) {
			List<String> items = new ArrayList<>(Arrays.asList(Objects.toString(rec.get(r[0]), "").split(",")));
			items.remove(p.get(r[1]));
			rec.put(r[0], String.join(",", items));
			skip.addAll(Arrays.asList(r));
		}
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!skip.contains(e.getKey())) {
				rec.put(e.getKey(), e.getValue());
			}
		}
		for (String[] f : force) {
			rec.put(f[0], f[1]);
		}
	}

	private Map<String, Object> newRecord(ApiServer s, Map<String, String> p) {
		Map<String, Object> rec = new LinkedHashMap<>();
		for (String[] i : init) {
			rec.put(i[0], i[1]);
		}
		rec.putAll(p);
		for (String[] f : force) {
			rec.put(f[0], f[1]);
		}
		String id = keys.length > 0 && (op.equals("add") || ApiServer.isEmpty(p.get(keys[0]))) ? s.newId() : null;
		for (String k : keys) {
			if (id != null) {
				rec.put(k, id);
			}
		}
		if (!rec.containsKey("createTime")) {
			rec.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		}
		Map<String, Object> user = first(s.table("user"), "userId", p.get("userId"));
		if (!rec.containsKey("userName") && user != null) {
			rec.put("userName", user.get("name"));
		}
		return rec;
	}

	private Map<String, Object> view(ApiServer s, Map<String, Object> rec) {
		Map<String, Object> v = new LinkedHashMap<>(rec);
		for (String[] i : init) {
			if (v.get(i[0]) == null) {
				v.put(i[0], i[1]);
			}
		}
		for (String[] j : join) {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> r : s.table(j[1])) {
				if (String.valueOf(rec.get(j[2])).equals(String.valueOf(r.get(j[2])))) {
					list.add(r);
				}
			}
			v.put(j[0], list);
		}
		return v;
	}

	private boolean matches(Map<String, Object> rec, Map<String, String> p, boolean read) {
		for (String[] f : eq) {
			String v = p.get(f[0]);
			if (!ApiServer.isEmpty(v) && !v.equals(String.valueOf(rec.get(f[0])))) {
				return false;
			}
		}
		for (String[] f : like) {
			String v = p.get(f[1]);
			if (!ApiServer.isEmpty(v) && !String.valueOf(rec.get(f[0])).contains(v)) {
				return false;
			}
		}
		for (String[] f : force) {
			if (read && !f[1].equals(String.valueOf(rec.get(f[0])))) {
				return false;
			}
		}
		return true;
	}

	static Map<String, Object> first(List<Map<String, Object>> t, String field, String value) {
		for (Map<String, Object> r : t) {
			if (value != null && value.equals(String.valueOf(r.get(field)))) {
				return r;
			}
		}
		return null;
	}
}
