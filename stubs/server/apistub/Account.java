// Stand-in for the company's account and SMS sign-in service: codes, register, login, logout; a request from a user
// who no longer belongs to the company it names answers 11030.
package apistub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

class Account {

	private final ApiServer s;
	final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();

	Account(ApiServer s) {
		this.s = s;
		Map<String, Object> v = new LinkedHashMap<>();
		v.put("type", "android");
		v.put("version", "1.0");
		v.put("downUrl", "");
		s.table("version").add(v);
	}

	/** The reply for an account path, or null to go on to the route (p may have been added to). */
	Map<String, Object> handle(String path, Map<String, String> p) {
		String mobile = p.get("mobile");
		if (!ApiServer.isEmpty(p.get("userId")) && !ApiServer.isEmpty(p.get("organizationId"))) {
			// a user removed from the company (staff) or from its projects (owner) is logged out by the app
			Map<String, Object> user = find("user", "userId", p.get("userId"));
			if (user == null || !ApiServer.values(organizations(user.get("userId"), user.get("mobile")), "organizationId").contains(p.get("organizationId"))) {
				return ApiServer.reply("11030", "用户与组织关系不存在", null);
			}
		}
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
			Map<String, Object> owner = find("master", "mobile", mobile);
			if (user == null && owner != null && path.equals("user/login.do")) {
				user = newUser(mobile, owner.get("masterName"));
			}
			if (path.equals("user/login.do")) {
				return user == null ? ApiServer.reply(ApiServer.FAIL, "该手机号尚未注册,请先注册", null) : login(user, p);
			}
			if (ApiServer.isEmpty(p.get("companyName")) || ApiServer.isEmpty(p.get("userName"))) {
				return ApiServer.reply(ApiServer.FAIL, "请填写公司名和姓名", null);
			}
			return register(user, p);
		}
		if (path.equals("user/gainOrganizationList.do")) {
			Map<String, Object> user = find("user", "userId", p.get("userId"));
			List<Map<String, Object>> orgs = user == null ? new ArrayList<Map<String, Object>>() : organizations(user.get("userId"), user.get("mobile"));
			return orgs.isEmpty() ? ApiServer.reply(ApiServer.EMPTY, "暂无数据", null) : ApiServer.reply(ApiServer.OK, "成功", orgs);
		}
		if (path.equals("v2/set/addContactsInfo.do") || path.equals("user/addContactsInfo.do")) {
			if (ApiServer.isEmpty(mobile) || mobile.length() < 11) {
				return ApiServer.reply(ApiServer.FAIL, "请输入正确的手机号码", null);
			}
			Map<String, Object> user = find("user", "mobile", mobile);
			user = user != null ? user : newUser(mobile, p.get("name"));
			for (Map<String, Object> m : s.table("member")) {
				if (user.get("userId").equals(m.get("userId")) && String.valueOf(m.get("organizationId")).equals(p.get("organizationId"))) {
					return ApiServer.reply(ApiServer.FAIL, "该手机号已是公司成员", null);
				}
			}
			p.put("userId", String.valueOf(user.get("userId")));
			p.put("isDefault", "false");
			return null;
		}
		if (path.equals("user/logout.do")) {
			return ApiServer.reply(ApiServer.OK, "已退出登录", null);
		}
		return null;
	}

	private Map<String, Object> register(Map<String, Object> user, Map<String, String> p) {
		if (user == null) {
			user = newUser(p.get("mobile"), p.get("userName"));
		}
		Object userId = user.get("userId");
		Map<String, Object> org = Projects.rec("organizationId", s.newId(), "organizationName", p.get("companyName"), "cityCode", p.get("cityCode"),
				"userId", userId, "isAudit", "false", "vipInfo", "未开通VIP");
		s.table("organization").add(org);
		for (Map<String, Object> m : s.table("member")) {
			if (userId.equals(m.get("userId"))) {
				m.put("isDefault", "false");
			}
		}
		s.table("member").add(Projects.rec("organizationUserId", s.newId(), "userId", userId, "organizationId", org.get("organizationId"),
				"name", user.get("name"), "organizationUserName", user.get("name"), "userName", user.get("name"), "mobile", user.get("mobile"),
				"roleId", "", "roleName", "", "departId", "", "departName", "", "isAdmin", "true", "isSupervisor", "false", "isDefault", "true"));
		return ApiServer.reply(ApiServer.OK, "注册成功", org);
	}

	private Map<String, Object> newUser(String mobile, Object name) {
		Map<String, Object> user = Projects.rec("userId", s.newId(), "mobile", mobile, "name", name);
		s.table("user").add(user);
		return user;
	}

	private Map<String, Object> login(Map<String, Object> user, Map<String, String> p) {
		user.put("drivertoken", p.get("drivertoken"));
		Map<String, Object> data = new LinkedHashMap<>(user);
		data.put("organizations", organizations(user.get("userId"), user.get("mobile")));
		return ApiServer.reply(ApiServer.OK, "登录成功", data);
	}

	/** The user's companies as LoginActivity and CompanyPopupWindow read them: staff first, then those where the user owns a project. */
	private List<Map<String, Object>> organizations(Object userId, Object mobile) {
		List<Map<String, Object>> orgs = new ArrayList<>();
		List<Object> ids = new ArrayList<>();
		for (Map<String, Object> m : s.table("member")) {
			if (String.valueOf(userId).equals(String.valueOf(m.get("userId")))) {
				orgs.add(organization(m.get("organizationId"), m.get("isDefault"), "false", m.get("isAdmin")));
				ids.add(m.get("organizationId"));
			}
		}
		for (Map<String, Object> o : s.table("master")) {
			Map<String, Object> project = Route.first(s.table("project"), "projectId", String.valueOf(o.get("projectId")));
			if (String.valueOf(mobile).equals(String.valueOf(o.get("mobile"))) && project != null && !ids.contains(project.get("organizationId"))) {
				orgs.add(organization(project.get("organizationId"), orgs.isEmpty() ? "true" : "false", "true", "false"));
				ids.add(project.get("organizationId"));
			}
		}
		boolean def = false;
		for (Map<String, Object> o : orgs) {
			def |= "true".equals(o.get("isDefault"));
		}
		if (!def && !orgs.isEmpty()) {
			orgs.get(0).put("isDefault", "true");
		}
		return orgs;
	}

	private Map<String, Object> organization(Object id, Object isDefault, Object isMaster, Object isAdmin) {
		Map<String, Object> org = Route.first(s.table("organization"), "organizationId", String.valueOf(id));
		return Projects.rec("organizationId", id, "name", org.get("organizationName"), "isDefault", isDefault, "isMaster", isMaster,
				"isAdmin", isAdmin, "isAudit", org.get("isAudit"));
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
