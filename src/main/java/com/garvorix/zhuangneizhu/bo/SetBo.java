/*
 * Static helpers that each turn one settings action into a single HTTP request. Each method builds
 * a fresh parameter map from its arguments and passes it, with a URL constant and the caller's
 * OnResponseListener, to GeekHttp.getHttp() as a get or a post. The class has no fields, so calls
 * share no state and need no fixed order. Every method returns void, so the outcome reaches the
 * caller only through the listener. Methods whose callers pass userId or organizationId use
 * BaseParams; the others use ExtraBaseParams and never put either key themselves.
 */
package com.garvorix.zhuangneizhu.bo;

import com.alranex.android.geek.http.GeekHttp;
import com.garvorix.zhuangneizhu.entity.BaseParams;
import com.garvorix.zhuangneizhu.entity.ExtraBaseParams;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

/**
 * Has no fields and only static methods, so nothing here needs an instance, and each request's map
 * lives only inside the method that sends it.
 */
public class SetBo {
    /**
     * 获取用户资料
     */
    public static void gainUserInfo(String userId, String organizationId, OnResponseListener reponseListener) {
        // BaseParams is used because the caller supplies both identifiers itself; a new map per
        // call keeps one request's fields out of any other.
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        // A read sent with get; the reply goes to reponseListener, and nothing is returned or
        // stored here.
        GeekHttp.getHttp().get(0, URL.URL_GAIN_USER_INFO, params, reponseListener);
    }

    /**
     * 修改用户资料
     */
    public static void updateUserInfo(String userId, String name, String mobile, OnResponseListener reponseListener) {
        // Only userId is sent as an identifier here, with no organizationId, unlike gainUserInfo
        // just above.
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("name", name);
        params.put("mobile", mobile);
        // name and mobile are forwarded exactly as given; no format or length check happens in
        // this method.
        GeekHttp.getHttp().post(0, URL.URL_UPDATE_USER_INFO, params, reponseListener);
    }

    /**
     * 获取公司名称
     */
    public static void gainCompanyName(  OnResponseListener reponseListener) {
        // No fields are put, so the request carries only whatever ExtraBaseParams holds once
        // constructed, and the caller passes no user or organization id.
        ExtraBaseParams params = new ExtraBaseParams();
        GeekHttp.getHttp().get(0, URL.URL_GAIN_COMPANY_NAME, params, reponseListener);
    }

    /**
     * 设置公司名称
     */
    public static void setCompanyName(String organizationName, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // The new name is sent unchanged, with no trimming or emptiness check on this side.
        params.put("organizationName", organizationName);
        GeekHttp.getHttp().post(0, URL.URL_SET_COMPANY_NAME, params, reponseListener);
    }

    /**
     * 获取员工类型
     */
    public static void gainEmployeeType(  OnResponseListener reponseListener) {
        // Takes no filter arguments; the list is requested with an otherwise empty
        // ExtraBaseParams.
        ExtraBaseParams params = new ExtraBaseParams();
        GeekHttp.getHttp().get(0, URL.URL_GAIN_EMPLOYEE_TYPE, params, reponseListener);
    }

    /**
     * 添加员工类型
     */
    public static void addEmployeeType(String userId, String organizationId, String roleName, OnResponseListener reponseListener) {
        // The employee-type writes use BaseParams and take userId and organizationId from the
        // caller. The decorate-type methods below use ExtraBaseParams with neither.
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        params.put("roleName", roleName);
        GeekHttp.getHttp().post(0, URL.URL_ADD_EMPLOYEE_TYPE, params, reponseListener);
    }


