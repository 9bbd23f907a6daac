package com.ralvalor.commonutils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One Gson for the app: beans to JSON for requests, JSON to beans of a given type for answers.
 */
public class JsonParser {

    private static final JsonParser instance = new JsonParser();

    private final Gson gson = new Gson();

    private JsonParser() {
    }

    public static JsonParser getInstance() {
        return instance;
    }

    public String obj2Json(Object obj) {
        return gson.toJson(obj);
    }

    /** Returns null for null or empty text; malformed JSON throws JsonSyntaxException. */
    public <T> T json2object(Type type, String json) {
        return gson.fromJson(json, type);
    }
}
