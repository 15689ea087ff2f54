/*
 * Keeps two shared Gson instances, one that writes null fields and one that omits them, both with
 * HTML escaping turned off. Static wrappers use them to serialize, parse, build parameterized
 * Types and read single values out of JSON text. Parsing always goes through the null-writing
 * instance, because the serializeNulls setting only affects output. The class holds no other state
 * and cannot be instantiated.
 */
package com.telrotra.contro.gearphone.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GsonUtils {

    /**
     * Both instances are built once when the class loads and shared by every caller. Gson
     * instances are thread-safe, so this sharing works across threads.
     */
    private static final Gson GSON = createGson(true);

    private static final Gson GSON_NO_NULLS = createGson(false);

    /**
     * Throws even when the constructor is reached through reflection, so no instance can exist.
     */
    private GsonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Gson getGson() {
        return getGson(true);
    }

    public static Gson getGson(final boolean serializeNulls) {
        return serializeNulls ? GSON : GSON_NO_NULLS;
    }

    public static String toJson(final Object object) {
        return toJson(object, true);
    }

    public static String toJson(final Object object,
                                final boolean serializeNulls) {
        return (serializeNulls ? GSON : GSON_NO_NULLS).toJson(object);
    }

    public static String toJson(final Object object, final Type type) {
        return toJson(object, type, true);
    }

    public static String toJson(final Object object,
                                final Type type,
                                final boolean serializeNulls) {
        return (serializeNulls ? GSON : GSON_NO_NULLS).toJson(object, type);
    }

    public static <T> T fromJson(final String json, final Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(final String json, final Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(final Reader reader, final Class<T> clazz) {
        return GSON.fromJson(reader, clazz);
    }

    public static <T> T fromJson(final Reader reader, final Type type) {
        return GSON.fromJson(reader, type);
    }

    /**
     * For example, getListType(String.class) gives the Type of List<String>, which can be passed
     * to fromJson(json, Type).
     */
    public static Type getListType(final Type type) {
        return TypeToken.getParameterized(List.class, type).getType();
    }

    public static Type getSetType(final Type type) {
        return TypeToken.getParameterized(Set.class, type).getType();
    }

    public static Type getMapType(final Type keyType, final Type valueType) {
        return TypeToken.getParameterized(Map.class, keyType, valueType).getType();
    }

    public static Type getArrayType(final Type type) {
        return TypeToken.getArray(type).getType();
    }

    public static Type getType(final Type rawType, final Type... typeArguments) {
        return TypeToken.getParameterized(rawType, typeArguments).getType();
    }

    private static Gson createGson(final boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder();
        if (serializeNulls) {
            builder.serializeNulls();
        }
        return builder.disableHtmlEscaping().create();
    }

    /**
     * 将json转回Array，解析array
     */
    public static <T> List<T> json2Array(String json,Class<T> mClass){
        List<T> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            JsonElement jsonElement = JsonParser.parseString(json);
            if (jsonElement.isJsonObject()) {
                T model = GSON.fromJson(jsonElement, mClass);
                list.add(model);
            } else if (jsonElement.isJsonArray()) {
                JsonArray array = jsonElement.getAsJsonArray();
                for (JsonElement obj : array) {
                    T model = GSON.fromJson(obj, mClass);
                    list.add(model);
                }
            }
        }
        return list;
    }
    public static <T> String array2Json(List<T> list){
        // Returns "" rather than "[]" for a null or empty list.
        if(list==null||list.isEmpty()){
            return "";
        }
        //把list转为json
        Type type = new TypeToken<List<Object>>() {}.getType();
        return GSON.toJson(list,type);
    }

    public static Map<String, String> jsonToStringHashMap(String data) {
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        HashMap<String, String> myMap = GSON.fromJson(data, type);
        // Gson returns null for null or empty input, so callers get an empty map instead of null.
        if (myMap == null) {
            return new HashMap<>();
        }
        return myMap;
    }



    /**
     * Unlike jsonToStringHashMap, this can return null. With Gson's default handling of Object
     * values, JSON numbers come back as Double.
     */
    public static Map<String, Object> jsonTohMap(String data) {
        Type data1 = new TypeToken<Map<String, Object>>() {
        }.getType();

        return GSON.fromJson(data, data1);

    }


    /**
     * json转换为Array列表
     * @param token 类型
     */
    public static <T> List<T> json2Array(String json, TypeToken<List<T>> token) {
        return GSON.fromJson(json, token.getType());
    }

    public static String map2Json(Map<String,Object> map) {
        return GSON.toJson(map);
    }


    /**
     * The data must be a JSON object, or getAsJsonObject throws. A missing key makes get return
     * null, so the following getAsString throws NullPointerException.
     */
    public static String getStringValue(String data,String key){
        JsonElement jsonElement = JsonParser.parseString(data);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        JsonElement nameElement = jsonObject.get(key);
        return nameElement.getAsString();
    }

    /**
     * Behaves like getStringValue but reads the value with getAsInt, which also accepts a numeric
     * string such as "12".
     */
    public static int getIntegerValue(String data,String key){
        JsonElement jsonElement = JsonParser.parseString(data);
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        JsonElement nameElement = jsonObject.get(key);
        return nameElement.getAsInt();
    }
}
