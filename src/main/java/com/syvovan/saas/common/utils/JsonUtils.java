package com.syvovan.saas.common.utils;

/**
 * Reads one field of a JSON object as text.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * The field's value as a string ("-404" for the number -404), or "" when the text is not a
     * JSON object or has no such field.
     */
    public static String getString(String json, String key) {
        return com.blankj.utilcode.util.JsonUtils.getString(json, key, "");
    }
}
