package com.cyvirel.quick.base_library.utils.java;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cyvirel.quick.base_library.exception.runtime.InitializationException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具类
 */

public final class JsonUtils {

    /**
     * Only init sets this field. Until then every Gson-based call except toPrettyFormat throws
     * InitializationException.
     */
    private static Gson gson;

    private JsonUtils() {

    }

    /**
     * 初始化
     *
     * @param builder builder
     */
    public static void init(GsonBuilder builder) {
        if (builder == null) {
            throw new InitializationException("gson builder must not be null");
        }
        // Calling init again replaces the shared instance for all later calls.
        gson = builder.create();
    }

    /**
     * 检查 gson 是否可用
     */
    private static void checkGson() {
        if (gson == null) {
            throw new InitializationException("gson is null");
        }
    }

    /**
     * 获取 gson
     *
     * @return gson
     */
    public static Gson getGson() {
        checkGson();
        return gson;
    }

    // ---------------- 序列化

    /**
     * 序列化
     *
     * @param object object
     * @return JSON 字符串，失败时为 null
     */
    public static String write(Object object) {
        checkGson();
        String content = null;
        try {
            // Any failure, Errors included, is printed and yields null.
            content = gson.toJson(object);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return content;
    }

    // ---------------- 反序列化-String类型

    /**
     * 反序列化--为 String
     *
     * @param jsStr 字符串
     * @param clazz class
     * @param <T>   模板
     * @return 结果
     */
    public static <T> T read(String jsStr, Class<T> clazz) {
        checkGson();
        T result = null;
        try {
            result = gson.fromJson(jsStr, clazz);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return result;
    }

    /**
     * 反序列化--为 String
     *
     * @param jsStr 字符串
     * @param clazz class
     * @param <T>   模板
     * @return 结果
     */
    public static <T> List<T> readList(String jsStr, Class<T[]> clazz) {
        checkGson();
        List<T> result = null;
        try {
            T[] data = gson.fromJson(jsStr, clazz);
            // Arrays.asList returns a fixed-size view, so add or remove on the result throws
            // UnsupportedOperationException. Input that Gson reads as null makes asList throw, and
            // the result becomes null.
            result = Arrays.asList(data);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return result;
    }

    /**
     * 反序列化--为 String
     *
     * @param jsStr 字符串
     * @param clazz class
     * @param <T>   模板
     * @return 结果
     */
    public static <T> List<T> readList2(String jsStr, Class<T> clazz) {
        checkGson();
        List<T> result = null;
        try {
            result = new ArrayList<T>();
            JsonArray array = new JsonParser().parse(jsStr).getAsJsonArray();
            for (final JsonElement elem : array) {
                // One bad element discards the whole list, because the catch resets the result to
                // null and never returns a partial list.
                result.add(gson.fromJson(elem, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * 反序列化--为 String
     *
     * @param jsStr 字符串
     * @param type  类型
     * @param <T>   模板
     * @return 结果
     */
    public static <T> T read(String jsStr, Type type) {
        checkGson();
        T result = null;
        try {
            result = gson.fromJson(jsStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // --------------------- 以下用于解析 JSONObject

    /**
     * 取出 json 对象的 int 值
     *
     * @param json json对象
     * @param key  key
     * @return value
     */
    public static int getJSONInt(JSONObject json, String key) {
        // A missing or non-numeric key returns -1, which looks the same as a stored -1.
        int result = -1;
        try {
            result = json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取出 json 对象的 String 值
     *
     * @param json json对象
     * @param key  key
     * @return value
     */
    public static String getJSONString(JSONObject json, String key) {
        String result = null;
        try {
            result = json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取 JsonObject
     *
     * @param jsonObj JSON 字符串
     * @return JSONObject，解析失败时为 null
     */
    public static JSONObject getJSONObject(String jsonObj) {
        JSONObject jsObj = null;
        try {
            jsObj = new JSONObject(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObj;
    }

    /**
     * 获取 JSONObject get(key) 获取的
     *
     * @param json json对象
     * @param key  key
     * @return value
     */
    public static Object getObject(JSONObject json, String key) {
        Object result = null;
        try {
            result = json.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Json 格式化
     *
     * @param uglyJSONString 待格式化的 JSON 字符串
     * @return 格式化后的字符串，解析失败时原样返回
     */
    public static String toPrettyFormat(String uglyJSONString) {
        if (uglyJSONString == null || uglyJSONString.length() == 0) {
            return null;
        }
        try {
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(uglyJSONString)
                    .getAsJsonObject();

            // The layout is always pretty-printed, whatever Gson was passed to init. Only JSON
            // objects are reformatted, and an array is also returned as is.
            return new GsonBuilder().setPrettyPrinting().create().toJson(jsonObject);
        } catch (Exception e) {
            return uglyJSONString;
        }
    }
}