    /**
     * 修改员工类型
     */
    public static void editEmployeeType(String userId, String organizationId, String roleName, String organizationRoleId, OnResponseListener reponseListener) {
        // Argument order is roleName then organizationRoleId, and all are Strings, so a swapped
        // pair still compiles and goes out under the wrong keys.
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        // organizationRoleId names the role to change; roleName carries the new text under the
        // same key addEmployeeType uses.
        params.put("organizationRoleId", organizationRoleId);
        params.put("roleName", roleName);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_EMPLOYEE_TYPE, params, reponseListener);
    }

    /**
     * 删除员工类型
     */
    public static void deleteEmployeeType(String userId,
                                          String organizationId,
                                          String organizationRoleId,
                                          OnResponseListener reponseListener) {
        // Takes the same organizationRoleId key as editEmployeeType but sends no roleName.
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        params.put("organizationRoleId", organizationRoleId);
        GeekHttp.getHttp().post(0, URL.URL_DELETE_EMPLOYEE_TYPE, params, reponseListener);
    }

    /**
     * 获取装修类型
     */
    public static void gainDecorateType(OnResponseListener reponseListener) {
        // A plain read with no extra fields, sent with get like the other list reads nearby.
        ExtraBaseParams params = new ExtraBaseParams();
        GeekHttp.getHttp().get(0, URL.URL_GAIN_DECORATE_TYPE, params, reponseListener);
    }

    /**
     * 添加装修类型
     */
    public static void addDecorateType(String decorateName, OnResponseListener reponseListener) {
        // Only the name is sent; no duplicate or empty-name check happens here before the post.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("decorateName", decorateName);
        GeekHttp.getHttp().post(0, URL.URL_ADD_DECORATE_TYPE, params, reponseListener);
    }

    /**
     * 修改装修类型
     */
    public static void editDecorateType(String organizationDecorateId, String decorateName, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // organizationDecorateId selects the record; decorateName reuses the key addDecorateType
        // sends, so add and edit agree on the name field.
        params.put("organizationDecorateId", organizationDecorateId);
        params.put("decorateName", decorateName);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_DECORATE_TYPE, params, reponseListener);
    }

    /**
     * 删除装修类型
     */
    public static void deleteDecorateType(String organizationDecorateId,
                                          OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Deletes by id alone; nothing here confirms the id exists before posting.
        params.put("organizationDecorateId", organizationDecorateId);
        GeekHttp.getHttp().post(0, URL.URL_DELETE_DECORATE_TYPE, params, reponseListener);
    }

    /**
     * 获取合同类型
     */
    public static void gainContractType(String userId, String organizationId, OnResponseListener reponseListener) {
        // Contract types go back to BaseParams, so each contract method takes the ids from its
        // caller.
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        GeekHttp.getHttp().get(0, URL.URL_GAIN_CONTRACT_TYPE, params, reponseListener);
    }

    /**
     * 添加合同类型
     */
    public static void addContractType(String userId, String organizationId, String name, OnResponseListener reponseListener) {
        BaseParams params = new BaseParams();
        params.put("organizationId", organizationId);
        params.put("userId", userId);
        // The name goes under the plain key name here, while editContractType sends it as
        // organizationContractName, so the two keys are not interchangeable.
        params.put("name", name);
        GeekHttp.getHttp().post(0, URL.URL_ADD_CONTRACT_TYPE, params, reponseListener);
    }

    /**
     * 修改合同类型
     */
    public static void editContractType(String userId, String organizationId, String organizationContractId, String organizationContractName, OnResponseListener reponseListener) {
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        // organizationContractId comes before organizationContractName in both the arguments and
        // the puts; both are Strings, so callers must keep that order.
        params.put("organizationContractId", organizationContractId);
        params.put("organizationContractName", organizationContractName);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_CONTRACT_TYPE, params, reponseListener);
    }

    /**
     * 删除合同类型
     */
    public static void deleteContractType(String organizationId, String userId, String organizationContractId, OnResponseListener reponseListener) {
        // Arguments run organizationId then userId, the reverse of editContractType. Because both
        // are Strings, a call written in the other order compiles and sends each value under the
        // other key.
        BaseParams params = new BaseParams();
        params.put("organizationId", organizationId);
        params.put("userId", userId);
        params.put("organizationContractId", organizationContractId);
        GeekHttp.getHttp().post(0, URL.URL_DELETE_CONTRACT_TYPE, params, reponseListener);
    }


    /**
     * 获取财务类型
     */
    public static void gainFundType(String userId, String organizationId, OnResponseListener reponseListener) {
        // A get read with the same two identifiers as gainContractType, differing only in the URL
        // constant.
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        GeekHttp.getHttp().get(0, URL.URL_GAIN_FUND_TYPE, params, reponseListener);
    }


    /**
     * 添加财务类型
     */
    public static void addFundType(String userId, String fundName, String organizationId, OnResponseListener reponseListener) {
        // fundName is the second argument, between userId and organizationId, unlike the other
        // fund methods, which take both identifiers first.
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        // The name is sent as fundName here, but editFundType sends it as organizationFundName.
        params.put("fundName", fundName);
        GeekHttp.getHttp().post(0, URL.URL_ADD_FUND_TYPE, params, reponseListener);
    }

    /**
     * 修改财务类型
     */
    public static void editFundType(String userId, String organizationId, String organizationFundId, String organizationFundName, OnResponseListener reponseListener) {
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        // organizationFundId picks the record and organizationFundName carries the new text.
        params.put("organizationFundId", organizationFundId);
        params.put("organizationFundName", organizationFundName);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_FUND_TYPE, params, reponseListener);
    }

    /**
     * 删除财务类型
     */
    public static void deleteFundType(String userId, String organizationId, String organizationFundId, OnResponseListener reponseListener) {
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        // Sends both identifiers plus the fund id, matching the key editFundType uses for that id.
        params.put("organizationFundId", organizationFundId);
        GeekHttp.getHttp().post(0, URL.URL_DELETE_FUND_TYPE, params, reponseListener);
    }

    /**
     * 获取物料类型
     */
    public static void gainMaterialsType(String qr, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // qr is the only field and is sent as given; gainNewMaterialBrand below sends the same qr
        // key.
        params.put("qr", qr);
        GeekHttp.getHttp().get(0, URL.URL_GAIN_MATERIALS_TYPE, params, reponseListener);
    }


    /**
     * 添加物料类
     */
    public static void addMaterialsType(String userId, String organizationId, String materialsName, OnResponseListener reponseListener) {
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        // The name is sent as materialsName here, while editMaterialsType sends materialsTypeName.
        params.put("materialsName", materialsName);
        GeekHttp.getHttp().post(0, URL.URL_ADD_MATERIALS_TYPE, params, reponseListener);
    }


    /**
     * 修改物料类
     */
    public static void editMaterialsType(String organizationMaterialsTypeId, String materialsTypeName, OnResponseListener reponseListener) {
        // Editing uses ExtraBaseParams and takes neither userId nor organizationId, although
        // adding and deleting this type both take them through BaseParams.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("organizationMaterialsTypeId", organizationMaterialsTypeId);
        params.put("materialsTypeName", materialsTypeName);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_MATERIALS_TYPE, params, reponseListener);
    }


    /**
     * 删除物料类
     */
    public static void deleteMaterialsType(String userId, String organizationId, String organizationMaterialsTypeId, OnResponseListener reponseListener) {
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        // organizationMaterialsTypeId is the same key editMaterialsType uses to pick the record.
        params.put("organizationMaterialsTypeId", organizationMaterialsTypeId);
        GeekHttp.getHttp().post(0, URL.URL_DELETE_MATERIALS_TYPE, params, reponseListener);
    }


    /**
     * 删除新建物料品牌
     */
    public static void deleteNewMaterialsBrand(String brandId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Deletes by brandId alone; editNewMaterialBrand below sends the same brandId key to pick
        // its record.
        params.put("brandId", brandId);
        GeekHttp.getHttp().post(0, URL.URL_DEL_NEW_MATERIAL_BRAND, params, reponseListener);
    }

    /**
     * 获取物料品牌
     */
    public static void gainOrganizationMaterialsTypeId(String
                                                               organizationMaterialsTypeId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // The type id is the only field, and it goes to URL.URL_GAIN_MATERIALS_BRAND, so the reply
        // is whatever that brand endpoint returns.
        params.put("organizationMaterialsTypeId", organizationMaterialsTypeId);
        GeekHttp.getHttp().get(0, URL.URL_GAIN_MATERIALS_BRAND, params, reponseListener);
    }

    /**
     * 获取新建物料品牌列表
     */
    public static void gainNewMaterialBrand(String qr, String materialsTypeId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Sends qr together with materialsTypeId under those exact keys.
        params.put("qr", qr);
        params.put("materialsTypeId", materialsTypeId);
        GeekHttp.getHttp().get(0, URL.URL_GAIN_NEW_MATERIAL_BRAND, params, reponseListener);
    }


    /**
     * 新建物料品牌
     */
    public static void addNewMaterialBrand(String brandName, String materialsTypeId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("brandName", brandName);
        params.put("materialsTypeId", materialsTypeId);
        // This create request is sent with get, as editMaterialBrand below also is; any change of
        // verb must match what the endpoint accepts.
        GeekHttp.getHttp().get(0, URL.URL_ADD_NEW_MATERIAL_BRAND, params, reponseListener);
    }

    /**
     * 修改新建物料品牌
     */
    public static void editNewMaterialBrand(String materialsTypeId, String brandName, String brandId, OnResponseListener reponseListener) {
        // Arguments run materialsTypeId, brandName, brandId, while addNewMaterialBrand takes
        // brandName first; all are Strings, so a misordered call still compiles.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("materialsTypeId", materialsTypeId);
        params.put("brandName", brandName);
        params.put("brandId", brandId);
        // Also sent with get, like addNewMaterialBrand above.
        GeekHttp.getHttp().get(0, URL.URL_EDIT_NEW_MATERIAL_BRAND, params, reponseListener);
    }


    /**
     * 添加新建物料型号
     */
    public static void addBuildingNum(String materialsTypeId, String materialsBrandId, String buildingName, String price, String priceUnit,
                                      String customCode, String photo, String remark, String salePrice, String detailsPhoto,
                                      OnResponseListener reponseListener) {
        // Add and edit of a model each send ten fields. Add identifies the parent by
        // materialsTypeId and uses price and priceUnit, while editBuildingNum uses buildingId and
        // supplyPrice and supplyUnit.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("materialsTypeId", materialsTypeId);
        params.put("materialsBrandId", materialsBrandId);
        params.put("buildingName", buildingName);
        // Prices are Strings forwarded without parsing: a value typed as 12.50 is sent as that
        // exact text, and a non-numeric value is not rejected here.
        params.put("price", price);
        params.put("priceUnit", priceUnit);
        params.put("customCode", customCode);
        // photo and detailsPhoto are plain String fields; this method uploads no file and only
        // sends the text the caller already holds for them.
        params.put("photo", photo);
        params.put("remark", remark);
        params.put("salePrice", salePrice);
        params.put("detailsPhoto", detailsPhoto);
        GeekHttp.getHttp().post(0, URL.URL_ADD_BUILDING_NUM, params, reponseListener);
    }


    /**
     * 编辑新建物料型号
     */
    public static void editBuildingNum(String buildingId, String materialsBrandId, String buildingName, String supplyPrice, String supplyUnit,
                                       String customCode, String photo, String remark, String salePrice, String detailsPhoto,
                                       OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // buildingId selects the model to change; materialsTypeId is not sent on edit.
        params.put("buildingId", buildingId);
        params.put("materialsBrandId", materialsBrandId);
        params.put("buildingName", buildingName);
        // The supply price and unit use the keys supplyPrice and supplyUnit, not the price and
        // priceUnit keys used by addBuildingNum.
        params.put("supplyPrice", supplyPrice);
        params.put("supplyUnit", supplyUnit);
        params.put("customCode", customCode);
        params.put("photo", photo);
        params.put("remark", remark);
        params.put("salePrice", salePrice);
        params.put("detailsPhoto", detailsPhoto);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_BUILDING_NUM, params, reponseListener);
    }


    /**
     * 获取新建品牌下物料型号列表
     */
    public static void gainBuildingNum(String materialsBrandId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("materialsBrandId", materialsBrandId);
        // A list read sent with post, unlike gainNewMaterialBrand above, which uses get.
        GeekHttp.getHttp().post(0, URL.URL_GAIN_BUILDING_NUM, params, reponseListener);
    }


    /**
     * 删除物料型号
     */
    public static void deleteBuildingNum(String buildingId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // buildingId is the same key editBuildingNum uses, so the ids from either call match.
        params.put("buildingId", buildingId);
        GeekHttp.getHttp().post(0, URL.URL_DELETE_BUILDING_NUM, params, reponseListener);
    }


    /**
     * 添加物料品牌
     */
    public static void addMaterialsBrand(String organizationId, String userId, String materialsTypeId, String brandName, OnResponseListener reponseListener) {
        // organizationId comes first and userId second here, the reverse of most BaseParams
        // methods in this class; both are Strings, so the compiler will not catch a swap.
        BaseParams params = new BaseParams();
        params.put("organizationId", organizationId);
        params.put("userId", userId);
        params.put("materialsTypeId", materialsTypeId);
        params.put("brandName", brandName);
        GeekHttp.getHttp().post(0, URL.URL_ADD_MATERIALS_BRAND, params, reponseListener);
    }

    /**
     * 添加物料品牌
     */
    public static void addMaterialsBrand2(String price, String priceUnit, String materialsTypeId,
                                          String brandName, OnResponseListener reponseListener) {
        // This variant also carries price and priceUnit, uses ExtraBaseParams with no user or
        // organization id, and posts to its own URL constant.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("price", price);
        params.put("priceUnit", priceUnit);
        params.put("materialsTypeId", materialsTypeId);
        params.put("brandName", brandName);
        GeekHttp.getHttp().post(0, URL.URL_ADD_MATERIALS_BRAND_2, params, reponseListener);
    }


    /**
     * 修改新物料品牌
     */
    public static void editMaterialsBrand2(String organizationMaterialsBrandId, String price, String priceUnit,
                                           String materialsTypeId, String brandName, OnResponseListener reponseListener) {
        // Sends the same four fields as addMaterialsBrand2, plus organizationMaterialsBrandId to
        // pick the brand being changed.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("organizationMaterialsBrandId", organizationMaterialsBrandId);
        params.put("price", price);
        params.put("priceUnit", priceUnit);
        params.put("materialsTypeId", materialsTypeId);
        params.put("brandName", brandName);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_MATERIALS_BRAND_2, params, reponseListener);
    }


    /**
     * 设置物料品牌排序
     */
    public static void setMaterialBrandPrev(String currentOrganizationMaterialsBrandId, String beforeOrganizationMaterialsBrandId,
                                            OnResponseListener reponseListener) {
        // Sends two brand ids, the one being moved and the one it is placed relative to; neither
        // is checked here for being equal, empty or null.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("currentOrganizationMaterialsBrandId", currentOrganizationMaterialsBrandId);
        params.put("beforeOrganizationMaterialsBrandId", beforeOrganizationMaterialsBrandId);
        GeekHttp.getHttp().post(0, URL.URL_SET_MATERIALS_BRAND_PREV, params, reponseListener);
    }

    /**
     * 获取物料品牌单位
     */
    public static void gainMaterialBrandUnit(OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; the unit list is read with get.
        GeekHttp.getHttp().get(0, URL.URL_GAIN_MATERIALS_BRAND_UNIT, params, reponseListener);
    }

    /**
     * 设置物料品牌为默认品牌
     */
    public static void defaultMaterialsBrand(String organizationMaterialsBrandId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Only the brand id is sent, so the method does not name which type the default applies
        // to.
        params.put("organizationMaterialsBrandId", organizationMaterialsBrandId);
        GeekHttp.getHttp().post(0, URL.URL_SET_DEFAULT_MATERIALS_BRAND, params, reponseListener);
    }


    /**
     * 修改物料品牌
     */
    public static void editMaterialsBrand(String organizationMaterialsBrandId, String brandName, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Sends only the id and the new name, without the price fields that editMaterialsBrand2
        // carries.
        params.put("organizationMaterialsBrandId", organizationMaterialsBrandId);
        params.put("brandName", brandName);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_MATERIALS_BRAND, params, reponseListener);
    }


    /**
     * 删除物料品牌
     */
    public static void deleteMaterialsBrand(String materialsTypeId, String organizationMaterialsBrandId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Delete sends materialsTypeId along with the brand id, while editMaterialsBrand above
        // sends the brand id alone.
        params.put("materialsTypeId", materialsTypeId);
        params.put("organizationMaterialsBrandId", organizationMaterialsBrandId);
        GeekHttp.getHttp().post(0, URL.URL_DELETE_MATERIALS_BRAND, params, reponseListener);
    }


    /**
     * 获取日程类型
     */
    public static void gainScheduleType(String templateId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // templateId is the only field, so the schedule types returned are the ones for that
        // template.
        params.put("templateId", templateId);
        GeekHttp.getHttp().get(0, URL.URL_GAIN_SCHEDULE_TYPE, params, reponseListener);
    }


    /**
     * 添加日程类型
     */
    public static void addScheduleType(String completedDays, String chargeRoles, String templateId, String scheduleName,
                                       String scheduleText, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // completedDays is a String, so a count such as 3 must be passed as the text 3; nothing
        // here parses or range-checks it.
        params.put("completedDays", completedDays);
        // chargeRoles is one String, so any set of roles must already be joined by the caller into
        // the form the endpoint reads.
        params.put("chargeRoles", chargeRoles);
        params.put("templateId", templateId);
        // Arguments take scheduleName before scheduleText but the puts run the other way; the
        // keys, not the put order, name each field.
        params.put("scheduleText", scheduleText);
        params.put("scheduleName", scheduleName);
        GeekHttp.getHttp().post(0, URL.URL_ADD_SCHEDULE_TYPE, params, reponseListener);
    }


    /**
     * 获取日程的员工角色
     */
    public static void gainEmployeeRole(String organizationScheduleId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("organizationScheduleId", organizationScheduleId);
        // A read that is sent with post, keyed by the schedule id alone.
        GeekHttp.getHttp().post(0, URL.URL_GAIN_EMOLOYEE_ROLE, params, reponseListener);
    }

    /**
     * 编辑日程类型
     */
    public static void editScheduleType(String completedDays, String chargeRoles, String scheduleText, String templateId,
                                         String organizationScheduleId, String organizationScheduleName, OnResponseListener reponseListener) {
        // Edit sends the name as organizationScheduleName, where addScheduleType sends
        // scheduleName, and adds organizationScheduleId to pick the record.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("completedDays", completedDays);
        params.put("chargeRoles", chargeRoles);
        params.put("scheduleText", scheduleText);
        // templateId is sent on edit as well as on add, so the caller must supply it even when the
        // template is unchanged.
        params.put("templateId", templateId);
        params.put("organizationScheduleId", organizationScheduleId);
        params.put("organizationScheduleName", organizationScheduleName);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_SCHEDULE_TYPE, params, reponseListener);
    }


    /**
     * 删除日程类型
     */
    public static void deleteScheduleType(String templateId, String organizationScheduleId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Both the template id and the schedule id are sent, matching the pair editScheduleType
        // uses.
        params.put("templateId", templateId);
        params.put("organizationScheduleId", organizationScheduleId);
        GeekHttp.getHttp().post(0, URL.URL_DELETE_SCHEDULE_TYPE, params, reponseListener);
    }


    /**
     * 获取渠道来源
     */
    public static void gainChannelSource(String userId, String organizationId, OnResponseListener reponseListener) {
        // A get read with the same two identifiers as the contract and fund type reads.
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        GeekHttp.getHttp().get(0, URL.URL_GAIN_CHANNEL_SOURCE, params, reponseListener);
    }


    /**
     * 添加渠道来源
     */
    public static void addChennelSource(String userId, String organizationId, String name, OnResponseListener reponseListener) {
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        // The name goes under the plain key name here, while editChannelSource sends
        // channelsourceName.
        params.put("name", name);
        GeekHttp.getHttp().post(0, URL.URL_ADD_CHANNEL_SOURCE, params, reponseListener);
    }


    /**
     * 编辑渠道来源
     */
    public static void editChannelSource(String userId, String organizationId, String channelsourceName, String organizationChannelsourceId, OnResponseListener reponseListener) {
        // Arguments take channelsourceName before organizationChannelsourceId, the reverse of
        // editContractType and editFundType, which take the id first.
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        params.put("channelsourceName", channelsourceName);
        params.put("organizationChannelsourceId", organizationChannelsourceId);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_CHANNEL_SOURCE, params, reponseListener);
    }


    /**
     * 删除渠道来源
     */
    public static void deleteChannelSource(String userId, String organizationId, String organizationChannelsourceId, OnResponseListener reponseListener) {
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        // organizationChannelsourceId is the same key editChannelSource uses for the record.
        params.put("organizationChannelsourceId", organizationChannelsourceId);
        GeekHttp.getHttp().post(0, URL.URL_DELETE_CHANNEL_SOURCE, params, reponseListener);
    }

    /**
     * 获取排期模板
     */
    public static void gainTemplate(OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; the template list is read with get.
        GeekHttp.getHttp().get(0, URL.URL_GAIN_TEMPLATE, params, reponseListener);
    }


    /**
     * 新建排期模板
     */
    public static void addTemplate(String templateName, String templateId, OnResponseListener reponseListener) {
        // addTemplate and editTemplate send identical keys, templateName and templateId, and
        // differ only in the URL they post to.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("templateName", templateName);
        params.put("templateId", templateId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_TEMPLATE, params, reponseListener);
    }

    /**
     * 编辑排期模板
     */
    public static void editTemplate(String templateName, String templateId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("templateName", templateName);
        params.put("templateId", templateId);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_TEMPLATE, params, reponseListener);
    }


    /**
     * 删除排期模板
     */
    public static void deleteTemplate(String templateId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // templateId alone selects the template; no check here looks for schedule types still
        // attached to it.
        params.put("templateId", templateId);
        GeekHttp.getHttp().post(0, URL.URL_DELETE_TEMPLATE, params, reponseListener);
    }


    /**
     * 获取记录类型
     */
    public static void gainRecordType(OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; record types are read with get.
        GeekHttp.getHttp().get(0, URL.URL_GAIN_RECORD_TYPE, params, reponseListener);
    }

    /**
     * 增加记录类型
     */
    public static void addRecordType(String recordTypeName, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Only recordTypeName is sent; updateRecordType reuses that key and adds typeId.
        params.put("recordTypeName", recordTypeName);
        GeekHttp.getHttp().post(0, URL.URL_ADD_RECORD_TYPE, params, reponseListener);
    }

    /**
     * 更新记录类型
     */
    public static void updateRecordType(String recordTypeName, String typeId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("recordTypeName", recordTypeName);
        // typeId picks the record; it is the second argument, after the new name.
        params.put("typeId", typeId);
        GeekHttp.getHttp().post(0, URL.URL_UPDATE_RECORD_TYPE, params, reponseListener);
    }


    /**
     * 删除记录类型
     */
    public static void deleteRecordType(String typeId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Deletes by the same typeId key updateRecordType uses.
        params.put("typeId", typeId);
        GeekHttp.getHttp().post(0, URL.URL_DELETE_RECORD_TYPE, params, reponseListener);
    }

    /**
     * 获取账单信息
     */
    public static void gainApplyInfo(String userId, String organizationId, int type, OnResponseListener reponseListener) {
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("organizationId", organizationId);
        // type is an int and is put as a number, unlike the String ids; this read is sent with
        // post.
        params.put("type", type);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_APPLY_INFO, params, reponseListener);
    }


    /**
     * 提交开票申请或者维护账单信息
     */
    public static void addApplyUserInfo(int type, String organizationId, String companyName, String contractName, String contractMobile, String remark, OnResponseListener reponseListener) {
        BaseParams params = new BaseParams();
        // type is the same int field gainApplyInfo sends. No userId is put here, only
        // organizationId, so this request differs from gainApplyInfo in its identifiers.
        params.put("type", type);
        params.put("organizationId", organizationId);
        params.put("companyName", companyName);
        params.put("contractName", contractName);
        params.put("contractMobile", contractMobile);
        // remark and the contact fields are forwarded exactly as given; no check for empty values
        // happens here.
        params.put("remark", remark);
        GeekHttp.getHttp().post(0, URL.URL_ADD_APPLY_USER_INFO, params, reponseListener);
    }

    /**
     * 维护意见反馈
     */
    public static void addSuggestions(String content, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // The feedback text is the only field and is sent unchanged.
        params.put("content", content);
        GeekHttp.getHttp().post(0, URL.URL_ADD_SUGGESTIONS, params, reponseListener);
    }

    /**
     * 设置广告
     */
    public static void setAd(String url, String advertisement, String expireTime, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("url", url);
        params.put("advertisement", advertisement);
        // expireTime is a String forwarded unparsed, so whatever date text the caller builds is
        // what the endpoint receives.
        params.put("expireTime", expireTime);
        GeekHttp.getHttp().post(0, URL.URL_SET_AD, params, reponseListener);
    }

    /**
     * 获取广告
     */
    public static void getAd(OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Reads with post and no fields of its own, unlike most no-argument reads above, which use
        // get.
        GeekHttp.getHttp().post(0, URL.URL_GET_AD, params, reponseListener);
    }

    /**
     * 物料类型排序
     */
    public static void setMaterialPrev(String currentId, String beforeId, OnResponseListener reponseListener) {
        // Seven sorting methods, from here to setTemplatePrev, share one shape: currentId and
        // beforeId under the same two keys, each posted to its own URL. Only the URL constant
        // tells them apart.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("currentId", currentId);
        params.put("beforeId", beforeId);
        GeekHttp.getHttp().post(0, URL.URL_SET_MATERIAL_PREV, params, reponseListener);
    }

    /**
     * 员工角色排序
     */
    public static void setRolePrev(String currentId, String beforeId, OnResponseListener reponseListener) {
        // Same currentId and beforeId pair as setMaterialPrev, posted to the role sorting URL.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("currentId", currentId);
        params.put("beforeId", beforeId);
        GeekHttp.getHttp().post(0, URL.URL_SET_ROLE_PREV, params, reponseListener);
    }

    /**
     * 合同类型排序
     */
    public static void setContractPrev(String currentId, String beforeId, OnResponseListener reponseListener) {
        // Same pair of ids; only URL.URL_SET_CONTRACT_PREV differs from the sibling sorting
        // methods.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("currentId", currentId);
        params.put("beforeId", beforeId);
        GeekHttp.getHttp().post(0, URL.URL_SET_CONTRACT_PREV, params, reponseListener);
    }

    /**
     * 财务类型排序
     */
    public static void setFundPrev(String currentId, String beforeId, OnResponseListener reponseListener) {
        // Same pair of ids, posted to the fund sorting URL.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("currentId", currentId);
        params.put("beforeId", beforeId);
        GeekHttp.getHttp().post(0, URL.URL_SET_FUND_PREV, params, reponseListener);
    }

    /**
     * 日程类型排序
     */
    public static void setSchedulePrev(String currentId, String beforeId, OnResponseListener reponseListener) {
        // Same pair of ids, posted to the schedule sorting URL.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("currentId", currentId);
        params.put("beforeId", beforeId);
        GeekHttp.getHttp().post(0, URL.URL_SET_SCHEDULE_PREV, params, reponseListener);
    }

    /**
     * 渠道类型排序
     */
    public static void setSourcePrev(String currentId, String beforeId, OnResponseListener reponseListener) {
        // Same pair of ids, posted to the source sorting URL.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("currentId", currentId);
        params.put("beforeId", beforeId);
        GeekHttp.getHttp().post(0, URL.URL_SET_SOURCE_PREV, params, reponseListener);
    }

    /**
     * 日程模版排序
     */
    public static void setTemplatePrev(String currentId, String beforeId, OnResponseListener reponseListener) {
        // Same pair of ids, posted to the template sorting URL; setMaterialBrandPrev instead uses
        // longer, brand-specific key names.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("currentId", currentId);
        params.put("beforeId", beforeId);
        GeekHttp.getHttp().post(0, URL.URL_SET_TEMPLATE_PREV, params, reponseListener);
    }

    /**
     * 财务审核
     */
    public static void gainContractFundAudit(int pageNum, int pageSize, int fundType, int auditStatus, String projectName, OnResponseListener reponseListener) {
        // Paging values are passed through as given: pageNum 2 with pageSize 20 is sent as those
        // two numbers, and no offset such as 20 is computed here.
        ExtraBaseParams params = new ExtraBaseParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // fundType and auditStatus are ints whose codes are set by the caller; projectName is sent
        // as given, even if empty.
        params.put("fundType", fundType);
        params.put("auditStatus", auditStatus);
        params.put("projectName", projectName);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_CONTRACT_FUND_AUDIT, params, reponseListener);
    }

    /**
     * 通过收支审核
     */
    public static void passFundAudit(int auditId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // auditId is an int, unlike the String ids elsewhere in this class, and is the only field.
        params.put("auditId", auditId);
        GeekHttp.getHttp().post(0, URL.URL_PASS_FUND_AUDIT, params, reponseListener);
    }

    /**
     * 不通过收支审核
     */
    public static void ignoreFundAudit(int auditId, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Sends the same auditId field as passFundAudit; only the URL differs, so the outcome
        // depends entirely on which method is called.
        params.put("auditId", auditId);
        GeekHttp.getHttp().post(0, URL.URL_IGNORE_FUND_AUDIT, params, reponseListener);
    }

    /**
     * 获取待审核数量
     */
    public static void gainAuditCount(OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; the count comes back only through the listener.
        GeekHttp.getHttp().post(0, URL.URL_GAIN_AUDIT_COUNT, params, reponseListener);
    }

    /**
     * 获取前台公示
     */
    public static void gainProjectVisual(OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; the current setting is read with post.
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_VISUAL, params, reponseListener);
    }



    /**
     * 设置前台是否公示
     */
    public static void setProjectVisual(String isVisible,  OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // isVisible is a String rather than a boolean, so the caller must pass the exact text the
        // endpoint reads.
        params.put("isVisible", isVisible);
        GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_VISUAL, params, reponseListener);
    }


    /**
     * 是否阻止平台工长抢单
     */
    public static void getShowMasterSocket( OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; reads the current switch value with post.
        GeekHttp.getHttp().post(0, URL.URL_GET_SHOW_MASTER_SOCKET, params, reponseListener);
    }


    /**
     * 设置是否阻止平台工长抢单
     */
    public static void setShowMasterSocket(String socket, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // The switch value travels under the key socket, which setAllow, setOverSocket and the
        // show-switch setters also use.
        params.put("socket", socket);
        GeekHttp.getHttp().post(0, URL.URL_SET_SHOW_MASTER_SOCKET, params, reponseListener);
    }


    /**
     * 获取是否必须上传照片
     */
    public static void getMustPhoto( OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; reads the photo requirement with post.
        GeekHttp.getHttp().post(0, URL.URL_GET_MUST_PHOTO, params, reponseListener);
    }

    /**
     * 设置是否必须上传照片
     */
    public static void setMustPhoto(String mustPic, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // mustPic is a String flag forwarded unchanged; nothing here limits it to two values.
        params.put("mustPic",mustPic);
        GeekHttp.getHttp().post(0, URL.URL_SET_MUST_PHOTO, params, reponseListener);
    }


    /**
     * 获取是否允许排期设置权限
     */
    public static void gainAllow( OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; reads the current permission value with post.
        GeekHttp.getHttp().post(0, URL.URL_GAIN_ALLOW, params, reponseListener);
    }

    /**
     * 设置是否允许排期设置权限
     */
    public static void setAllow(String socket, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Reuses the socket key, so only URL.URL_SET_ALLOW separates this setting from the other
        // switches.
        params.put("socket",socket);
        GeekHttp.getHttp().post(0, URL.URL_SET_ALLOW, params, reponseListener);
    }



    /**
     * 统计项目延期数量
     */
    public static void countProjectDelay( OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; the delay count is returned only through the listener.
        GeekHttp.getHttp().post(0, URL.URL_COUNT_PROJECT_DELAY, params, reponseListener);
    }


    /**
     * 获取是否允许非负责员工查看日程
     */
    public static void getOverSocket( OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; reads the current switch with post.
        GeekHttp.getHttp().post(0, URL.URL_GET_OVER_SOCKET, params, reponseListener);
    }


    /**
     * 设置是否允许非负责员工查看日程
     */
    public static void setOverSocket(String socket, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Sends the new value under socket, the same key as the other switch setters.
        params.put("socket",socket);
        GeekHttp.getHttp().post(0, URL.URL_SET_OVER_SOCKET, params, reponseListener);
    }

    /**
     * 修改公司Logo
     */
    public static void updateLogo(String logo, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // logo is a String sent as is; this method uploads no image file itself.
        params.put("logo",logo);
        GeekHttp.getHttp().post(0, URL.URL_UPDATE_LOGO, params, reponseListener);
    }

    /**
     * 获取公司Logo
     */
    public static void gainLogo( OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; reads the logo with post.
        GeekHttp.getHttp().post(0, URL.URL_GAIN_LOGO, params, reponseListener);
    }

    /**
     * 是否绑定微信
     */
    public static void isBindWechat( OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; the binding state comes back through the listener.
        GeekHttp.getHttp().post(0, URL.URL_IS_BIND_WECHAT, params, reponseListener);
    }

    /**
     * 获取帮助文章
     */
    public static void gainAdvise(OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; the article list is read with post.
        GeekHttp.getHttp().post(0, URL.URL_GAIN_ADVISE, params, reponseListener);
    }

    /**
     * 获取文章详情
     */
    public static void showArticle(String aid, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // aid is the only field and selects which article is returned.
        params.put("aid",aid);
        GeekHttp.getHttp().post(0, URL.URL_SHOW_ARTICLE, params, reponseListener);
    }

    /**
     * 获取是否显示手机号开关
     */
    public static void gainIsShowPhoneSocket(OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; reads the phone-display switch with post.
        GeekHttp.getHttp().post(0, URL.URL_GAIN_IS_SHOW_PHONE_SOCKET, params, reponseListener);
    }

    /**
     * 切换是否显示手机号开关
     */
    public static void switchIsShowPhoneSocket(String socket, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Sends the new value under socket; the paired read above takes no arguments.
        params.put("socket",socket);
        GeekHttp.getHttp().post(0, URL.URL_SWITCH_IS_SHOW_PHONE_SOCKET, params, reponseListener);
    }

    /**
     * 获取是否显示签名开关
     */
    public static void gainIsShowSignSocket(OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // No fields are put; reads the signature-display switch with post.
        GeekHttp.getHttp().post(0, URL.URL_GAIN_IS_SHOW_SIGN_SOCKET, params, reponseListener);
    }

    /**
     * 切换是否显示签名开关
     */
    public static void switchIsShowSignSocket(String socket, OnResponseListener reponseListener) {
        ExtraBaseParams params = new ExtraBaseParams();
        // Sends the new value under socket, like every other switch setter here, so the URL
        // constant alone picks the setting.
        params.put("socket",socket);
        GeekHttp.getHttp().post(0, URL.URL_SWITCH_IS_SHOW_SIGN_SOCKET, params, reponseListener);
    }
}
