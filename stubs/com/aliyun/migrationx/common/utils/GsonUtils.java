// Stand-in for the migration tool's gson helpers: the shared Gson and fromJsonString.
package com.aliyun.migrationx.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {

    public static final Gson defaultGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static <T> T fromJsonString(String json, Type type) {
        return defaultGson.fromJson(json, type);
    }
}
