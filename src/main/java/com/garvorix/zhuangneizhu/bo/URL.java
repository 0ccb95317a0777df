/*
 * Holds the app's server endpoint addresses as string constants, each built by appending a
 * relative path to one shared base, HOST. HOST is read once, when the class is first initialized:
 * the value cached under the key "url" is used unless TextUtils.isEmpty reports it null or empty,
 * in which case the built-in default server is used. Static fields initialize in the order they
 * appear, so HOST is set before any endpoint that uses it. A change to the cached "url" after the
 * class has loaded has no effect on these fields until the process restarts.
 */
package com.garvorix.zhuangneizhu.bo;

import android.text.TextUtils;

import com.alranex.android.geek.cache.StringCache;

public class URL {
	// 未配置自定义地址时使用默认服务器
	public final static String HOST = TextUtils.isEmpty(StringCache.get("url"))
			? "https://api.example/"
			: StringCache.get("url");
	// 获取OSS Token
	public final static String ALIYUN_OSS = HOST + "sts/gainToken.do";
	// 获取版本信息
	public final static String URL_GAIN_VERSION = HOST + "user/gainlatestVersion.do";
	// 获取消息推送地址
	public final static String URL_GAIN_MESSAGE_SOCKET = HOST + "user/gainMessageSocket.do";
	// 设置消息推送地址
	public final static String URL_SET_MESSAGE_SOCKET = HOST + "user/setMessageSocket.do";
	// 获取验证码
	public final static String URL_GAIN_CODE = HOST + "user/gainCode.do";
	// 注册
	public final static String URL_REGISTER = HOST + "user/regitsterNew.do";
	// 登录
	public final static String URL_LOG_IN = HOST + "user/login.do";
	// 退出登录
	public final static String URL_LOG_OUT = HOST + "user/logout.do";
	// 获取组织
	public final static String URL_GAIN_ORGANIZATION_LIST = HOST + "user/gainOrganizationList.do";
	// 获取项目列表
	public final static String URL_SHOW_PROJECT = HOST + "project/showProject.do";
	// 获取公司员工列表
	public final static String URL_GAIN_ORGANIZATION_USER = HOST + "user/gainOrganizationUser.do";
	// 获取公司员工列表v2
	public final static String URL_GAIN_ORGANIZATION_USER_V2 = HOST + "v2/set/gainOrganizationUser.do";
	// 获取首页员工数据
	public final static String URL_GAIN_INDEX_USER_V2 = HOST + "v2/set/gainIndexUser.do";
	// 获取可以创建项目的员工列表
	public final static String URL_GAIN_ORGANIZATION_AVAILABLE_USER = HOST + "user/gainOrganizationAvailableUser.do";
	// 判断是否是管理员
	public final static String URL_GAIN_IS_ADMIN = HOST + "user/gainIsOrNotAdmin.do";
	// 获取首页项目信息
	public final static String URL_GAIN_PROJECT_DATA = HOST + "v2/set/gainProjectIndexData.do";
	// 获取项目详情
	public final static String URL_SHOW_PROJECT_DETAIL = HOST + "project/showProjectDetail.do";
	// 设置实际开工时间
	public final static String URL_SET_SIGNED_TIME = HOST + "project/setSignedTime.do";
	// 重置开始时间
	public final static String URL_RESET_SIGNED_TIME = HOST + "project/resetSignedTime.do";
	// 设置实际竣工时间
	public final static String URL_SET_COMPLETE_TIME = HOST + "project/setCompleteTime.do";
	// 重置完成时间
	public final static String URL_RESET_COMPLETE_TIME = HOST + "project/resetCompleteTime.do";
	// 设置项目渠道来源
	public final static String URL_SET_CHANNEL_SOURCE = HOST + "project/setChannelSource.do";
	// 添加项目
	public final static String URL_ADD_PROJECT = HOST + "project/addProject.do";
	// 退出项目
	public final static String URL_QUIT_PROJECT = HOST + "project/quitProject.do";
	// 删除项目
	public final static String URL_DEL_PROJECT = HOST + "project/delProject.do";
	// 编辑项目
	public final static String URL_EDIT_PROJECT = HOST + "project/editProject.do";
	// 编辑项目面积
	public final static String URL_EDIT_AREA = HOST + "project/editArea.do";
	// 编辑项目负责人
	public final static String URL_EDIT_PROJECT_MASTER = HOST + "project/editProjectMaster.do";
	// 设置项目负责人
	public final static String URL_SAVE_PROJECT_MASTER = HOST + "project/saveProjectMaster.do";
	// 删除项目负责人
	public final static String URL_DEL_PROJECT_MASTER = HOST + "project/delProjectMaster.do";
	// 设置项目装修类型
	public final static String URL_SET_PROJECT_DECORATE_TYPE = HOST + "project/setProjectDecorateType.do";
	// 编辑装修品牌类型
	public final static String URL_EDIT_DECORATE_BRAND = HOST + "project/editDecorateBrand.do";
	// 设置装修品牌类型
	public final static String URL_SET_PROJECT_DECORATE_BRAND = HOST + "project/setProjectDecorateBrand.do";
	// 获取项目进度
	public final static String URL_GAIN_PROJECT_SCHEDULE = HOST + "project/gainProjectSchedule.do";
	// 获取项目进度详情
	public final static String URL_GAIN_PROJECT_SCHEDULE_DETAIL = HOST + "v2/set/gainProjectScheduleDetail.do";
	// 设置项目进度状态
	public final static String URL_SET_PROJECT_SCHEDULE_STATE = HOST + "project/setProjectScheduleState.do";
	// 添加项目图片附件
	public final static String URL_ADD_PROJECT_SCHEDULE_PHOTO = HOST + "project/addProjectScheduleOssPhoto.do";
	// 删除项目进度图片
	public final static String URL_DEL_PROJECT_SCHEDULE_PHOTO = HOST + "project/delProjectSchedulePhoto.do";
	// 获取项目资金管理列表
	public final static String URL_GAIN_PROJECT_FUND = HOST + "v2/set/gainProjectFund.do";
	// 获取项目资金管理明细
	public final static String URL_GAIN_PROJECT_FUND_DETAIL = HOST + "project/gainProjectFundDetail.do";
	// 获取项目资金管理明细v2
	public final static String URL_GAIN_PROJECT_FUND_DETAIL_V2 = HOST + "v2/set/gainProjectSeparateFundDetail.do";
	// 获取资金管理合同列表
	public final static String URL_GAIN_PROJECT_CONTRACT = HOST + "v2/set/gainProjectContract.do";
	// 获取资金管理合同详情
	public final static String URL_GAIN_PROJECT_CONTRACT_DETAIL = HOST + "v2/set/gainProjectContractDetail.do";
	// 设置合同款和电子版
	public final static String URL_SET_PROJECT_CONTRACT_MONEY = HOST + "project/setProjectContractMoney.do";
	// 添加合同附件
	public final static String URL_ADD_PROJECT_CONTRACT_PHOTO = HOST + "project/addProjectContractOssPhoto.do";
	// 删除合同附件
	public final static String URL_DEL_PROJECT_CONTRACT_PHOTO = HOST + "project/delProjectContractPhoto.do";
	// 设置项目收款数据
	public final static String URL_SET_PROJECT_GATHERING_MONEY = HOST + "project/setProjectGatheringMoney.do";
	// 设置项目收款数据(应收款)
	public final static String URL_SET_PROJECT_GATHERING_RECEIVABLE_MONEY = HOST + "v2/set/setProjectGatheringReceivablesMoney.do";
	// 设置项目收款数据(应付款)
	public final static String URL_SET_PROJECT_GATHERING_NEED_MONEY = HOST + "v2/set/setProjectGatheringNeedMoney.do";
	// 添加收款凭证（支付)
	public final static String URL_ADD_PROJECT_GATHERING_NEED_PHOTO = HOST + "v2/set/addProjectGatheringNeedOssPhoto.do";
	// 添加收款凭证（收款）
	public final static String URL_ADD_PROJECT_GATHERING_RECEIVE_PHOTO = HOST + "v2/set/addProjectGatheringReceivablesOssPhoto.do";
	// 添加收款凭证
	public final static String URL_ADD_PROJECT_GATHERING_PHOTO = HOST + "project/addProjectGatheringOssPhoto.do";
	// 删除收款凭证
	public final static String URL_DEL_PROJECT_GATHERING_PHOTO = HOST + "project/delProjectGatheringPhoto.do";
	// 获取项目合同图片
	public final static String URL_GAIN_PROJECT_CONTRACT_PHOTO = HOST + "v2/set/gainProjectContractPhoto.do";
	// 上传项目合同图片
	public final static String URL_UPDATE_PROJECT_CONTRACT_PHOTO = HOST + "v2/set/updateProjectContractPhoto.do";
	// 上传项目设计图
	public final static String URL_UPDATE_PROJECT_DESIGN_PHOTO = HOST + "v2/set/updateProjectDesignPhoto.do";
	// 获取项目设计图片
	public final static String URL_GAIN_PROJECT_DESIGN_PHOTO = HOST + "v2/set/gainProjectDesignPhoto.do";
	// 上传项目预算表格图片
	public final static String URL_UPDATE_PROJECT_BUDGET_PHOTO = HOST + "v2/set/updateProjectBudgetPhoto.do";
	// 获取项目预算表格
	public final static String URL_GAIN_PROJECT_BUDGET_PHOTO = HOST + "v2/set/gainProjectBudgetPhoto.do";
	// 上传项目材料表格图片
	public final static String URL_UPDATE_PROJECT_MATERIAL_PHOTO = HOST + "v2/set/updateMaterialsPhoto.do";
	// 获取项目材料表格
	public final static String URL_GAIN_PROJECT_MATERIAL_PHOTO = HOST + "v2/set/gainProjectMaterialsPhoto.do";
	// 上传项目水电图片
	public final static String URL_UPDATE_PROJECT_WATER_PHOTO = HOST + "v2/set/updateWaterElectricityPhoto.do";
	// 获取项目水电图片
	public final static String URL_GAIN_PROJECT_WATER_PHOTO = HOST + "v2/set/gainWaterElectricityPhoto.do";
	// 获取项目团队列表
	public final static String URL_GAIN_PROJECT_MEMBER = HOST + "project/gainProjectMember.do";
	// 编辑项目团队列表
	public final static String URL_EDIT_PROJECT_MEMBER = HOST + "project/editProjectMember.do";
	// 展示部门信息
	public final static String URL_SHOW_DEPART_INFO = HOST + "v2/set/showDepartInfo.do";

