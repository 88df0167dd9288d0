/*
 * Shallow-copies a map into a HashMap with Object values; a null map gives null.
 */
package com.aliyun.migration.workflow.migration.common.utils;

import java.util.HashMap;
import java.util.Map;

public class BwmCommonUtil {

    public static Map<String, Object> convertObjMap(Map<String, ?> map) {
        return map == null ? null : new HashMap<>(map);
    }
}
