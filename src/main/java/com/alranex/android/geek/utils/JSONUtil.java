/*
 * Static fastjson wrappers that serialize any object and parse JSON text into one object, a list
 * of a class, or a string-to-string map.
 */
package com.alranex.android.geek.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

/**
 * JSON工具(fastjson)
 */
public class JSONUtil {

    public static String toString(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static <T> T getObj(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static <T> List<T> getListObj(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    /**
     * 嵌套的对象和数组以其JSON文本作为值
     */
    public static Map<String, String> getMapStr(String json) {
        // The anonymous TypeReference subclass keeps the Map<String, String> type available at
        // runtime.
        return JSON.parseObject(json, new TypeReference<Map<String, String>>() {
        });
    }
}