	// 获取组织部门列表
	public final static String URL_GAIN_DEPART_INFO = HOST + "v2/set/gainDepartInfo.do";
	// 新增部门
	public final static String URL_ADD_DEPART = HOST + "v2/set/addDepart.do";
	// 编辑部门
	public final static String URL_EDIT_DEPART = HOST + "v2/set/editDepart.do";
	// 删除部门
	public final static String URL_DEL_DEPART = HOST + "v2/set/delDepart.do";
	// 设置部门优先级
	public final static String URL_SET_DEPART_PREV = HOST + "v2/set/setOrganizationDepartPrev.do";
	// 设置部门负责人
	public final static String URL_SET_DEPART_MASTER = HOST + "v2/set/setDepartMaster.do";



	// 新增项目团队
	public final static String URL_ADD_PROJECT_MENBER = HOST + "project/addProjectMember.do";
	// 获取项目日志
	public final static String URL_GAIN_PROJECT_BOARD = HOST + "project/gainProjectBoard.do";
	// 删除项目日志
	public final static String URL_DEL_PROJECT_BOARD = HOST + "project/delProjectBoard.do";
	// 添加项目日志
	public final static String URL_ADD_PROJECT_BOARD = HOST + "project/addProjectBoard.do";
	// 添加项目日志附件
	public final static String URL_ADD_PROJECT_BOARD_ATTACHMENT = HOST + "project/addProjectBoardOssAttachment.do";
	// 获取公司消息列表
	public final static String URL_GAIN_ORGANIZATION_MESSAGE = HOST + "user/gainOrganizationMessage.do";
	// 获取首页图形
	public final static String URL_GAIN_PROJECT_STATISTICS = HOST + "project/gainProjectStatistics.do";
	// 获取统计图
	public final static String URL_GAIN_PRIVATE_PROJECT_STATISTICS = HOST + "project/gainPrivateProjectStatistics.do";
	// 获取统计图表2
	public final static String URL_GAIN_ORGANIZATION_PROJECT_STATISTICS = HOST + "project/gainOrganizationProjectStatistics.do";
	// 获取号码簿
	public final static String URL_GAIN_CONTACTS_INFO = HOST + "user/gainContactsInfo.do";
	// 设置通讯录归属
	public final static String URL_SET_ORGANIZATION_MASTER = HOST + "user/setOrganizationMaster.do";
	// 新增号码簿
	public final static String URL_ADD_CONTACTS_INFO = HOST + "user/addContactsInfo.do";
	// 新增号码簿v2
	public final static String URL_ADD_CONTACTS_INFO_v2 = HOST + "v2/set/addContactsInfo.do";
	// 编辑号码簿
	public final static String URL_EDIT_CONTACTS_INFO = HOST + "user/editContactsInfo.do";
	// 编辑号码簿v2
	public final static String URL_EDIT_CONTACTS_INFO_v2 = HOST + "v2/set/editContactsInfo.do";
	// 删除号码簿
	public final static String URL_DELETE_CONTACTS_INFO = HOST + "user/delContactsInfo.do";
	// 获取用户信息
	public final static String URL_GAIN_USER_INFO = HOST + "user/gainUserInfo.do";
	// 修改用户信息
	public final static String URL_UPDATE_USER_INFO = HOST + "user/updateUserInfo.do";
	// 获取公司名&劳务员工
	public final static String URL_GAIN_COMPANY_NAME = HOST + "set/gainCompanyName.do";
	// 设置公司名&劳务员工
	public final static String URL_SET_COMPANY_NAME = HOST + "set/setCompanyName.do";
	// 获取员工类型
	public final static String URL_GAIN_EMPLOYEE_TYPE = HOST + "set/gainEmployeeType.do";
	// 添加员工类型
	public final static String URL_ADD_EMPLOYEE_TYPE = HOST + "set/addEmployeeType.do";
	// 编辑员工类型
	public final static String URL_EDIT_EMPLOYEE_TYPE = HOST + "set/editEmployeeType.do";
	// 删除员工类型
	public final static String URL_DELETE_EMPLOYEE_TYPE = HOST + "set/delEmployeeType.do";
	// 获取装修类型
	public final static String URL_GAIN_DECORATE_TYPE = HOST + "set/gainDecorateType.do";
	// 添加装修类型
	public final static String URL_ADD_DECORATE_TYPE = HOST + "set/addDecorateType.do";
	// 编辑装修类型
	public final static String URL_EDIT_DECORATE_TYPE = HOST + "set/editDecorateType.do";
	// 删除装修类型
	public final static String URL_DELETE_DECORATE_TYPE = HOST + "set/delDecorateType.do";
	// 获取合同类型
	public final static String URL_GAIN_CONTRACT_TYPE = HOST + "set/gainContractType.do";
	// 添加合同类型
	public final static String URL_ADD_CONTRACT_TYPE = HOST + "set/addContractType.do";
	// 编辑合同类型
	public final static String URL_EDIT_CONTRACT_TYPE = HOST + "set/editContractType.do";
	// 删除合同类型
	public final static String URL_DELETE_CONTRACT_TYPE = HOST + "set/delContractType.do";
	// 获取资金类型
	public final static String URL_GAIN_FUND_TYPE = HOST + "set/gainFundType.do";
	// 添加资金类型
	public final static String URL_ADD_FUND_TYPE = HOST + "set/addFundType.do";
	// 编辑资金类型
	public final static String URL_EDIT_FUND_TYPE = HOST + "set/editFundType.do";
	// 删除资金类型
	public final static String URL_DELETE_FUND_TYPE = HOST + "set/delFundType.do";
	// 获取材料类型
	public final static String URL_GAIN_MATERIALS_TYPE = HOST + "set/gainMaterialsType.do";
	// 添加材料类型
	public final static String URL_ADD_MATERIALS_TYPE = HOST + "set/addMaterialsType.do";
	// 编辑材料类型
	public final static String URL_EDIT_MATERIALS_TYPE = HOST + "set/editMaterialsType.do";
	// 删除材料类型
	public final static String URL_DELETE_MATERIALS_TYPE = HOST + "set/delMaterialsType.do";
	// 获取材料品牌
	public final static String URL_GAIN_MATERIALS_BRAND = HOST + "set/gainMaterialsBrand.do";
	// 添加材料品牌
	public final static String URL_ADD_MATERIALS_BRAND = HOST + "set/addMaterialsBrand.do";
	// 添加材料品牌
	public final static String URL_ADD_MATERIALS_BRAND_2 = HOST + "v2/set/addMaterialsBrand.do";
	// 编辑材料品牌
	public final static String URL_EDIT_MATERIALS_BRAND_2 = HOST + "v2/set/editMaterialsBrand.do";
	// 设置材料品牌优先级
	public final static String URL_SET_MATERIALS_BRAND_PREV = HOST + "v2/set/setMaterialsBrandPrev.do";
	// 根据品牌获取品牌规格
	public final static String URL_GAIN_MATERIALS_BRAND_UNIT = HOST + "v2/set/gainMaterialsBrandUnit.do";
	// 配置默认材料
	public final static String URL_SET_DEFAULT_MATERIALS_BRAND = HOST + "set/setDefaultMaterialsBrand.do";
	// 编辑材料品牌
	public final static String URL_EDIT_MATERIALS_BRAND = HOST + "set/editMaterialsBrand.do";
	// 删除材料品牌
	public final static String URL_DELETE_MATERIALS_BRAND = HOST + "set/delMaterialsBrand.do";
	// 获取进度类型
	public final static String URL_GAIN_SCHEDULE_TYPE = HOST + "set/gainScheduleType.do";
	// 添加进度类型
	public final static String URL_ADD_SCHEDULE_TYPE = HOST + "set/addScheduleType.do";
	// 编辑进度类型
	public final static String URL_EDIT_SCHEDULE_TYPE = HOST + "set/editScheduleType.do";
	// 删除进度类型
	public final static String URL_DELETE_SCHEDULE_TYPE = HOST + "set/delScheduleType.do";
	// 获取渠道来源
	public final static String URL_GAIN_CHANNEL_SOURCE = HOST + "set/gainChannelSource.do";
	// 添加渠道来源
	public final static String URL_ADD_CHANNEL_SOURCE = HOST + "set/addChannelSource.do";
	// 编辑渠道来源
	public final static String URL_EDIT_CHANNEL_SOURCE = HOST + "set/editChannelSource.do";
	// 删除渠道来源
	public final static String URL_DELETE_CHANNEL_SOURCE = HOST + "set/delChannelSource.do";
	// 获取公司模板
	public final static String URL_GAIN_TEMPLATE = HOST + "v2/set/getTemplateInfo.do";
	// 新增公司模板
	public final static String URL_ADD_TEMPLATE = HOST + "v2/set/addOrganizationScheduleTemplate.do";
	// 编辑公司模板
	public final static String URL_EDIT_TEMPLATE = HOST + "v2/set/editOrganizationScheduleTemplateName.do";
	// 删除公司模板
	public final static String URL_DELETE_TEMPLATE = HOST + "v2/set/delOrganizationScheduleTemplate.do";
	// 获取登记类型
	public final static String URL_GAIN_RECORD_TYPE = HOST + "v2/set/gainRecordType.do";
	// 新增登记类型
	public final static String URL_ADD_RECORD_TYPE = HOST + "v2/set/addRecordType.do";
	// 编辑登记类型
	public final static String URL_UPDATE_RECORD_TYPE = HOST + "v2/set/updateRecordType.do";
	// 删除登记类型
	public final static String URL_DELETE_RECORD_TYPE = HOST + "v2/set/delRecordType.do";
	// 获取材料登记状态
	public final static String URL_GET_MATERIAL_TYPE = HOST +"v2/project/getProjectMaterialTypeLimit.do";
	// 设置材料登记状态
	public final static String URL_SET_MATERIAL_TYPE = HOST +"v2/project/setProjectMaterialTypeLimit.do";
	// 添加意见反馈
	public final static String URL_ADD_SUGGESTIONS = HOST + "user/addSuggestions.do";
	// 历史项目快照
	public final static String URL_GAIN_PROJECT_HISTORY = HOST +"user/gainProjectHistory.do";
	// 获取入驻信息
	public final static String URL_GAIN_APPLY_INFO = HOST +"user/gainApplyInfo.do";
	// 提交入驻信息
	public final static String URL_ADD_APPLY_USER_INFO = HOST + "user/addApplyUserInfo.do";
	// 同步材料信息
	public final static String URL_SYNC_PROJECT_MATERIALS = HOST + "project/synchronizationProjectMaterials.do";
	// 获取vip信息
	public final static String URL_GAIN_VIP_INFO = HOST +"set/gainVipInfo.do";
	// 获取官方推送
	public final static String URL_GAIN_OFFICIAL_MESSAGE = HOST + "user/gainOfficialAndArticleMessage.do";
	// 编辑项目进度
	public final static String URL_SET_PROJECT_SCHEDULE_TIME = HOST + "project/setProjectScheduleTime.do";
	// 编辑时间V3
	public final static String URL_SET_PROJECT_SCHEDULE_TIME_V3 = HOST + "v4/project/setProjectScheduleTimeV3.do";
	// 编辑项目提示人
	public final static String URL_EDIT_PROJECT_NOTIFY_MEMBER = HOST + "project/editProjectNotifyMember.do";
	// 设置项目提示人
	public final static String URL_SET_PROJECT_NOTIFY_MEMBER = HOST + "project/setProjectNotifyMember.do";
	// 设置开机广告
	public final static String URL_SET_AD = HOST + "v2/set/setBootAdvertising.do";
	// 获取开机广告
	public final static String URL_GET_AD = HOST + "v2/set/getBootAdvertising.do";
	// 获取材料登记list
	public final static String URL_SHOW_MATERIAL_RECORD = HOST + "v3/project/showSupplyMaterialBrand.do";
	// 设置材料权限
	public final static String URL_SET_MATERIAL_LIMIT = HOST + "v2/set/setMaterialBrandLimit.do";
	// 添加材料登记
	public final static String URL_ADD_SUPPLY_MATERIAL = HOST + "v3/project/addSupplyMaterialBrand.do";
	// 修改材料登记
	public final static String URL_UPDATE_SUPPLY_MATERIAL = HOST + "v2/set/updateSupplyMaterialBrand.do";
	// 删除材料登记
	public final static String URL_DEL_SUPPLY_MATERIAL = HOST + "v2/set/delSupplyMaterialBrand.do";
	// 获取材料详情
	public final static String URL_GAIN_SUPPLY_MATERIAL_DETAIL = HOST + "v2/set/gainSupplyMaterialBrandDetail.do";
	// 获取水电登记list
	public final static String URL_SHOW_WATER_RECORD = HOST + "v2/set/showWaterElectricityRecord.do";
	// 设置水电权限
	public final static String URL_SET_WATER_LIMIT = HOST + "v2/set/setWaterElectricityLimit.do";
	// 添加水电登记
	public final static String URL_ADD_WATER_RECORD = HOST + "v2/set/addWaterElectricityRecord.do";
	// 修改工种登记
	public final static String URL_UPDATE_WATER_RECORD = HOST + "v2/set/updateWorkRecord.do";
	// 获取泥水登记list
	public final static String URL_SHOW_MUD_RECORD = HOST + "v2/set/showMudRecord.do";
	// 设置泥水权限
	public final static String URL_SET_MUD_LIMIT = HOST + "v2/set/setMudLimit.do";
	// 添加泥水登记
	public final static String URL_ADD_MUD_RECORD = HOST + "v2/set/addMudRecord.do";
	// 获取木工登记list
	public final static String URL_SHOW_WOOD_RECORD = HOST + "v2/set/showWoodRecord.do";
	// 设置木工权限
	public final static String URL_SET_WOOD_LIMIT = HOST + "v2/set/setWoodLimit.do";
	// 添加木工登记
	public final static String URL_ADD_WOOD_RECORD = HOST + "v2/set/addWoodRecord.do";
	// 获取油工登记list
	public final static String URL_SHOW_PAINT_RECORD = HOST + "v2/set/showPaintRecord.do";
	// 设置油工权限
	public final static String URL_SET_PAINT_LIMIT = HOST + "v2/set/setPaintLimit.do";
	// 添加油工登记
	public final static String URL_ADD_PAINT_RECORD = HOST + "v2/set/addPaintRecord.do";
	// 获取其他登记list
	public final static String URL_SHOW_OTHER_RECORD = HOST + "v2/set/showOtherRecord.do";
	// 设置其他权限
	public final static String URL_SET_OTHER_LIMIT = HOST + "v2/set/setOtherLimit.do";
	// 添加其他登记
	public final static String URL_ADD_OTHER_RECORD = HOST + "v2/set/addOtherRecord.do";
	// 删除工种登记
	public final static String URL_DEL_WATER_RECORD = HOST + "v2/set/delWorkRecord.do";
	// 获取多退少补
	public final static String URL_GAIN_MORE_LESS = HOST + "v2/set/gainMoreOrLess.do";
	// 添加多退少补
	public final static String URL_ADD_MORE_LESS = HOST + "v2/set/addMoreOrLess.do";
	// 删除多退少补
	public final static String URL_DEL_MORE_LESS = HOST + "v2/set/delMoreOrLess.do";
	// 配置公司材料
	public final static String URL_SET_MATERIAL_PREV = HOST + "v2/set/setOrganizationMaterialsPrev.do";
	// 配置公司类型
	public final static String URL_SET_ROLE_PREV = HOST + "v2/set/setOrganizationRolePrev.do";
	// 配置公司合同
	public final static String URL_SET_CONTRACT_PREV = HOST + "v2/set/setOrganizationContractPrev.do";
	// 配置公司资金类型
	public final static String URL_SET_FUND_PREV = HOST + "v2/set/setOrganizationFundPrev.do";
	// 配置公司进度类型
	public final static String URL_SET_SCHEDULE_PREV = HOST + "v2/set/setOrganizationSchedulePrev.do";
	// 配置公司渠道来源
	public final static String URL_SET_SOURCE_PREV = HOST + "v2/set/setOrganizationChannelSourcePrev.do";
	// 配置公司进度模板
	public final static String URL_SET_TEMPLATE_PREV = HOST + "v2/set/setOrganizationScheduleTemplatePrev.do";
	// 获取合同报价审核
	public final static String URL_GAIN_CONTRACT_FUND_AUDIT = HOST + "v2/set/gainContractFundAudit.do";
	// 通过审核
	public final static String URL_PASS_FUND_AUDIT = HOST + "v2/set/passFundAudit.do";
	// 忽略审核
	public final static String URL_IGNORE_FUND_AUDIT = HOST + "v2/set/ignoreFundAudit.do";
	// 获取合同报价审核总数
	public final static String URL_GAIN_AUDIT_COUNT = HOST + "v2/set/gainAuditCount.do";
	// 设置项目可见性
	public final static String URL_SET_PROJECT_VISIBLE = HOST + "v2/set/setProjectVisible.do";
	// 模糊查询品牌规格
	public final static String URL_MATCHING_MATERIALS = HOST + "v2/set/matchingMaterials.do";
	// 获取具体品牌规格
	public final static String URL_GAIN_MATERIALS_BRAND_BY_ID = HOST + "v2/set/gainMaterialsBrandById.do";
	// 获取待办事项
	public final static String URL_GAIN_PROJECT_BACKLOG = HOST + "user/gainProjectBacklog.do";
	// 获取进度一览
	public final static String URL_GAIN_PROJECT_DELAY = HOST + "user/gainProjectDelay.do";
	// 更新进度模板
	public final static String URL_RESET_PROJECT_SCHEDULE_TEMPLATE = HOST + "v2/project/resetProjectScheduleTemplate.do";
	// 设置模板文案
	public final static String URL_SET_SCHEDULE_TEXT = HOST + "v2/project/setProjectScheduleText.do";
	// 配置项目图标
	public final static String URL_SET_PROJECT_VISUAL = HOST + "set/setOrganizatioProjectVisual.do";
	// 获取项目图标
	public final static String URL_GAIN_PROJECT_VISUAL = HOST + "set/gainOrganizatioProjectVisual.do";
	// 设置展示管理图表权限
	public final static String URL_SET_SHOW_MASTER_SOCKET = HOST + "v2/set/setShowMasterSocket.do";
	// 获取展示管理图表权限
	public final static String URL_GET_SHOW_MASTER_SOCKET = HOST + "v2/set/getShowMasterSocket.do";
	// 设置进度照片
	public final static String URL_SET_MUST_PHOTO = HOST + "v2/set/switchProjectScheduleMustPic.do";
	// 获取进度照片
	public final static String URL_GET_MUST_PHOTO = HOST + "v2/set/gainProjectScheduleMustPicSocket.do";
	// 工人工资
	public final static String URL_SHOW_WORKER_EXPENSE = HOST + "v3/project/showProjectWorkerExpense.do";
	// 获取工资权限
	public final static String URL_GET_WORKER_EXPENSE_LIMIT = HOST + "v3/project/getWorkerExpenseLimit.do";
	// 设置工资权限
	public final static String URL_SET_WORKER_EXPENSE_LIMIT = HOST + "v3/project/setWorkerExpenseLimit.do";
	// 获取客户列表
	public final static String URL_GAIN_CUSTOMER_LIST = HOST + "third/gainOrganizationCustomerList.do";
	// 设置客户状态
	public final static String URL_SET_CUSTOME_STATUS = HOST + "third/setOrganizationCustomerStatus.do";
	// 跟进客户
	public final static String URL_SET_FLOWE_USER = HOST + "third/setOrganizationCustomerFloweUser.do";
	// 获取未跟进客户数
	public final static String URL_SET_FLOWE_COUNT = HOST + "v2/set/gainNotFloweCustomerCount.do";

