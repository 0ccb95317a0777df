// Stand-in for the company's API server: the project calls a route alone can't answer (a new
// project's schedule, auto-schedule, contracts and funds, member pickers, notify names, index data and its totals,
// an owner's admin check, fund audits, sign-in state, the public department, an item's chosen brand), and the
// record of each project action in the project's history and the company's messages.
package apistub;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Projects {

	// the project actions a company logs, and what its history and messages say of each
	private static final String[][] LOGGED = {{"project/addProject.do", "创建了项目"}, {"project/editProject.do", "修改了项目地址"},
			{"project/editArea.do", "修改了装修面积"}, {"project/setSignedTime.do", "设置了签约日期"}, {"project/resetSignedTime.do", "撤销了签约"},
			{"project/setCompleteTime.do", "设置了完工日期"}, {"project/resetCompleteTime.do", "撤销了完工"}, {"project/setChannelSource.do", "修改了渠道来源"},
			{"project/setProjectDecorateType.do", "修改了装修类型"}, {"project/saveProjectMaster.do", "添加了业主"}, {"project/editProjectMaster.do", "修改了业主"},
			{"project/delProjectMaster.do", "删除了业主"}, {"project/addProjectMember.do", "添加了项目成员"}, {"project/quitProject.do", "退出了项目"},
			{"v2/set/setProjectVisible.do", "修改了成员的内控权限"}, {"project/setProjectScheduleState.do", "更新了进度状态"},
			{"project/setProjectScheduleTime.do", "调整了进度时间"}, {"v4/project/setProjectScheduleTimeV3.do", "调整了进度时间"},
			{"v2/project/setProjectScheduleText.do", "修改了进度说明"}, {"v4/project/editProjectScheduleName.do", "修改了进度名称"},
			{"project/addProjectScheduleOssPhoto.do", "上传了进度照片"}, {"project/addProjectScheduleOssVideo.do", "上传了进度视频"},
			{"v4/project/projectAutoSchedule.do", "设置了自动排期"}, {"v2/project/resetProjectScheduleTemplate.do", "重置了项目模板"},
			{"sign/signin.do", "在工地签到"}, {"sign/signout.do", "在工地签退"}, {"project/addProjectBoard.do", "发表了留言"},
			{"yz/project/addProjectBoard.do", "发表了业主留言"}, {"project/setProjectContractMoney.do", "修改了合同金额"},
			{"v2/set/setProjectGatheringReceivablesMoney.do", "登记了已收款"}, {"v2/set/setProjectGatheringNeedMoney.do", "登记了应收款"},
			{"v2/set/addMoreOrLess.do", "添加了增减项"}, {"v2/set/delMoreOrLess.do", "删除了增减项"}, {"v3/project/addSupplyMaterialBrand.do", "登记了建材领用"},
			{"v2/set/updateSupplyMaterialBrand.do", "修改了建材领用"}, {"v2/set/delSupplyMaterialBrand.do", "删除了建材领用"},
			{"v2/set/addWaterElectricityRecord.do", "登记了水电人工"}, {"v2/set/addMudRecord.do", "登记了泥瓦人工"}, {"v2/set/addWoodRecord.do", "登记了木作人工"},
			{"v2/set/addPaintRecord.do", "登记了油漆人工"}, {"v2/set/addOtherRecord.do", "登记了其他支出"}, {"v2/set/updateWorkRecord.do", "修改了支出记录"},
			{"v2/set/delWorkRecord.do", "删除了支出记录"}};

	private final ApiServer s;

	Projects(ApiServer s) {
		this.s = s;
	}

	/** The reply for a path handled here, or null to go on to the route (p may have been added to). */
	Map<String, Object> handle(String path, Map<String, String> p) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		if (path.equals("user/gainIsOrNotAdmin.do") && member(p.get("userId"), p.get("organizationId")) == null) {
			// an owner: no staff record, no admin
			return ApiServer.reply(ApiServer.OK, "成功", rec("isAdmin", "false"));
		}
		if (path.equals("v2/set/setProjectGatheringReceivablesMoney.do") || path.equals("v2/set/setProjectGatheringNeedMoney.do")) {
			// a received or receivable amount waits for the company's approval (Mine → 合同款审批)
			boolean received = path.contains("Receivables");
			Map<String, Object> r = s.run(path, p);
			Map<String, Object> fund = Route.first(s.table("projectfund"), "projectFundId", p.get("projectGatherId"));
			Map<String, Object> project = Route.first(s.table("project"), "projectId", p.get("projectId"));
			if (ApiServer.OK.equals(r.get("code")) && project != null) {
				s.table("audit").add(0, rec("auditId", s.newId(), "organizationId", project.get("organizationId"), "projectId", project.get("projectId"),
						"projectName", project.get("name"), "fundTypeName", fund.get("projectFundName"), "fundType", received ? "1" : "2",
						"fundTypeExplain", received ? "已收款" : "应收款", "money", received ? p.get("receivables") : p.get("totalMoney"),
						"operTime", System.currentTimeMillis(), "photo", fund.get(received ? "receivePhoto" : "needPhoto"), "userName", fund.get("operName"),
						"auditStatus", "1", "auditStatusExplain", "待审核"));
			}
			return r;
		}
		if (path.equals("set/gainMaterialsType.do") || path.equals("v3/set/gainNMaterialsBrand.do")) {
			// a type's number of brands, a brand's number of models
			boolean types = path.startsWith("set/");
			Map<String, Object> r = s.run(path, p);
			Object data = r.get("data");
			for (Object o : data instanceof List ? (List<?>) data : new ArrayList<>()) {
				@SuppressWarnings("unchecked") Map<String, Object> row = (Map<String, Object>) o;
				row.put("organizationMaterialsTypeBrandNum", String.valueOf(types ? s.rows("brand", "materialsTypeId", String.valueOf(row.get("organizationMaterialsTypeId"))).size()
						: s.rows("building", "materialsBrandId", String.valueOf(row.get("brandId"))).size()));
			}
			return r;
		}
		if (path.equals("project/addProject.do")) {
			String templateId = p.get("templateId");
			Map<String, Object> r = s.run(path, p);
			Map<String, Object> project = Route.first(s.table("project"), "projectId", (String) ((Map<?, ?>) r.get("data")).get("projectId"));
			project.put("projectCreateName", project.get("userName"));
			project.put("projectCreateTime", project.get("createTime"));
			Object projectId = project.get("projectId");
			Map<String, Object> me = member(p.get("userId"), p.get("organizationId"));
			if (me != null) {
				Map<String, Object> pm = new LinkedHashMap<>(me);
				pm.put("projectId", projectId);
				pm.put("isVisible", "true");
				s.table("projectmember").add(pm);
			}
			schedule(projectId, templateId, p.get("organizationId"));
			for (Map<String, Object> c : s.rows("contracttype", "organizationId", p.get("organizationId"))) {
				s.table("projectcontract").add(rec("projectContractId", s.newId(), "projectId", projectId, "projectContractName",
						c.get("organizationContractName"), "money", "0", "userName", "", "photo", ""));
			}
			for (Map<String, Object> f : s.rows("fundtype", "organizationId", p.get("organizationId"))) {
				s.table("projectfund").add(rec("projectFundId", s.newId(), "projectId", projectId, "projectFundName", f.get("organizationFundName"),
						"needMoney", "0", "aleadyMoney", "0", "needState", "", "receiveState", "", "operName", "", "needUserName", "",
						"receivedUserName", "", "needPhoto", "", "receivePhoto", ""));
			}
			return r;
		}
		if (path.equals("project/editDecorateBrand.do")) {
			Map<String, Object> r = s.run(path, p);
			Map<String, Object> item = Route.first(s.rows("projectmaterials", "projectId", p.get("projectId")), "projectMaterialsId", p.get("projectMaterialsId"));
			if (item != null && r.get("data") instanceof List) {
				for (Object b : (List<?>) r.get("data")) {
					((Map<String, Object>) b).put("isCheck", String.valueOf(String.valueOf(((Map<?, ?>) b).get("organizationMaterialsBrandId")).equals(item.get("organizationBrandId"))));
				}
			}
			return r;
		}
		if (path.equals("v2/project/resetProjectScheduleTemplate.do")) {
			Map<String, Object> project = Route.first(s.table("project"), "projectId", p.get("projectId"));
			Map<String, Object> template = Route.first(s.table("template"), "templateId", p.get("templateId"));
			if (project == null || template == null) {
				return ApiServer.reply(ApiServer.FAIL, "请选择项目模板", null);
			}
			s.table("projectschedule").removeAll(s.rows("projectschedule", "projectId", p.get("projectId")));
			schedule(project.get("projectId"), p.get("templateId"), p.get("organizationId"));
			project.put("templateId", template.get("templateId"));
			project.put("templateName", template.get("templateName"));
			return ApiServer.reply(ApiServer.OK, "重置成功", null);
		}
		if (path.equals("v4/project/projectAutoSchedule.do")) {
			List<Map<String, Object>> steps = s.rows("projectschedule", "projectId", p.get("projectId"));
			if (steps.isEmpty() || ApiServer.isEmpty(p.get("startTime"))) {
				return ApiServer.reply(ApiServer.FAIL, "请选择开工日期", null);
			}
			LocalDate day = LocalDate.parse(p.get("startTime"));
			for (Map<String, Object> step : steps) {
				String days = String.valueOf(step.get("completedDays"));
				day = day.plusDays(days.matches("[1-9]\\d*") ? Integer.parseInt(days) - 1 : 0);
				step.put("scheduleTime", day.toString());
				day = day.plusDays(1);
			}
			return ApiServer.reply(ApiServer.OK, "设置自动排期成功", null);
		}
		if (path.equals("v2/set/addOrganizationScheduleTemplate.do")) {
			String from = p.get("templateId");
			Map<String, Object> r = s.run(path, p);
			Object templateId = ((Map<?, ?>) r.get("data")).get("templateId");
			for (Map<String, Object> node : s.rows("schedule", "templateId", from)) {
				Map<String, Object> copy = new LinkedHashMap<>(node);
				copy.put("organizationScheduleId", s.newId());
				copy.put("templateId", templateId);
				s.table("schedule").add(copy);
			}
			return r;
		}
		if (path.equals("project/addProjectMember.do")) {
			for (String id : split(p.get("organizationUserIds"))) {
				Map<String, Object> m = Route.first(s.rows("member", "organizationId", p.get("organizationId")), "organizationUserId", id);
				if (m != null && Route.first(s.rows("projectmember", "projectId", p.get("projectId")), "userId", String.valueOf(m.get("userId"))) == null) {
					Map<String, Object> pm = new LinkedHashMap<>(m);
					pm.put("projectId", p.get("projectId"));
					pm.put("isVisible", "false");
					s.table("projectmember").add(pm);
				}
			}
			return ApiServer.reply(ApiServer.OK, "添加成功", null);
		}
		if (path.equals("project/editProjectMember.do")) {
			List<String> in = ApiServer.values(s.rows("projectmember", "projectId", p.get("projectId")), "userId");
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> m : s.rows("member", "organizationId", p.get("organizationId"))) {
				if (ApiServer.isEmpty(p.get("qname")) || String.valueOf(m.get("name")).contains(p.get("qname"))) {
					list.add(checked(m, in.contains(String.valueOf(m.get("userId")))));
				}
			}
			return list(list);
		}
		if (path.equals("project/editProjectNotifyMember.do")) {
			Map<String, Object> node = Route.first(s.table("projectschedule"), "projectScheduleId", p.get("projectScheduleId"));
			if (node == null) {
				return ApiServer.reply(ApiServer.FAIL, "记录不存在", null);
			}
			List<String> ids = split((String) node.get("notifyUserIds"));
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> m : s.rows("projectmember", "projectId", String.valueOf(node.get("projectId")))) {
				list.add(checked(m, ids.contains(String.valueOf(m.get("userId")))));
			}
			return list(list);
		}
		if (path.equals("project/setProjectNotifyMember.do")) {
			Map<String, Object> node = Route.first(s.table("projectschedule"), "projectScheduleId", p.get("projectScheduleId"));
			if (node == null) {
				return ApiServer.reply(ApiServer.FAIL, "记录不存在", null);
			}
			List<String> names = new ArrayList<>();
			for (String id : split(p.get("notifyUserIds"))) {
				Map<String, Object> m = member(id, p.get("organizationId"));
				if (m != null) {
					names.add(String.valueOf(m.get("name")));
				}
			}
			node.put("notifyUserIds", p.get("notifyUserIds"));
			node.put("notifyUsers", String.join(",", names));
			return ApiServer.reply(ApiServer.OK, "设置成功", null);
		}
		if (path.equals("v2/set/showDepartInfo.do")) {
			// the company itself heads the list as the public department, holding the members of no (remaining) department
			Map<String, Object> r = s.run(path, p), org = Route.first(s.table("organization"), "organizationId", p.get("organizationId"));
			List<Object> list = r.get("data") instanceof List ? new ArrayList<Object>((List<?>) r.get("data")) : new ArrayList<Object>();
			List<Object> groups = new ArrayList<>();
			for (Map<String, Object> m : s.rows("member", "organizationId", p.get("organizationId"))) {
				if (Route.first(s.rows("depart", "organizationId", p.get("organizationId")), "departId", String.valueOf(m.get("departId"))) == null) {
					groups.add(m);
				}
			}
			list.add(0, rec("id", "", "departId", "", "departName", org == null ? "" : org.get("organizationName"), "isParent", "true", "groups", groups));
			return ApiServer.reply(ApiServer.OK, "成功", list);
		}
		if (path.equals("set/gainEmployeeRole.do")) {
			Map<String, Object> node = Route.first(s.table("schedule"), "organizationScheduleId", p.get("organizationScheduleId"));
			List<String> roles = split(node == null ? null : (String) node.get("chargeRoles"));
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> r : s.rows("role", "organizationId", p.get("organizationId"))) {
				list.add(checked(r, roles.contains(String.valueOf(r.get("organizationRoleId"))) || roles.contains(String.valueOf(r.get("roleName")))));
			}
			return list(list);
		}
		if (path.equals("v2/set/gainProjectIndexData.do")) {
			Map<String, Object> r = s.run(path, p);
			List<Map<String, Object>> team = s.rows("projectmember", "projectId", p.get("projectId"));
			Map<String, Object> me = Route.first(team, "userId", p.get("userId"));
			if (r.get("data") instanceof Map) {
				// the tiles total the same records as the contract, fund, add/subtract, cost and material screens
				Map<String, Object> d = (Map<String, Object>) r.get("data"), materials = s.costs.materials(p.get("projectId"), d.get("organizationId"));
				d.putAll(funds(s, p.get("projectId")));
				d.putAll(rec("memberNum", String.valueOf(team.size()), "contract", ApiServer.sum(s.rows("projectcontract", "projectId", p.get("projectId")), "money"),
						"moreOrLess", ApiServer.sum(s.rows("moreless", "projectId", p.get("projectId")), "money"),
						"supplyMaterialTotal", materials.get("expenseTotal"), "supplyMaterialLimit", materials.get("limitTotal")));
				for (String[] kind : new String[][]{{"water", "waterElectricityTotal"}, {"mud", "mudTotal"}, {"wood", "woodTotal"}, {"paint", "paintTotal"}, {"other", "otherTotal"}}) {
					d.put(kind[1], ApiServer.sum(s.rows("workrecord", "projectId", p.get("projectId"), "kind", kind[0]), "money"));
				}
				if (me != null) {
					d.put("isVisible", me.get("isVisible"));
				}
			}
			return r;
		}
		if (path.equals("sign/gainSignState.do")) {
			Map<String, Object> project = Route.first(s.table("project"), "projectId", p.get("projectId"));
			List<Object> today = new ArrayList<>();
			String state = "0";
			for (Map<String, Object> sign : s.rows("sign", "projectId", p.get("projectId"))) {
				if (String.valueOf(sign.get("signTime")).startsWith(now.substring(0, 10))) {
					today.add(sign);
					if (String.valueOf(sign.get("userId")).equals(p.get("userId"))) {
						state = String.valueOf(sign.get("signState"));
					}
				}
			}
			Object gps = project == null || project.get("gps") == null ? "" : project.get("gps");
			return ApiServer.reply(ApiServer.OK, "成功", rec("isSigned", state, "gps", gps, "items", today));
		}
		if (path.equals("project/setCompleteTime.do")) {
			Map<String, Object> org = Route.first(s.table("organization"), "organizationId", p.get("organizationId"));
			for (Map<String, Object> step : s.rows("projectschedule", "projectId", p.get("projectId"))) {
				if (org != null && "true".equals(org.get("overSocket")) && !"true".equals(step.get("state"))) {
					return ApiServer.reply("18000", "项目进度尚未全部完成,无法设置完工", null);
				}
			}
		}
		if (path.equals("project/setProjectScheduleState.do")) {
			p.put("overTime", "1".equals(p.get("status")) ? now.substring(0, 10) : "");
		}
		if (path.equals("sign/signin.do") || path.equals("sign/signout.do")) {
			Map<String, Object> project = Route.first(s.table("project"), "projectId", p.get("projectId"));
			String[] site = project == null || ApiServer.isEmpty((String) project.get("gps")) ? null : ((String) project.get("gps")).split(",");
			if (site == null) {
				return ApiServer.reply(ApiServer.FAIL, "请先设置工地位置", null);
			}
			if (meters(Double.parseDouble(site[1]), Double.parseDouble(site[0]), Double.parseDouble(p.get("lt")), Double.parseDouble(p.get("lg"))) > 200) {
				return ApiServer.reply(ApiServer.FAIL, "不在工地200米范围内", null);
			}
			p.put("signTime", now);
		}
		return null;
	}

	/** After a project action succeeded: who did what, first in the project's history and in the company's messages. */
	void log(String path, Map<String, String> p, Map<String, Object> r) {
		String what = null;
		for (String[] l : LOGGED) {
			what = l[0].equals(path) ? l[1] : what;
		}
		if (what == null) {
			return;
		}
		Object id = ApiServer.isEmpty(p.get("projectId")) && r.get("data") instanceof Map ? ((Map<?, ?>) r.get("data")).get("projectId") : p.get("projectId");
		Map<String, Object> project = Route.first(s.table("project"), "projectId", String.valueOf(id)), user = Route.first(s.table("user"), "userId", p.get("userId"));
		for (String table : project == null || user == null ? new String[0] : new String[]{"history", "message"}) {
			s.table(table).add(0, rec("messageId", s.newId(), "organizationId", project.get("organizationId"), "projectId", project.get("projectId"),
					"projectName", project.get("name"), "operName", user.get("name"), "userName", user.get("name"), "operContent", what,
					"createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		}
	}

	private static double meters(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	private void schedule(Object projectId, String templateId, String organizationId) {
		for (Map<String, Object> node : s.rows("schedule", "templateId", templateId)) {
			s.table("projectschedule").add(rec("projectScheduleId", s.newId(), "projectId", projectId, "organizationId", organizationId,
					"organizationScheduleId", node.get("organizationScheduleId"), "organizationScheduleName", node.get("organizationScheduleName"),
					"scheduleText", node.get("organizationScheduleText"), "completedDays", node.get("completedDays"), "scheduleTime", "",
					"overTime", "", "state", "0", "userName", "", "photo", "", "video", "", "notifyUsers", "", "notifyUserIds", "",
					"isDelay", "false", "isNew", "false", "hasVideo", "false"));
		}
	}

	private Map<String, Object> member(String userId, String organizationId) {
		return Route.first(s.rows("member", "organizationId", organizationId), "userId", userId);
	}

	private static List<String> split(String ids) {
		return ApiServer.isEmpty(ids) ? new ArrayList<String>() : Arrays.asList(ids.split(","));
	}

	private static Map<String, Object> checked(Map<String, Object> r, boolean check) {
		Map<String, Object> v = new LinkedHashMap<>(r);
		v.put("isCheck", String.valueOf(check));
		return v;
	}

	private static Map<String, Object> list(List<Object> list) {
		return list.isEmpty() ? ApiServer.reply(ApiServer.EMPTY, "暂无数据", null) : ApiServer.reply(ApiServer.OK, "成功", list);
	}

	/** The project's receivable and received totals over its fund records, as the 收支明细 tile and the project list show them. */
	static Map<String, Object> funds(ApiServer s, String projectId) {
		List<Map<String, Object>> funds = s.rows("projectfund", "projectId", projectId);
		return rec("totalNeedFundMoney", ApiServer.sum(funds, "needMoney"), "totalAlreadyFundMoney", ApiServer.sum(funds, "aleadyMoney"));
	}

	static Map<String, Object> rec(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put((String) kv[i], kv[i + 1]);
		}
		return r;
	}
}
