/*
 * Copies or converts an object by round-tripping it through a Gson JSON tree; a null source gives
 * null.
 */
package com.aliyun.migration.workflow.migration.common.utils;

import com.google.gson.Gson;

public class BwmJsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T deepCopy(Object source, Class<T> type) {
        return source == null ? null : GSON.fromJson(GSON.toJsonTree(source), type);
    }
}