	// 获取客户进度标准权限
	public final static String URL_GAIN_ALLOW = HOST + "v2/set/gainCustomerScheduleStandardSocket.do";
	// 设置客户进度标准权限
	public final static String URL_SET_ALLOW = HOST + "v2/set/setCustomerScheduleStandardSocket.do";
	// 获取首页收藏状态
	public final static String URL_GAIN_MY_COLLECT_STATUS = HOST + "user/gainMyCollectStatus.do";
	// 切换我的收藏状态
	public final static String URL_SWITCH_MY_COLLECT = HOST + "user/switchMyCollect.do";
	// 获取现场照片权限
	public final static String URL_GAIN_SCENE_PHOTO = HOST + "v3/set/gainScenePhoto.do";
	// 设置现场照片权限
	public final static String URL_UPDATE_SCENE_PHOTO = HOST + "v3/set/updateScenePhoto.do";
	// 自动排期
	public final static String URL_AUTO_SCHEDULE = HOST + "v4/project/projectAutoSchedule.do";
	// 获取员工的角色
	public final static String URL_GAIN_EMOLOYEE_ROLE = HOST + "set/gainEmployeeRole.do";
	// 获取进度数量
	public final static String URL_COUNT_PROJECT_DELAY = HOST + "project/countProjectDelay.do";
	// 获取完工开关权限
	public final static String URL_GET_OVER_SOCKET = HOST + "v3/set/getProjectOverSocket.do";
	// 设置完工开关
	public final static String URL_SET_OVER_SOCKET = HOST + "v3/set/setProjectOverSocket.do";
	// 获取公司新品牌列表
	public final static String URL_GAIN_NEW_MATERIAL_BRAND = HOST + "v3/set/gainNMaterialsBrand.do";
	// 添加材料新品牌
	public final static String URL_ADD_NEW_MATERIAL_BRAND = HOST + "v3/set/addNMaterialsBrand.do";
	// 编辑新品牌
	public final static String URL_EDIT_NEW_MATERIAL_BRAND = HOST + "v3/set/editNMaterialsBrand.do";
	// 主要材料添加楼栋号
	public final static String URL_ADD_BUILDING_NUM = HOST + "v3/set/addBuildingNum.do";
	// 主要材料编辑楼栋号
	public final static String URL_EDIT_BUILDING_NUM = HOST + "v3/set/editMaterialsBuilding.do";
	// 主要材料获取楼栋号
	public final static String URL_GAIN_BUILDING_NUM = HOST + "v3/set/gainMaterialsBuilding.do";
	// 主要材料删除楼栋号
	public final static String URL_DELETE_BUILDING_NUM = HOST + "v3/set/delMaterialsBuilding.do";
	// 编辑进度名字
	public final static String URL_EDIT_SCHEDULE_NAME = HOST + "v4/project/editProjectScheduleName.do";
	// 删除品牌
	public final static String URL_DEL_NEW_MATERIAL_BRAND = HOST + "v3/set/delNMaterialsBrand.do";
	// 获取公司延期
	public final static String URL_GAIN_ORG_DELAY = HOST + "user/gainOrganizationDelay.do";
	// 更新公司logo
	public final static String URL_UPDATE_LOGO = HOST + "set/updateCompanyLogo.do";
	// 获取公司logo
	public final static String URL_GAIN_LOGO = HOST + "set/gainCompanyLogo.do";
	// 获取品牌文章
	public final static String URL_GAIN_BRAND_ARTICLE = HOST + "v2/user/gainBrandArticleMessage.do";
	// 收藏文章
	public final static String URL_COLLECT_ARTICLE = HOST + "v2/user/collectMyArticle.do";
	// 获取用户收藏文章
	public final static String URL_GAIN_COLLECT_ARTICLE = HOST + "v2/user/gainMyCollectArticle.do";
	// 判断是否绑定微信
	public final static String URL_IS_BIND_WECHAT = HOST + "third/isBindWechat.do";
	// 获取推荐信息
	public final static String URL_GAIN_ADVISE = HOST + "third/gainAdvise.do";
	// 获取文章详情
	public final static String URL_SHOW_ARTICLE = HOST + "third/showArticle.do";

