/*
 * Builds and sends HTTP requests for projects, departments, contacts, schedules, money, material
 * records and messages, one static method per request with no state kept between calls. Each
 * method creates a fresh parameter map, puts its arguments under fixed string keys, and passes
 * that map with an endpoint constant from URL and the caller's OnResponseListener to the GeekHttp
 * singleton. The methods return void, so the response or a failure reaches the caller only through
 * that listener. Every BaseParams request puts userId and organizationId from the caller; no
 * ExtraBaseParams request puts either key. The eight department calls near the top use get; all
 * others use post.
 */
package com.garvorix.zhuangneizhu.bo;

import com.alranex.android.geek.http.GeekHttp;
import com.garvorix.zhuangneizhu.entity.BaseParams;
import com.garvorix.zhuangneizhu.entity.ExtraBaseParams;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

/**
 * Has no fields and only static methods, so nothing carries over from one request to the next. URL
 * is not imported, so it resolves to a type in this package, not java.net.URL.
 */
public class ProjectBo {

    /**
     * Sends ten listing filters in one post: isSign and order go in as int, the other eight as
     * strings, including isDelay and isOver. Nothing is checked or defaulted here, so
     * showProject(1, ...) puts isSign=1 whatever the other arguments hold, and an empty or null
     * filter goes out as received.
     */
    public static void showProject(int isSign, String isSpecial, String userId, String projectName, String organizationId, int order, String startTime, String endTime, String isDelay, String isOver, OnResponseListener onResponseListener) {
        // BaseParams fits this call because the caller supplies userId and organizationId; a new
        // instance per call keeps an earlier query's values out of this one.
        BaseParams baseParams = new BaseParams();
        baseParams.put("isSign", isSign);
        baseParams.put("isSpecial", isSpecial);
        baseParams.put("userId", userId);
        baseParams.put("projectName", projectName);
        baseParams.put("organizationId", organizationId);
        baseParams.put("order", order);
        baseParams.put("startTime", startTime);
        baseParams.put("endTime", endTime);
        baseParams.put("isDelay", isDelay);
        baseParams.put("isOver", isOver);
        // The listener is the only route back: this method returns nothing and does not wait for
        // or inspect the response.
        GeekHttp.getHttp().post(0, URL.URL_SHOW_PROJECT, baseParams, onResponseListener);
    }

    /**
     * The organization list needs no arguments, so the ExtraBaseParams gets no keys and the
     * request carries only what that class adds by itself.
     */
    public static void gainOrganizationList(OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        // Uses get, like every department call down to setDepartMaster; switching one to post
        // changes the HTTP method the endpoint receives.
        GeekHttp.getHttp().get(0, URL.URL_GAIN_ORGANIZATION_LIST, baseParams, onResponseListener);
    }

    /**
     * Shape matches gainDepartInfo below: an empty ExtraBaseParams sent by get, so only the
     * endpoint constant separates the two.
     */
    public static void showDepartInfo(OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        GeekHttp.getHttp().get(0, URL.URL_SHOW_DEPART_INFO, baseParams, onResponseListener);
    }

    /**
     * Same empty get as showDepartInfo, aimed at URL_GAIN_DEPART_INFO; a change to one is not
     * picked up by the other.
     */
    public static void gainDepartInfo(OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        GeekHttp.getHttp().get(0, URL.URL_GAIN_DEPART_INFO, baseParams, onResponseListener);
    }

    /**
     * Sends the name alone; no id of an organization or parent department is put, and an empty or
     * repeated name is passed on without a check.
     */
    public static void addDepart(String departName, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("departName", departName);
        GeekHttp.getHttp().get(0, URL.URL_ADD_DEPART, baseParams, onResponseListener);
    }

    /**
     * Both keys always go out, so a rename needs the departId of the row as well as the new
     * departName.
     */
    public static void editDepart(String departId, String departName, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("departId", departId);
        baseParams.put("departName", departName);
        GeekHttp.getHttp().get(0, URL.URL_EDIT_DEPART, baseParams, onResponseListener);
    }

    /**
     * Deletes by departId only, and by get like the other department calls; the outcome is
     * reported only through the listener.
     */
    public static void delDepart(String departId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("departId", departId);
        GeekHttp.getHttp().get(0, URL.URL_DEL_DEPART, baseParams, onResponseListener);
    }

    /**
     * The two ids land under currentOrganizationDepartId and beforeOrganizationDepartId in
     * argument order, so swapping the arguments swaps the two keys' values.
     */
    public static void setDepartPrev(String currentOrganizationDepartId, String beforeOrganizationDepartId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("currentOrganizationDepartId", currentOrganizationDepartId);
        baseParams.put("beforeOrganizationDepartId", beforeOrganizationDepartId);
        GeekHttp.getHttp().get(0, URL.URL_SET_DEPART_PREV, baseParams, onResponseListener);
    }

    /**
     * setOrCancle travels as a String here, while setOrganizationMaster sends the same key as an
     * int; sUserId names the affected user and is a different key from userId.
     */
    public static void setDepartMaster(String setOrCancle, String sUserId, String departId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("setOrCancle", setOrCancle);
        baseParams.put("sUserId", sUserId);
        baseParams.put("departId", departId);
        GeekHttp.getHttp().get(0, URL.URL_SET_DEPART_MASTER, baseParams, onResponseListener);
    }

