// Stand-in for fastjson2's JSON entry point: parseObject only, handed on to gson.
package com.alibaba.fastjson2;

import com.google.gson.JsonParser;

public class JSON {

    public static JSONObject parseObject(String text) {
        // Null or empty text throws here, while fastjson2 returns null.
        return new JSONObject(JsonParser.parseString(text).getAsJsonObject());
    }
}
