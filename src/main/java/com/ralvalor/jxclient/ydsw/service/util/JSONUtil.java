/*
 * Converts between Java objects and JSON with Gson, building a new Gson on each call.
 */
package com.ralvalor.jxclient.ydsw.service.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * 1、把json字符串转换为java对象。
 * 2、把java对象转换为json字符串。<br>
 */
public class JSONUtil {
    /**
     * 把Java对象转换为JSON字符串
     */
    public static String getJSONStr(Object obj) {

        // A null object yields null rather than the text Gson would write for it.
        if (obj != null) {

            GsonBuilder builder = new GsonBuilder();
            builder.disableHtmlEscaping();

            Gson gson = builder.create();
            return gson.toJson(obj);
        } else {
            return null;
        }
    }

    /**
     * 把JSON字符串转换为Java对象
     */
    public static Object getObjectFromJson(String jsonStr, Class clazz) {

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        // Gson returns null for null input and throws JsonSyntaxException for malformed text.
        return gson.fromJson(jsonStr, clazz);
    }

    /**
     * 把JSON字符串转换为Java对象
     */
    public static Object getObjectFromJson(String jsonStr, Type clazz) {

        GsonBuilder builder = new GsonBuilder();
        // Date fields must match this pattern. The Type form also accepts generic targets such as
        // a parameterized list.
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        Gson gson = builder.create();
        return gson.fromJson(jsonStr, clazz);
    }

}
