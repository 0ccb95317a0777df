/*
 * Captures the application context and package name once in onCreate and exposes them statically.
 * Both getters return null until this onCreate has run, and StringCache and Window read
 * getContext().
 */
package com.alranex.android.geek;

import android.app.Application;
import android.content.Context;

/**
 * 框架的Application: 保存全局Context和包名, 供缓存、屏幕工具和输出路径使用
 */
public class GeekApplication extends Application {

    private static Context context;
    private static String packageName;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        packageName = getPackageName();
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackage() {
        return packageName;
    }
}
