/*
 * Keeps the signed-in user as a JSON string and a photo path under two keys in StringCache. On
 * read, empty stored strings come back as null.
 */
package com.garvorix.zhuangneizhu.cache;

import android.text.TextUtils;

import com.alranex.android.geek.cache.StringCache;
import com.alranex.android.geek.utils.JSONUtil;
import com.garvorix.zhuangneizhu.bean.User;

public class UserCache extends StringCache {
    private final static String USER_CONTENT = "USER_CONTENT";
    private final static String USER_PHOTO = "USER_PHOTO";

    public static void putUser(User user) {
        put(USER_CONTENT, JSONUtil.toString(user));
    }

    public static void putPhoto(String path) {
        put(USER_PHOTO, path);
    }

    public static String getPhoto() {
        String content = get(USER_PHOTO);
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        return null;
    }

    /**
     * A non-empty string is parsed into a User with JSONUtil each time this is called. Nothing is
     * kept in memory, so every caller gets a fresh object.
     */
    public static User getUser() {
        String content = get(USER_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            User user = JSONUtil.getObj(content, User.class);
            return user;
        }
        return null;
    }

    /**
     * Removes only the user JSON, so the photo path survives until cleanPhoto is called.
     */
    public static boolean clean() {
        return remove(USER_CONTENT);
    }
    public static boolean cleanPhoto() {
        return remove(USER_PHOTO);
    }

    /**
     * Returns true when no user is stored. It parses the stored JSON on every call.
     */
    public static boolean isUser(){
        return getUser() == null;
    }

}
