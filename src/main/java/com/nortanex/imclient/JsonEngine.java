package com.nortanex.imclient;

import com.google.gson.Gson;

/**
 * JSON <-> body objects (field names are the JSON keys). A command with no registered class, or no
 * body, gives null instead of an error, so the read loop goes on.
 */
public class JsonEngine {
    private final Gson gson = new Gson();

    public Object string2Object(String json, Class clazz) {
        if (json == null || clazz == null) return null;
        return gson.fromJson(json, clazz);
    }

    public String object2String(Object object) {
        if (object == null) return null;
        return gson.toJson(object);
    }
}