	// 设置GPS
	public final static String URL_SET_PROJECT_GPS = HOST + "sign/setProjectGps.do";
	// 签到
	public final static String URL_SIGN_IN = HOST + "sign/signin.do";
	// 签出
	public final static String URL_SIGN_OUT = HOST + "sign/signout.do";
	// 获取签到状态
	public final static String URL_GAIN_SIGN_STATE = HOST + "sign/gainSignState.do";
	// 获取在工地的员工
	public final static String URL_GAIN_PROJECT_SIGNED = HOST + "sign/gainProjectSigned.do";
	// 获取是否开启打电话socket
	public final static String URL_GAIN_IS_SHOW_PHONE_SOCKET = HOST + "v3/set/getIsShowPhoneSocket.do";
	// 开启或关闭打电话
	public final static String URL_SWITCH_IS_SHOW_PHONE_SOCKET = HOST + "v3/set/switchIsShowPhoneSocket.do";

	// 获取是否开启自动签到socket
	public final static String URL_GAIN_IS_SHOW_SIGN_SOCKET = HOST + "v3/set/getIsShowSignInSocket.do";
	// 开启或关闭自动签到
	public final static String URL_SWITCH_IS_SHOW_SIGN_SOCKET = HOST + "v3/set/switchIsShowSignInSocket.do";
	// 获取日志列表
	public final static String URL_YZ_GAIN_BOARD = HOST + "yz/project/gainProjectBoard.do";
	// 删除日志
	public final static String URL_YZ_DELETE_BOARD = HOST + "yz/project/delProjectBoard.do";
	// 添加日志
	public final static String URL_YZ_ADD_BOARD = HOST + "yz/project/addProjectBoard.do";
	// 添加日志图片
	public final static String URL_YZ_ADD_BOARD_PHOTO = HOST + "yz/project/addProjectBoardOssAttachment.do";
	//上传签到照片
	public final static String URL_UPLOAD_SIGNED_PHOTO = HOST + "sign/uploadProjectSignedPhoto.do";
	//上传视频接口
	public final static String URL_UPLOAD_OSS_VIDEO = HOST + "project/addProjectScheduleOssVideo.do";
}
