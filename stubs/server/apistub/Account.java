// Stand-in for the company's account and SMS sign-in service: codes, register, login, logout.
package apistub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Account {

	private final ApiServer s;
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();

	Account(ApiServer s) {
		this.s = s;
		Map<String, Object> v = new LinkedHashMap<>();
		v.put("type", "android");
		v.put("version", "1.0");
		v.put("downUrl", "");
		s.table("version").add(v);
	}

	/** The reply for an account path, or null when the path is not one of these. */
	Map<String, Object> handle(String path, Map<String, String> p) {
		String mobile = p.get("mobile");
		if (path.equals("user/gainCode.do")) {
			if (ApiServer.isEmpty(mobile) || mobile.length() < 11) {
				return ApiServer.reply(ApiServer.FAIL, "请输入正确的手机号", null);
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			System.out.println("SMS to " + mobile + ": " + code);
			return ApiServer.reply(ApiServer.OK, "验证码已发送", null);
		}
		if (path.equals("user/regitsterNew.do") || path.equals("user/login.do")) {
			if (ApiServer.isEmpty(p.get("code")) || !p.get("code").equals(codes.get(mobile))) {
				return ApiServer.reply(ApiServer.FAIL, "验证码错误,请重新获取", null);
			}
			Map<String, Object> user = find("user", "mobile", mobile);
			if (path.equals("user/login.do")) {
				return user == null ? ApiServer.reply(ApiServer.FAIL, "该手机号尚未注册,请先注册", null) : login(user, p);
			}
			if (ApiServer.isEmpty(p.get("companyName")) || ApiServer.isEmpty(p.get("userName"))) {
				return ApiServer.reply(ApiServer.FAIL, "请填写公司名和姓名", null);
			}
			return register(user, p);
		}
		if (path.equals("user/logout.do")) {
			return ApiServer.reply(ApiServer.OK, "已退出登录", null);
		}
		return null;
	}

	private Map<String, Object> register(Map<String, Object> user, Map<String, String> p) {
		if (user == null) {
			user = new LinkedHashMap<>();
			user.put("userId", s.newId());
			user.put("mobile", p.get("mobile"));
			user.put("name", p.get("userName"));
			s.table("user").add(user);
		}
		Object userId = user.get("userId");
		Map<String, Object> org = new LinkedHashMap<>();
		org.put("organizationId", s.newId());
		org.put("organizationName", p.get("companyName"));
		org.put("name", p.get("companyName"));
		org.put("cityCode", p.get("cityCode"));
		org.put("userId", userId);
		org.put("isAudit", "false");
		org.put("vipInfo", "未开通VIP");
		s.table("organization").add(org);
		for (Map<String, Object> o : s.table("userorg")) {
			if (userId.equals(o.get("userId"))) {
				o.put("isDefault", "false");
			}
		}
		Map<String, Object> link = new LinkedHashMap<>();
		link.put("userId", userId);
		link.put("organizationId", org.get("organizationId"));
		link.put("name", org.get("name"));
		link.put("isDefault", "true");
		link.put("isMaster", "false");
		link.put("isAdmin", "true");
		link.put("isAudit", "false");
		s.table("userorg").add(link);
		Map<String, Object> member = new LinkedHashMap<>();
		member.put("userId", userId);
		member.put("organizationId", org.get("organizationId"));
		member.put("name", user.get("name"));
		member.put("mobile", user.get("mobile"));
		member.put("admin", "1");
		member.put("isAdmin", "true");
		s.table("member").add(member);
		return ApiServer.reply(ApiServer.OK, "注册成功", org);
	}

	private Map<String, Object> login(Map<String, Object> user, Map<String, String> p) {
		user.put("drivertoken", p.get("drivertoken"));
		List<Map<String, Object>> orgs = new ArrayList<>();
		for (Map<String, Object> o : s.table("userorg")) {
			if (user.get("userId").equals(o.get("userId"))) {
				orgs.add(o);
			}
		}
		Map<String, Object> data = new LinkedHashMap<>(user);
		data.put("organizations", orgs);
		return ApiServer.reply(ApiServer.OK, "登录成功", data);
	}

	private Map<String, Object> find(String table, String field, String value) {
		for (Map<String, Object> r : s.table(table)) {
			if (String.valueOf(r.get(field)).equals(value)) {
				return r;
			}
		}
		return null;
	}
}
