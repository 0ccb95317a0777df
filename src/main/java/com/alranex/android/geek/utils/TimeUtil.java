/*
 * Formats dates with a pattern in the default locale and time zone.
 */
package com.alranex.android.geek.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    public static String parseString(String pattern, Date date) {
        // Creating a new formatter per call avoids sharing a SimpleDateFormat between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 毫秒时间戳转"yyyy-MM-dd HH:mm:ss"
     */
    public static String getDateToStringss(long time) {
        return parseString("yyyy-MM-dd HH:mm:ss", new Date(time));
    }
}
