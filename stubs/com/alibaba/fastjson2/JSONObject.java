// Stand-in for fastjson2's JSONObject: getString only, over a gson JsonObject.
package com.alibaba.fastjson2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JSONObject {

    private final JsonObject json;

    JSONObject(JsonObject json) {
        this.json = json;
    }

    public String getString(String key) {
        JsonElement value = json.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
