/*
 * Converts between comma- or slash-separated strings and mutable string lists.
 */
package com.alranex.android.geek.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字符串与列表互转
 */
public class ArrayUtil {

    private static List<String> split(String str, String regex, int limit) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            // Limit 0 drops trailing empty parts and -1 keeps them: "a,b,," gives a and b, while
            // "a//" with -1 gives a and two empty strings.
            list.addAll(Arrays.asList(str.split(regex, limit)));
        }
        return list;
    }

    /**
     * 逗号分隔的字符串转列表(可修改), 空串得到空列表
     */
    public static List<String> strToList(String str) {
        return split(str, ",", 0);
    }

    /**
     * 通知人名称(逗号分隔)转列表
     */
    public static List<String> strToList2(String str) {
        return split(str, ",", 0);
    }

    /**
     * "/"分隔的备注转列表, 保留空备注
     */
    public static List<String> strToList3(String str) {
        return split(str, "/", -1);
    }

    public static String listToString(List<String> list) {
        // [a, b] becomes "a,b"; values that contain commas are not escaped.
        return TextUtils.join(",", list);
    }

    public static List<String> getDatas(String[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
