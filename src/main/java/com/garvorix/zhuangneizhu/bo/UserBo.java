/*
 * Static request helpers for account, version, message socket and dashboard calls. Each one posts
 * through the shared GeekHttp client to a fixed URL constant, and the caller's listener receives
 * the reply. Calls that identify the user explicitly or need no session use BaseParams: code,
 * register, login, upload, version, socket and logout. The VIP, backlog and delay queries use
 * ExtraBaseParams and add no fields of their own here.
 */
package com.garvorix.zhuangneizhu.bo;

import com.alranex.android.geek.cache.StringCache;
import com.alranex.android.geek.http.GeekHttp;
import com.garvorix.zhuangneizhu.entity.BaseParams;
import com.garvorix.zhuangneizhu.entity.ExtraBaseParams;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import java.io.File;

public class UserBo {

    /**
     * Only the mobile number is sent. The code it requests is later passed to login or register by
     * the caller.
     */
    public static void gainCode(String mobile, OnResponseListener listener) {
        BaseParams params = new BaseParams();
        params.put("mobile", mobile);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_CODE, params, listener);
    }

    public static void register(String cityCode, String companyName, String mobile, String code, String userName, OnResponseListener listener) {
        BaseParams params = new BaseParams();
        params.put("cityCode", cityCode);
        params.put("companyName", companyName);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("userName", userName);
        GeekHttp.getHttp().post(0, URL.URL_REGISTER, params, listener);
    }

    /**
     * Sends type android along with whatever StringCache holds under CLIENTID as drivertoken. That
     * value must be cached before login for a real token to reach the server.
     */
    public static void login(String mobile, String code, OnResponseListener listener) {
        BaseParams params = new BaseParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("type", "android");
        params.put("drivertoken", StringCache.get("CLIENTID"));
        GeekHttp.getHttp().post(0, URL.URL_LOG_IN, params, listener);
    }

    /**
     * Wraps the file at path in a FileBinary and attaches the progress listener with what 0. The
     * file is not checked for existence here. The multipart post goes to the URL_LOG_IN constant,
     * the same one login uses.
     */
    public static void uploadPic(String path, OnUploadListener uploadListener, OnResponseListener listener) {
        BaseParams params = new BaseParams();
        FileBinary fileBinary = new FileBinary(new File(path));
        fileBinary.setUploadListener(0, uploadListener);
        params.put("file", fileBinary);
        GeekHttp.getHttp().post(0, URL.URL_LOG_IN, params, listener);
    }

    /**
     * Sends only the platform type android. No local version number goes with it, so any
     * comparison happens in the listener.
     */
    public static void gainVersion(OnResponseListener listener) {
        BaseParams params = new BaseParams();
        params.put("type", "android");
        GeekHttp.getHttp().post(0, URL.URL_GAIN_VERSION, params, listener);
    }

    public static void gainSocket(String userId, OnResponseListener listener) {
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        GeekHttp.getHttp().post(0, URL.URL_GAIN_MESSAGE_SOCKET, params, listener);
    }

    /**
     * Sends the userId and socket string together, while gainSocket above sends only the userId to
     * its own URL.
     */
    public static void setSocket(String userId, String socket, OnResponseListener listener) {
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        params.put("socket", socket);
        GeekHttp.getHttp().post(0, URL.URL_SET_MESSAGE_SOCKET, params, listener);
    }

    public static void gainVIPInfo(OnResponseListener listener) {
        ExtraBaseParams params = new ExtraBaseParams();
        GeekHttp.getHttp().post(0, URL.URL_GAIN_VIP_INFO, params, listener);
    }

    /**
     * This only posts the userId. The local UserCache is not cleared here, so callers must call
     * UserCache.clean themselves.
     */
    public static void logout(String userId, OnResponseListener listener) {
        BaseParams params = new BaseParams();
        params.put("userId", userId);
        GeekHttp.getHttp().post(0, URL.URL_LOG_OUT, params, listener);
    }

    public static void gainProjectBacklog(OnResponseListener listener) {
        ExtraBaseParams params = new ExtraBaseParams();
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_BACKLOG, params, listener);
    }

    public static void gainProjectDelay(OnResponseListener listener) {
        ExtraBaseParams params = new ExtraBaseParams();
        GeekHttp.getHttp().post(0, URL.URL_GAIN_PROJECT_DELAY, params, listener);
    }

    public static void gainOrganizationDelay(OnResponseListener listener) {
        ExtraBaseParams params = new ExtraBaseParams();
        GeekHttp.getHttp().post(0, URL.URL_GAIN_ORG_DELAY, params, listener);
    }


}
