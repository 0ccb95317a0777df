/*
 * Static string store over one private SharedPreferences file, reached through GeekApplication's
 * context, so it works only after the application's onCreate has run.
 */
package com.alranex.android.geek.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alranex.android.geek.GeekApplication;

/**
 * 字符串键值缓存(SharedPreferences), 依赖GeekApplication的全局Context
 */
public class StringCache {

    private final static String NAME = "geek_string_cache";

    private static SharedPreferences preferences() {
        return GeekApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // commit writes synchronously on the calling thread. Its result is ignored here, but
        // remove returns it.
        preferences().edit().putString(key, value).commit();
    }

    public static String get(String key) {
        // Returns null when the key was never stored.
        return preferences().getString(key, null);
    }

    public static boolean remove(String key) {
        return preferences().edit().remove(key).commit();
    }

    /**
     * 没有存值(或为空)时返回true
     */
    public static boolean isValue(String key) {
        return TextUtils.isEmpty(get(key));
    }
}