    /**
     * Searches users by keyWord inside organizationId and, unlike the department lookups above,
     * uses BaseParams and post.
     */
    public static void gainOrganizationUser(String userId, String organizationId, String keyWord, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("userId", userId);
        baseParams.put("organizationId", organizationId);
        baseParams.put("keyWord", keyWord);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_ORGANIZATION_USER, baseParams, onResponseListener);
    }

    /**
     * Second form of the user search: ExtraBaseParams with keyWord and departId, posted to the _V2
     * endpoint, so the caller gives no userId or organizationId.
     */
    public static void gainOrganizationUser2(String keyWord,String departId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("keyWord", keyWord);
        baseParams.put("departId",departId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_ORGANIZATION_USER_V2, baseParams, onResponseListener);
    }

    /**
     * Posts an empty ExtraBaseParams to URL_GAIN_INDEX_USER_V2; any scoping comes from what
     * ExtraBaseParams adds, not from arguments.
     */
    public static void gainIndexUser(OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        GeekHttp.getHttp().post(0, URL.URL_GAIN_INDEX_USER_V2, baseParams, onResponseListener);
    }

    /**
     * Same two identity keys as gainOrganizationUser but no keyWord, so every call asks for the
     * same set for that user and organization.
     */
    public static void gainOrganizationAvaiableUser(String userId, String organizationId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("userId", userId);
        baseParams.put("organizationId", organizationId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_ORGANIZATION_AVAILABLE_USER, baseParams, onResponseListener);
    }

    /**
     * An empty post whose answer comes back only in the listener; nothing here caches it, so each
     * call makes a new request.
     */
    public static void gainIsOrNotAdmin(OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        GeekHttp.getHttp().post(0, URL.URL_GAIN_IS_ADMIN, baseParams, onResponseListener);
    }

    /**
     * Sends projectId alone; showProjectDetail below sends the same single key to a different
     * endpoint.
     */
    public static void gainProjectData(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_DATA, baseParams, onResponseListener);
    }

    /**
     * Same one-key body as gainProjectData, aimed at URL_SHOW_PROJECT_DETAIL.
     */
    public static void showProjectDetail(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_SHOW_PROJECT_DETAIL, baseParams, onResponseListener);
    }

    /**
     * signedTime goes out as the caller's string; no format is checked, so the caller must build
     * it in the form the endpoint expects.
     */
    public static void setSignedTime(String projectId, String signedTime, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("signedTime", signedTime);
        GeekHttp.getHttp().post(0, URL.URL_SET_SIGNED_TIME, baseParams, onResponseListener);
    }

    /**
     * Carries only projectId, with no time value, to its own reset endpoint rather than sending an
     * empty signedTime to setSignedTime.
     */
    public static void resetSignedTime(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_RESET_SIGNED_TIME, baseParams, onResponseListener);
    }

    /**
     * The argument is named overTime and goes under the key overTime; as with setSignedTime, its
     * format is the caller's responsibility.
     */
    public static void setCompleteTime(String projectId, String overTime, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("overTime", overTime);
        GeekHttp.getHttp().post(0, URL.URL_SET_COMPLETE_TIME, baseParams, onResponseListener);
    }

    /**
     * Mirrors resetSignedTime for the completion time: projectId only, sent to
     * URL_RESET_COMPLETE_TIME.
     */
    public static void resetCompleteTime(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_RESET_COMPLETE_TIME, baseParams, onResponseListener);
    }

    /**
     * A new project is described by templateId and projectName only; no projectId is sent.
     */
    public static void addProject(String templateId, String projectName, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("templateId", templateId);
        baseParams.put("projectName", projectName);
        GeekHttp.getHttp().post(0, URL.URL_ADD_PROJECT, baseParams, onResponseListener);
    }

    /**
     * The parameters arrive as userId, projectId, organizationId but are put in another order;
     * only the key names travel with the values, so put order does not matter to callers.
     */
    public static void quitProject(String userId, String projectId, String organizationId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("userId", userId);
        baseParams.put("organizationId", organizationId);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_QUIT_PROJECT, baseParams, onResponseListener);
    }

    /**
     * Sends projectId with the new projectName; no other project field is touched by this request.
     */
    public static void editProject(String projectId, String projectName, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("projectName", projectName);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_PROJECT, baseParams, onResponseListener);
    }

    /**
     * area is sent as a string, so the caller picks any number format; the identity keys come from
     * BaseParams arguments as usual.
     */
    public static void editArea(String userId, String projectId, String area, String organizationId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("userId", userId);
        baseParams.put("projectId", projectId);
        baseParams.put("area", area);
        baseParams.put("organizationId", organizationId);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_AREA, baseParams, onResponseListener);
    }

    /**
     * Deletes by projectId alone; the result comes back only through the listener.
     */
    public static void deleteProject(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_DEL_PROJECT, baseParams, onResponseListener);
    }

    /**
     * isLogin is an int and masterId picks the existing master to change; mobile and masterName
     * carry the new values.
     */
    public static void editProjectMaster(int isLogin, String userId, String masterId, String mobile, String masterName, String organizationId, String projectId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("isLogin", isLogin);
        baseParams.put("userId", userId);
        baseParams.put("masterId", masterId);
        baseParams.put("mobile", mobile);
        baseParams.put("masterName", masterName);
        baseParams.put("organizationId", organizationId);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_PROJECT_MASTER, baseParams, onResponseListener);
    }

    /**
     * Same keys as editProjectMaster minus masterId, but in a different argument order: isLogin,
     * masterName, mobile, organizationId, projectId, userId, so positional calls copied between
     * the two would land values under the wrong keys.
     */
    public static void saveProjectMaster(int isLogin, String masterName, String mobile, String organizationId, String projectId, String userId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("isLogin", isLogin);
        baseParams.put("masterName", masterName);
        baseParams.put("mobile", mobile);
        baseParams.put("organizationId", organizationId);
        baseParams.put("projectId", projectId);
        baseParams.put("userId", userId);
        GeekHttp.getHttp().post(0, URL.URL_SAVE_PROJECT_MASTER, baseParams, onResponseListener);
    }

    /**
     * Removes by masterId within the given project and organization; four string keys, no int
     * values.
     */
    public static void delProjectMaster(String masterId, String organizationId, String projectId, String userId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("masterId", masterId);
        baseParams.put("organizationId", organizationId);
        baseParams.put("projectId", projectId);
        baseParams.put("userId", userId);
        GeekHttp.getHttp().post(0, URL.URL_DEL_PROJECT_MASTER, baseParams, onResponseListener);
    }

    /**
     * channelSourceName is sent by name, not by id, together with the usual identity keys and
     * projectId.
     */
    public static void setChannelSource(String userId, String channelSourceName, String organizationId, String projectId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("userId", userId);
        baseParams.put("channelSourceName", channelSourceName);
        baseParams.put("organizationId", organizationId);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_SET_CHANNEL_SOURCE, baseParams, onResponseListener);
    }

    /**
     * Unlike setChannelSource, this one sends an id, decorationId, rather than a name.
     */
    public static void setProjectDecorateType(String userId, String decorationId, String organizationId, String projectId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("userId", userId);
        baseParams.put("decorationId", decorationId);
        baseParams.put("organizationId", organizationId);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_DECORATE_TYPE, baseParams, onResponseListener);
    }

    /**
     * Sends projectMaterialsId without any brand id, while setProjectDecorateBrand below adds
     * organizationBrandId for the same material row.
     */
    public static void editDecorateBrand(String organizationId, String userId, String projectMaterialsId, String projectId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("organizationId", organizationId);
        baseParams.put("userId", userId);
        baseParams.put("projectMaterialsId", projectMaterialsId);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_DECORATE_BRAND, baseParams, onResponseListener);
    }

    /**
     * Adds organizationBrandId to the keys used by editDecorateBrand; the parameter order puts
     * organizationId last, unlike editDecorateBrand where it is first.
     */
    public static void setProjectDecorateBrand(String userId, String organizationBrandId, String projectMaterialsId, String projectId, String organizationId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("userId", userId);
        baseParams.put("organizationBrandId", organizationBrandId);
        baseParams.put("projectMaterialsId", projectMaterialsId);
        baseParams.put("projectId", projectId);
        baseParams.put("organizationId", organizationId);
        GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_DECORATE_BRAND, baseParams, onResponseListener);
    }

    /**
     * Reads the schedule list by projectId; gainProjectScheduleDetail below narrows it with
     * projectScheduleId.
     */
    public static void gainProjectSchedule(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_SCHEDULE, baseParams, onResponseListener);
    }

    /**
     * Both keys are required to address one schedule entry inside one project.
     */
    public static void gainProjectScheduleDetail(String projectId, String projectScheduleId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("projectScheduleId", projectScheduleId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_SCHEDULE_DETAIL, baseParams, onResponseListener);
    }

    /**
     * status is the only int here and is sent as given; its allowed values are set by the
     * endpoint, not checked in this method.
     */
    public static void setProjectScheduleState(String projectScheduleId, String userId, String projectId, int status, String organizationId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("projectScheduleId", projectScheduleId);
        baseParams.put("userId", userId);
        baseParams.put("projectId", projectId);
        baseParams.put("status", status);
        baseParams.put("organizationId", organizationId);
        GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_SCHEDULE_STATE, baseParams, onResponseListener);
    }

    /**
     * Sends the new scheduleTime for one entry; setProjectScheduleTimeV3 below adds isCascade and
     * targets a separate endpoint.
     */
    public static void setProjectScheduleTime(String scheduleTime, String projectScheduleId, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("scheduleTime", scheduleTime);
        baseParams.put("projectScheduleId", projectScheduleId);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_SCHEDULE_TIME, baseParams, onResponseListener);
    }
    /**
     * Same three keys as setProjectScheduleTime plus isCascade as a string; the two methods do not
     * call each other, so changes to one are not shared.
     */
    public static void setProjectScheduleTimeV3(String isCascade,String scheduleTime, String projectScheduleId, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("isCascade", isCascade);
        baseParams.put("scheduleTime", scheduleTime);
        baseParams.put("projectScheduleId", projectScheduleId);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_SCHEDULE_TIME_V3, baseParams, onResponseListener);
    }

    /**
     * Sends only projectScheduleId, with no projectId, unlike most schedule calls.
     */
    public static void editProjectNotifyMember(String projectScheduleId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectScheduleId", projectScheduleId);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_PROJECT_NOTIFY_MEMBER, baseParams, onResponseListener);
    }

    /**
     * notifyUserIds is a single string, so joining several ids into it is the caller's job; the
     * key order here does not affect the request.
     */
    public static void setProjectNotifyMember(String notifyUserIds, String projectScheduleId, String organizationId, String userId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("notifyUserIds", notifyUserIds);
        baseParams.put("projectScheduleId", projectScheduleId);
        baseParams.put("organizationId", organizationId);
        baseParams.put("userId", userId);
        GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_NOTIFY_MEMBER, baseParams, onResponseListener);
    }

    /**
     * Sends one photo value for the record named by id; projectId is the second parameter but put
     * last.
     */
    public static void addProjectSchedulePhoto(String id, String projectId, String photo, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("id", id);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_PROJECT_SCHEDULE_PHOTO, baseParams, onResponseListener);
    }
    /**
     * The third parameter is named photo but is put under the key video, so callers pass the video
     * value there.
     */
    public static void uploadOssVideo(String id, String projectId, String photo, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("id", id);
        baseParams.put("video", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_UPLOAD_OSS_VIDEO, baseParams, onResponseListener);
    }

    /**
     * Removes a photo by photoUrl within the record named by id, so the url must match what was
     * stored.
     */
    public static void delProjectSchedulePhoto(String projectId, String id, String photoUrl, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("id", id);
        baseParams.put("photoUrl", photoUrl);
        GeekHttp.getHttp().post(0, URL.URL_DEL_PROJECT_SCHEDULE_PHOTO, baseParams, onResponseListener);
    }

    /**
     * Reads fund data by projectId; gainProjectFundDetail and gainProjectFundDetail2 below use
     * other endpoints.
     */
    public static void gainProjectFund(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_FUND, baseParams, onResponseListener);
    }

    /**
     * Same single projectId key as gainProjectFund, aimed at URL_GAIN_PROJECT_FUND_DETAIL.
     */
    public static void gainProjectFundDetail(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_FUND_DETAIL, baseParams, onResponseListener);
    }

    /**
     * Reads the contract list by projectId; gainProjectContractDetail narrows it with
     * projectContractId.
     */
    public static void gainProjectContract(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_CONTRACT, baseParams, onResponseListener);
    }

    /**
     * Adds projectFundId to the body of gainProjectFundDetail and posts to the _V2 endpoint.
     */
    public static void gainProjectFundDetail2(String projectId,String projectFundId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("projectFundId", projectFundId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_FUND_DETAIL_V2, baseParams, onResponseListener);
    }

    /**
     * Needs both projectId and projectContractId to address one contract.
     */
    public static void gainProjectContractDetail(String projectId, String projectContractId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("projectContractId", projectContractId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_CONTRACT_DETAIL, baseParams, onResponseListener);
    }

    /**
     * money travels as a string, so a value such as 1200.50 keeps the caller's formatting;
     * BaseParams adds the caller's organizationId and userId.
     */
    public static void setProjectContractMoney(String organizationId, String projectContractId, String userId, String projectId, String money, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("organizationId", organizationId);
        baseParams.put("projectContractId", projectContractId);
        baseParams.put("userId", userId);
        baseParams.put("projectId", projectId);
        baseParams.put("money", money);
        GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_CONTRACT_MONEY, baseParams, onResponseListener);
    }

    /**
     * Same id, photo, projectId shape as addProjectSchedulePhoto, sent to the contract photo
     * endpoint.
     */
    public static void addProjectContractPhoto(String id, String projectId, String photo, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("id", id);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_PROJECT_CONTRACT_PHOTO, baseParams, onResponseListener);
    }

    /**
     * Mirrors delProjectSchedulePhoto: photoUrl picks which photo to remove from the record named
     * by id.
     */
    public static void delProjectContractPhoto(String projectId, String id, String photoUrl, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("id", id);
        baseParams.put("photoUrl", photoUrl);
        GeekHttp.getHttp().post(0, URL.URL_DEL_PROJECT_CONTRACT_PHOTO, baseParams, onResponseListener);
    }

    /**
     * Updates both amounts in one request; the two methods below send only receivables or only
     * totalMoney, each to its own endpoint, for example setProjectGatheringReceiveMoney("500",
     * ...) leaves totalMoney out of the body.
     */
    public static void setProjectGatheringMoney(String receivables, String totalMoney, String projectId, String projectGatherId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("receivables", receivables);
        baseParams.put("totalMoney", totalMoney);
        baseParams.put("projectId", projectId);
        baseParams.put("projectGatherId", projectGatherId);
        GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_GATHERING_MONEY, baseParams, onResponseListener);
    }
    /**
     * Sends receivables alone with the two ids; totalMoney is left out.
     */
    public static void setProjectGatheringReceiveMoney(String receivables, String projectId, String projectGatherId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("receivables", receivables);
        baseParams.put("projectId", projectId);
        baseParams.put("projectGatherId", projectGatherId);
        GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_GATHERING_RECEIVABLE_MONEY, baseParams, onResponseListener);
    }
    /**
     * Sends totalMoney alone with the two ids; receivables is left out.
     */
    public static void setProjectGatheringNeedMoney(String totalMoney, String projectId, String projectGatherId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("totalMoney", totalMoney);
        baseParams.put("projectId", projectId);
        baseParams.put("projectGatherId", projectGatherId);
        GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_GATHERING_NEED_MONEY, baseParams, onResponseListener);
    }

    /**
     * Attaches a photo under the receive side of the gathering record named by id.
     */
    public static void addProjectGatheringReceivePhoto(String id, String projectId, String photo,OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("id", id);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_PROJECT_GATHERING_RECEIVE_PHOTO, baseParams, onResponseListener);
    }
    /**
     * Same keys as the receive-photo call, aimed at URL_ADD_PROJECT_GATHERING_NEED_PHOTO.
     */
    public static void addProjectGatheringNeedPhoto(String id, String projectId, String photo,OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("id", id);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_PROJECT_GATHERING_NEED_PHOTO, baseParams, onResponseListener);
    }

    /**
     * A third gathering photo call with identical keys; only the endpoint constant separates it
     * from the two above.
     */
    public static void addProjectGatheringPhoto(String id, String projectId, String photo, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("id", id);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_PROJECT_GATHERING_PHOTO, baseParams, onResponseListener);
    }

    /**
     * Despite the Money in its name, this posts projectId, id and photoUrl to
     * URL_DEL_PROJECT_GATHERING_PHOTO.
     */
    public static void delProjectGatheringMoney(String projectId, String id, String photoUrl, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("id", id);
        baseParams.put("photoUrl", photoUrl);
        GeekHttp.getHttp().post(0, URL.URL_DEL_PROJECT_GATHERING_PHOTO, baseParams, onResponseListener);
    }

    /**
     * Searches members of one project by keyWord; BaseParams adds the caller's userId and
     * organizationId.
     */
    public static void gainProjectMember(String userId, String organizationId, String projectId, String keyWord, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("userId", userId);
        baseParams.put("organizationId", organizationId);
        baseParams.put("projectId",projectId);
        baseParams.put("keyWord", keyWord);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_MEMBER, baseParams, onResponseListener);
    }

    /**
     * qname is sent as given with projectId; no other member field goes with it.
     */
    public static void editProjectMember(String qname, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("qname", qname);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_PROJECT_MEMBER, baseParams, onResponseListener);
    }

    /**
     * organizationUserIds is one string, so several ids must be joined by the caller before the
     * call; the endpoint constant is URL_ADD_PROJECT_MENBER as spelled.
     */
    public static void addProjectMember(String userId, String projectId, String organizationUserIds, String organizationId, OnResponseListener onResponseListener) {
        BaseParams baseParams = new BaseParams();
        baseParams.put("userId", userId);
        baseParams.put("projectId", projectId);
        baseParams.put("organizationUserIds", organizationUserIds);
        baseParams.put("organizationId", organizationId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_PROJECT_MENBER, baseParams, onResponseListener);
    }

    /**
     * Reads the board by projectId; yzGainProjectBoard below sends the same key to
     * URL_YZ_GAIN_BOARD.
     */
    public static void gainProjectBoard(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_BOARD, baseParams, onResponseListener);
    }

    /**
     * Same body as gainProjectBoard, aimed at a separate endpoint.
     */
    public static void yzGainProjectBoard(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_YZ_GAIN_BOARD, baseParams, onResponseListener);
    }

    /**
     * Needs the entry's projectBoardId and its projectId; yzDelProjectBoard is the same request
     * for the yz endpoint.
     */
    public static void delProjectBoard(String projectBoardId, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectBoardId", projectBoardId);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_DEL_PROJECT_BOARD, baseParams, onResponseListener);
    }
    /**
     * Identical body to delProjectBoard, sent to URL_YZ_DELETE_BOARD.
     */
    public static void yzDelProjectBoard(String projectBoardId, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectBoardId", projectBoardId);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_YZ_DELETE_BOARD, baseParams, onResponseListener);
    }

    /**
     * replyId, content, photo and notifyUserIds all go out as strings even when empty or null; the
     * caller decides whether a post is a reply by what it puts in replyId.
     */
    public static void addProjectBoard(String projectId, String replyId, String content, String photo, String notifyUserIds, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("replyId", replyId);
        baseParams.put("content", content);
        baseParams.put("photo", photo);
        baseParams.put("notifyUserIds", notifyUserIds);
        GeekHttp.getHttp().post(0, URL.URL_ADD_PROJECT_BOARD, baseParams, onResponseListener);
    }
    /**
     * Same five keys as addProjectBoard, sent to URL_YZ_ADD_BOARD; the two are kept separate, so a
     * key added to one must be added to the other by hand.
     */
    public static void yzAddProjectBoard(String projectId, String replyId, String content, String photo, String notifyUserIds, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("replyId", replyId);
        baseParams.put("content", content);
        baseParams.put("photo", photo);
        baseParams.put("notifyUserIds", notifyUserIds);
        GeekHttp.getHttp().post(0, URL.URL_YZ_ADD_BOARD, baseParams, onResponseListener);
    }

    /**
     * Attaches a photo to the board entry named by id.
     */
    public static void addProjectBoardAttachment(String id, String projectId, String photo, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("id", id);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_PROJECT_BOARD_ATTACHMENT, baseParams, onResponseListener);
    }

    /**
     * yz counterpart of addProjectBoardAttachment with identical keys.
     */
    public static void yzAddProjectBoardAttachment(String id, String projectId, String photo, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("id", id);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_YZ_ADD_BOARD_PHOTO, baseParams, onResponseListener);
    }

    /**
     * Sends the photo value, its remark and projectId together; each update below follows this
     * three-key form with its own key prefix.
     */
    public static void updateContractPhoto(String contractPhoto,String contractPhotoRemark,String projectId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("contractPhoto", contractPhoto);
        baseParams.put("contractPhotoRemark", contractPhotoRemark);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_UPDATE_PROJECT_CONTRACT_PHOTO, baseParams, onResponseListener);
    }
    /**
     * Reads back what updateContractPhoto stored, by projectId alone.
     */
    public static void gainContractPhoto(String projectId, OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_CONTRACT_PHOTO, baseParams, onResponseListener);
    }

    /**
     * Design form of the photo update, with keys designPhoto and designPhotoRemark.
     */
    public static void updateDesignPhoto(String designPhoto,String designPhotoRemark,String projectId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("designPhoto", designPhoto);
        baseParams.put("designPhotoRemark", designPhotoRemark);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_UPDATE_PROJECT_DESIGN_PHOTO, baseParams, onResponseListener);
    }
    /**
     * Reads the design photo set by projectId.
     */
    public static void gainDesignPhoto(String projectId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_DESIGN_PHOTO, baseParams, onResponseListener);
    }

    /**
     * Budget form of the photo update, with keys budgetPhoto and budgetPhotoRemark.
     */
    public static void updateBudgetPhoto(String budgetPhoto,String budgetPhotoRemark,String projectId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("budgetPhoto", budgetPhoto);
        baseParams.put("budgetPhotoRemark", budgetPhotoRemark);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_UPDATE_PROJECT_BUDGET_PHOTO, baseParams, onResponseListener);
    }
    /**
     * Reads the budget photo set by projectId.
     */
    public static void gainBudgetPhoto(String projectId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_BUDGET_PHOTO, baseParams, onResponseListener);
    }

    /**
     * Key names use the plural materials even though the method name does not: materialsPhoto and
     * materialsPhotoRemark.
     */
    public static void updateMaterialPhoto(String materialsPhoto,String materialsPhotoRemark,String projectId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("materialsPhoto", materialsPhoto);
        baseParams.put("materialsPhotoRemark", materialsPhotoRemark);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_UPDATE_PROJECT_MATERIAL_PHOTO, baseParams, onResponseListener);
    }
    /**
     * Reads the materials photo set by projectId.
     */
    public static void gainMaterialPhoto(String projectId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_MATERIAL_PHOTO, baseParams, onResponseListener);
    }

    /**
     * Key names are waterElectricityPhoto and waterElectricityPhotoRemark, longer than the method
     * name suggests.
     */
    public static void updateWaterPhoto(String waterElectricityPhoto,String waterElectricityPhotoRemark,String projectId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("waterElectricityPhoto", waterElectricityPhoto);
        baseParams.put("waterElectricityPhotoRemark", waterElectricityPhotoRemark);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_UPDATE_PROJECT_WATER_PHOTO, baseParams, onResponseListener);
    }
    /**
     * Reads the water photo set by projectId.
     */
    public static void gainWaterPhoto(String projectId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_WATER_PHOTO, baseParams, onResponseListener);
    }

    /**
     * Scene form of the photo update, posted to URL_UPDATE_SCENE_PHOTO.
     */
    public static void updateScenePhoto(String scenePhoto,String scenePhotoRemark,String projectId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("scenePhoto", scenePhoto);
        baseParams.put("scenePhotoRemark", scenePhotoRemark);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_UPDATE_SCENE_PHOTO, baseParams, onResponseListener);
    }
    /**
     * Reads the scene photo set by projectId.
     */
    public static void gainScenePhoto(String projectId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_SCENE_PHOTO, baseParams, onResponseListener);
    }

    /**
     * Paged read: pageNum and pageSize go in as int, for example 1 and 20 to ask for the first
     * twenty messages if the endpoint counts pages from 1.
     */
    public static void gainOrganizationMessage(int pageNum,int pageSize,String userId,String organizationId,OnResponseListener onResponseListener){
        BaseParams baseParams = new BaseParams();
        baseParams.put("pageNum", pageNum);
        baseParams.put("pageSize", pageSize);
        baseParams.put("userId", userId);
        baseParams.put("organizationId", organizationId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_ORGANIZATION_MESSAGE, baseParams, onResponseListener);
    }

    /**
     * Same paging and identity keys as gainOrganizationMessage plus an int type to pick the
     * message kind.
     */
    public static void gainOfficialMessage(int pageNum,int pageSize,String userId,String organizationId,int type,OnResponseListener onResponseListener){
        BaseParams baseParams = new BaseParams();
        baseParams.put("pageNum", pageNum);
        baseParams.put("pageSize", pageSize);
        baseParams.put("userId", userId);
        baseParams.put("organizationId", organizationId);
        baseParams.put("type", type);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_OFFICIAL_MESSAGE, baseParams, onResponseListener);
    }

    /**
     * Paged article search: category and keyWord are strings sent as given, and paging works as in
     * the message calls.
     */
    public static void gainBrandArticle(int pageNum,int pageSize,String category,String keyWord,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("pageNum", pageNum);
        baseParams.put("pageSize", pageSize);
        baseParams.put("category", category);
        baseParams.put("keyWord", keyWord);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_BRAND_ARTICLE, baseParams, onResponseListener);
    }

    /**
     * Sends only messageId; whether this adds or removes the article is decided by the endpoint.
     */
    public static void collectArticle(String messageId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("messageId", messageId);
        GeekHttp.getHttp().post(0, URL.URL_COLLECT_ARTICLE, baseParams, onResponseListener);
    }

    /**
     * Paged read of collected articles with no filter beyond pageNum and pageSize.
     */
    public static void gainCollectArticle(int pageNum,int pageSize,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("pageNum", pageNum);
        baseParams.put("pageSize", pageSize);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_COLLECT_ARTICLE, baseParams, onResponseListener);
    }

    /**
     * The time key is spelled starTime here, while the two statistics calls below use startTime;
     * the endpoint sees the key exactly as written.
     */
    public static void gainProjectStatistics(String organizationId,String userId,String starTime,String endTime,OnResponseListener onResponseListener){
        BaseParams baseParams = new BaseParams();
        baseParams.put("organizationId", organizationId);
        baseParams.put("userId", userId);
        baseParams.put("starTime", starTime);
        baseParams.put("endTime", endTime);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_STATISTICS, baseParams, onResponseListener);
    }

    /**
     * Sends startTime and endTime only, with no identity keys from the caller.
     */
    public static void gainPrivateProjectStatistics(String startTime,String endTime,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("startTime", startTime);
        baseParams.put("endTime", endTime);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PRIVATE_PROJECT_STATISTICS, baseParams, onResponseListener);
    }

    /**
     * Same two keys as gainPrivateProjectStatistics, aimed at the organization statistics
     * endpoint.
     */
    public static void gainOrganizationProjectStatistics(String startTime,String endTime,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("startTime", startTime);
        baseParams.put("endTime", endTime);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_ORGANIZATION_PROJECT_STATISTICS, baseParams, onResponseListener);
    }

    /**
     * setOrCancle is an int here, unlike the String in setDepartMaster, so the two calls are not
     * interchangeable in their argument types.
     */
    public static void setOrganizationMaster(String organizationId,String userId,String sUserId,int setOrCancle,OnResponseListener onResponseListener){
        BaseParams baseParams = new BaseParams();
        baseParams.put("organizationId",organizationId);
        baseParams.put("userId",userId);
        baseParams.put("sUserId",sUserId);
        baseParams.put("setOrCancle",setOrCancle);
        GeekHttp.getHttp().post(0, URL.URL_SET_ORGANIZATION_MASTER, baseParams, onResponseListener);
    }

    /**
     * Six string keys, including isAdmin as a string; the endpoint constant carries a _v2 suffix.
     */
    public static void addContactsInfo(String departId,String mobile,String name,String roleId,String roleName,String isAdmin,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("departId",departId);
        baseParams.put("mobile",mobile);
        baseParams.put("name",name);
        baseParams.put("roleId",roleId);
        baseParams.put("roleName",roleName);
        baseParams.put("isAdmin",isAdmin);
        GeekHttp.getHttp().post(0, URL.URL_ADD_CONTACTS_INFO_v2, baseParams, onResponseListener);
    }

    /**
     * Removes a contact by sUserId alone.
     */
    public static void delContactsInfo(String sUserId,OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("sUserId",sUserId);
        GeekHttp.getHttp().post(0, URL.URL_DELETE_CONTACTS_INFO, baseParams, onResponseListener);
    }

    /**
     * Sends departName alongside departId, which addContactsInfo does not; sUserId picks the
     * contact being edited.
     */
    public static void editContactsInfo(String departId, String departName,String mobile,String name,String roleName,String roleId,String isAdmin,String sUserId, OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("departId",departId);
        baseParams.put("departName",departName);
        baseParams.put("mobile",mobile);
        baseParams.put("name",name);
        baseParams.put("roleName",roleName);
        baseParams.put("roleId",roleId);
        baseParams.put("isAdmin",isAdmin);
        baseParams.put("sUserId",sUserId);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_CONTACTS_INFO_v2, baseParams, onResponseListener);
    }

    /**
     * The parameters are pageSize then pageNum, the reverse of the other paged calls, so
     * gainProjectHistory(u, o, p, 20, 1, l) sends pageSize=20 and pageNum=1.
     */
    public static void gainProjectHistory(String userId,String organizationId,String projectId,int pageSize, int pageNum, OnResponseListener onResponseListener){
        BaseParams baseParams = new BaseParams();
        baseParams.put("userId",userId);
        baseParams.put("organizationId",organizationId);
        baseParams.put("projectId",projectId);
        baseParams.put("pageSize",pageSize);
        baseParams.put("pageNum",pageNum);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_HISTORY, baseParams, onResponseListener);
    }

    /**
     * Sends only the three identity keys; the work is done by the endpoint and reported through
     * the listener.
     */
    public static void syncProjectMaterials(String userId,String organizationId,String projectId,OnResponseListener onResponseListener){
        BaseParams baseParams = new BaseParams();
        baseParams.put("userId",userId);
        baseParams.put("organizationId",organizationId);
        baseParams.put("projectId",projectId);
        GeekHttp.getHttp().post(0, URL.URL_SYNC_PROJECT_MATERIALS, baseParams, onResponseListener);
    }

    /**
     * Reads the material records of one project by projectId.
     */
    public static void showMaterialRecord(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_SHOW_MATERIAL_RECORD, baseParams, onResponseListener);
    }

    /**
     * Posts materialsLimit with projectId to the endpoint constant URL_SET_MATERIAL_TYPE.
     */
    public static void setMaterialLimit(String projectId, String materialsLimit, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("materialsLimit", materialsLimit);
        GeekHttp.getHttp().post(0, URL.URL_SET_MATERIAL_TYPE, baseParams, onResponseListener);
    }

    /**
     * Reads worker expenses by projectId; the limit has its own get and set calls below.
     */
    public static void showWorkerExpense(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_SHOW_WORKER_EXPENSE, baseParams, onResponseListener);
    }

    /**
     * Reads the current worker expense limit by projectId.
     */
    public static void getWorkerExpenseLimit(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GET_WORKER_EXPENSE_LIMIT, baseParams, onResponseListener);
    }

    /**
     * The key is workExpenseLimit, without the r of the method name.
     */
    public static void setWorkerExpenseLimit(String projectId, String workExpenseLimit, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("workExpenseLimit", workExpenseLimit);
        GeekHttp.getHttp().post(0, URL.URL_SET_WORKER_EXPENSE_LIMIT, baseParams, onResponseListener);
    }

    /**
     * Sends a brand name as typed, so partial or mixed-case input reaches the endpoint unchanged.
     */
    public static void matchingMaterials(String brandName, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("brandName", brandName);
        GeekHttp.getHttp().post(0, URL.URL_MATCHING_MATERIALS, baseParams, onResponseListener);
    }

    /**
     * Looks up one brand by organizationMaterialsBrandId.
     */
    public static void gainMaterialsBrandById(String organizationMaterialsBrandId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("organizationMaterialsBrandId", organizationMaterialsBrandId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_MATERIALS_BRAND_BY_ID, baseParams, onResponseListener);
    }

    /**
     * Adds a supply row with the brand by name plus expenseTypeId and remark; quantity and price
     * are strings, so a value such as 2.5 keeps the caller's format.
     */
    public static void addSupplyMaterial(String materialsBrandName, String remark, String supplyNum, String projectId, String supplyPrice, String photo, String unit, String expenseTypeId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("materialsBrandName", materialsBrandName);
        baseParams.put("remark", remark);
        baseParams.put("supplyNum", supplyNum);
        baseParams.put("projectId", projectId);
        baseParams.put("supplyPrice", supplyPrice);
        baseParams.put("photo", photo);
        baseParams.put("unit", unit);
        baseParams.put("expenseTypeId", expenseTypeId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_SUPPLY_MATERIAL, baseParams, onResponseListener);
    }

    /**
     * Unlike addSupplyMaterial, this names the brand and type by ids and sends no remark or
     * expenseTypeId; supplyId picks the row to change.
     */
    public static void updateSupplyMaterial(String supplyId, String materialsBrandId, String materialsTypeId, String supplyNum, String projectId, String supplyPrice, String photo, String unit, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("supplyId", supplyId);
        baseParams.put("materialsBrandId", materialsBrandId);
        baseParams.put("materialsTypeId", materialsTypeId);
        baseParams.put("supplyNum", supplyNum);
        baseParams.put("projectId", projectId);
        baseParams.put("supplyPrice", supplyPrice);
        baseParams.put("photo", photo);
        baseParams.put("unit", unit);
        GeekHttp.getHttp().post(0, URL.URL_UPDATE_SUPPLY_MATERIAL, baseParams, onResponseListener);
    }

    /**
     * Reads material types by projectId.
     */
    public static void getMaterialType(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GET_MATERIAL_TYPE, baseParams, onResponseListener);
    }

    /**
     * Needs supplyId and projectId to address one supply row.
     */
    public static void gainSupplyMaterialDetail(String supplyId, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("supplyId", supplyId);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_SUPPLY_MATERIAL_DETAIL, baseParams, onResponseListener);
    }

    /**
     * Deletes a supply row with the same two keys as the detail read.
     */
    public static void delSupplyMaterial(String supplyId, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("supplyId", supplyId);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_DEL_SUPPLY_MATERIAL, baseParams, onResponseListener);
    }

    /**
     * Reads the water records of a project; the mud, wood, paint and other groups below follow the
     * same show, set-limit and add pattern.
     */
    public static void showWaterRecord(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_SHOW_WATER_RECORD, baseParams, onResponseListener);
    }

    /**
     * The limit key is limitWaterElectricity; each group uses its own limit key, so these setters
     * are not interchangeable.
     */
    public static void setWaterLimit(String projectId, String limitWaterElectricity, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("limitWaterElectricity", limitWaterElectricity);
        GeekHttp.getHttp().post(0, URL.URL_SET_WATER_LIMIT, baseParams, onResponseListener);
    }

    /**
     * name, money, photo and remark all go out as strings, with projectId last in the argument
     * list.
     */
    public static void addWaterRecord(String remark, String name, String money, String photo, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("remark", remark);
        baseParams.put("name", name);
        baseParams.put("money", money);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_WATER_RECORD, baseParams, onResponseListener);
    }

    /**
     * Reads mud records by projectId.
     */
    public static void showMudRecord(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_SHOW_MUD_RECORD, baseParams, onResponseListener);
    }

    /**
     * Sets the mud limit under the key limitMud.
     */
    public static void setMudLimit(String projectId, String limitMud, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("limitMud", limitMud);
        GeekHttp.getHttp().post(0, URL.URL_SET_MUD_LIMIT, baseParams, onResponseListener);
    }

    /**
     * Same five keys as addWaterRecord, aimed at the mud endpoint.
     */
    public static void addMudRecord(String remark, String name, String money, String photo, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("remark", remark);
        baseParams.put("name", name);
        baseParams.put("money", money);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_MUD_RECORD, baseParams, onResponseListener);
    }

    /**
     * Reads wood records by projectId.
     */
    public static void showWoodRecord(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_SHOW_WOOD_RECORD, baseParams, onResponseListener);
    }

    /**
     * Sets the wood limit under the key limitWood.
     */
    public static void setWoodLimit(String projectId, String limitWood, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("limitWood", limitWood);
        GeekHttp.getHttp().post(0, URL.URL_SET_WOOD_LIMIT, baseParams, onResponseListener);
    }

    /**
     * Same five keys as addWaterRecord, aimed at the wood endpoint.
     */
    public static void addWoodRecord(String remark, String name, String money, String photo, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("remark", remark);
        baseParams.put("name", name);
        baseParams.put("money", money);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_WOOD_RECORD, baseParams, onResponseListener);
    }

    /**
     * Reads paint records by projectId.
     */
    public static void showPaintRecord(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_SHOW_PAINT_RECORD, baseParams, onResponseListener);
    }

    /**
     * Sets the paint limit under the key limitPaint.
     */
    public static void setPaintLimit(String projectId, String limitPaint, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("limitPaint", limitPaint);
        GeekHttp.getHttp().post(0, URL.URL_SET_PAINT_LIMIT, baseParams, onResponseListener);
    }

    /**
     * Same five keys as addWaterRecord, aimed at the paint endpoint.
     */
    public static void addPaintRecord(String remark, String name, String money, String photo, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("remark", remark);
        baseParams.put("name", name);
        baseParams.put("money", money);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_PAINT_RECORD, baseParams, onResponseListener);
    }

    /**
     * Reads other records by projectId.
     */
    public static void showOtherRecord(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_SHOW_OTHER_RECORD, baseParams, onResponseListener);
    }

    /**
     * Sets the other-records limit under the key limitOther.
     */
    public static void setOtherLimit(String projectId, String limitOther, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("limitOther", limitOther);
        GeekHttp.getHttp().post(0, URL.URL_SET_OTHER_LIMIT, baseParams, onResponseListener);
    }

    /**
     * Adds a number key that the other record groups do not send; number is the second parameter,
     * between remark and name.
     */
    public static void addOtherRecord(String remark, String number, String name, String money, String photo, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("remark", remark);
        baseParams.put("number", number);
        baseParams.put("name", name);
        baseParams.put("money", money);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_ADD_OTHER_RECORD, baseParams, onResponseListener);
    }

    /**
     * Picks the row by recordId and replaces name, money and photo; remark is not sent, unlike
     * addWaterRecord.
     */
    public static void updateWaterRecord(String recordId, String name, String money, String photo, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("recordId", recordId);
        baseParams.put("name", name);
        baseParams.put("money", money);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_UPDATE_WATER_RECORD, baseParams, onResponseListener);
    }

    /**
     * Deletes a water record by recordId within projectId.
     */
    public static void delWaterRecord(String recordId, String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("recordId", recordId);
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_DEL_WATER_RECORD, baseParams, onResponseListener);
    }

    /**
     * Reads the more-or-less entries of a project by projectId.
     */
    public static void gainMoreLess(String projectId, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_MORE_LESS, baseParams, onResponseListener);
    }

    /**
     * moreOrLess is a string flag sent as given, so the caller picks the value that marks an
     * increase or a decrease.
     */
    public static void addMoreLess(String moreOrLess, String money, String photo, String projectId, String remark, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("moreOrLess", moreOrLess);
        baseParams.put("money", money);
        baseParams.put("photo", photo);
        baseParams.put("projectId", projectId);
        baseParams.put("remark", remark);
        GeekHttp.getHttp().post(0, URL.URL_ADD_MORE_LESS, baseParams, onResponseListener);
    }

    /**
     * Deletes one entry by id within projectId.
     */
    public static void delMoreLess(String projectId, String id, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId", projectId);
        baseParams.put("id", id);
        GeekHttp.getHttp().post(0, URL.URL_DEL_MORE_LESS, baseParams, onResponseListener);
    }

    /**
     * oper is sent as a string with the target sUserId; the endpoint reads it to pick the change.
     */
    public static void setProjectVisible(String projectId,String sUserId,String oper, OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId",projectId);
        baseParams.put("sUserId",sUserId);
        baseParams.put("oper",oper);
        GeekHttp.getHttp().post(0, URL.URL_SET_PROJECT_VISIBLE, baseParams, onResponseListener);
    }

    /**
     * Sends the new templateId for an existing project.
     */
    public static void resetScheduleTemplate(String projectId,String templateId, OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId",projectId);
        baseParams.put("templateId",templateId);
        GeekHttp.getHttp().post(0, URL.URL_RESET_PROJECT_SCHEDULE_TEMPLATE, baseParams, onResponseListener);
    }

    /**
     * Sets free text on one schedule entry addressed by projectScheduleId and projectId.
     */
    public static void setScheduleText(String projectScheduleId,String projectId,String text, OnResponseListener onResponseListener) {
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectScheduleId",projectScheduleId);
        baseParams.put("projectId",projectId);
        baseParams.put("text",text);
        GeekHttp.getHttp().post(0, URL.URL_SET_SCHEDULE_TEXT, baseParams, onResponseListener);
    }

    //客户列表
    public static void gainCustomerList(String orderByTime,String followStatus,OnResponseListener onResponseListener){
        // orderByTime and followStatus are strings passed through unchanged, so an empty value
        // reaches the endpoint as empty.
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("orderByTime",orderByTime);
        baseParams.put("followStatus",followStatus);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_CUSTOMER_LIST, baseParams, onResponseListener);
    }

    /**
     * Sends only the record id; no status value goes with it.
     */
    public static void setCustomerStatus(String id, OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("id",id);
        GeekHttp.getHttp().post(0, URL.URL_SET_CUSTOME_STATUS, baseParams, onResponseListener);
    }

    /**
     * The key is suserId in lower case, not the sUserId used by other calls.
     */
    public static void setFloweUser(String id,String suserId, OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("id",id);
        baseParams.put("suserId",suserId);
        GeekHttp.getHttp().post(0, URL.URL_SET_FLOWE_USER, baseParams, onResponseListener);
    }

    /**
     * An empty post to URL_SET_FLOWE_COUNT; the count comes back only through the listener.
     */
    public static void getNoFollowCount(OnResponseListener onResponseListener){
        ExtraBaseParams baseParams = new ExtraBaseParams();
        GeekHttp.getHttp().post(0, URL.URL_SET_FLOWE_COUNT, baseParams, onResponseListener);
    }

    //是否我也收藏过
    public static void gainMyCollectStatus(String projectId,OnResponseListener onResponseListener){
        // Reads the state that switchMyCollect below changes.
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId",projectId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_MY_COLLECT_STATUS, baseParams, onResponseListener);
    }

    //切换我也收藏
    public static void switchMyCollect(String projectId,OnResponseListener onResponseListener){
        // No target state is sent, only projectId, so the caller learns the result from the
        // response or from gainMyCollectStatus.
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId",projectId);
        GeekHttp.getHttp().post(0, URL.URL_SWITCH_MY_COLLECT, baseParams, onResponseListener);
    }

    //自动生成进度计划
    public static void autoSchedule(String projectId,String startTime,OnResponseListener onResponseListener){
        // startTime is the only date sent, as the caller's string.
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId",projectId);
        baseParams.put("startTime",startTime);
        GeekHttp.getHttp().post(0, URL.URL_AUTO_SCHEDULE, baseParams, onResponseListener);
    }

    //编辑进度计划名称
    public static void editScheduleName(String projectId,String scheduleName,String scheduleId,OnResponseListener onResponseListener){
        // The entry id goes under scheduleId here, not the projectScheduleId key used by the other
        // schedule calls.
        ExtraBaseParams baseParams = new ExtraBaseParams();
        baseParams.put("projectId",projectId);
        baseParams.put("scheduleName",scheduleName);
        baseParams.put("scheduleId",scheduleId);
        GeekHttp.getHttp().post(0, URL.URL_EDIT_SCHEDULE_NAME, baseParams, onResponseListener);
    }
}
