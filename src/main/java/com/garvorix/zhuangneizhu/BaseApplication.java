/*
 * On process start it runs the framework's setup, caches this app's PackageInfo in a static field
 * and starts the push SDK with PushIntentService as the receiver of its intents.
 */
package com.garvorix.zhuangneizhu;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alranex.android.geek.GeekApplication;
import com.garvorix.zhuangneizhu.service.PushIntentService;
import com.igexin.sdk.PushManager;

/**
 * 应用入口: 初始化框架, 启动推送服务(登录时上传的CLIENTID由它下发)
 */
public class BaseApplication extends GeekApplication {

    private static PackageInfo packageInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup stores an empty PackageInfo, so getPackageInfo does not return null
            // once onCreate has run, though its fields then hold only defaults.
            packageInfo = new PackageInfo();
        }
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
    }

    public static PackageInfo getPackageInfo() {
        return packageInfo;
    }
}
