/*
 * Immutable view of the server's JSON envelope. parse turns a response body into it, and failed
 * builds the fixed network-error result. The getters turn data into text, into one object or into
 * a list.
 */
package com.alranex.android.geek.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alranex.android.geek.utils.PrintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回: {"code": "...", "message": "...", "data": ...}, code为"10000"表示成功
 */
public class Result {

    private final static String SUCCESS = "10000";

    private final String code;
    private final String message;
    private final Object data;

    Result(String code, String message, Object data) {
        // A missing code becomes an empty string, so getCode never returns null and isSuccess is
        // simply false.
        this.code = code == null ? "" : code;
        this.message = message;
        this.data = data;
    }

    /**
     * 解析返回内容, 无法解析时按网络异常处理
     */
    static Result parse(String body) {
        try {
            JSONObject json = JSON.parseObject(body);
            return new Result(json.getString("code"), json.getString("message"), json.get("data"));
        } catch (Exception e) {
            return failed();
        }
    }

    static Result failed() {
        return new Result("-1", "网络异常,请稍后重试", null);
    }

    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * data的文本: 字符串原样返回, 其它JSON值返回其JSON文本
     */
    public String getData() {
        if (data == null || data instanceof String) {
            return (String) data;
        }
        // For example, data {"a":1} gives the text {"a":1}, and the number 5 gives "5".
        return JSON.toJSONString(data);
    }

    /**
     * data不是对象时返回null
     */
    public <T> T getObj(Class<T> cls) {
        if (data instanceof JSONObject) {
            return ((JSONObject) data).toJavaObject(cls);
        }
        return null;
    }

    /**
     * data不是数组时返回null, 返回的列表可修改
     */
    public <T> List<T> getListObj(Class<T> cls) {
        if (data instanceof JSONArray) {
            return new ArrayList<>(((JSONArray) data).toJavaList(cls));
        }
        return null;
    }

    public void printErrorMsg() {
        PrintUtil.toastMakeText(message);
    }
}
