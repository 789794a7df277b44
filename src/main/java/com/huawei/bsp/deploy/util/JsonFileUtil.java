package com.huawei.bsp.deploy.util;

import com.huawei.bsp.as.util.IOUtil;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * JSON helpers on json-lib. The key forms parse jsonString as an object and return the value under
 * key, or null when it is absent or of another type. The condition forms look only at the object
 * elements of the array whose conditionKey has the text conditionValue.
 */
public class JsonFileUtil {

    /**
     * The file's whole text (UTF-8), or null when it cannot be read.
     */
    public static String getJsonString(String filePath) {
        return IOUtil.readFileContent(filePath);
    }

    public static JSONObject getJsonObject(String key, String jsonString) {
        return getValue(key, jsonString, JSONObject.class);
    }

    public static String getString(String key, String jsonString) {
        return getValue(key, jsonString, String.class);
    }

    public static JSONArray getJsonArray(String key, String jsonString) {
        return getValue(key, jsonString, JSONArray.class);
    }

    public static boolean containsKey(String key, String jsonString) {
        return JSONObject.fromObject(jsonString).containsKey(key);
    }

    /**
     * The object elements of the array, in order; other elements are left out.
     */
    public static ArrayList<JSONObject> toList(JSONArray jsonArray) {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        for (Object element : jsonArray) {
            if (element instanceof JSONObject) {
                list.add((JSONObject) element);
            }
        }
        return list;
    }

    public static ArrayList<JSONObject> getJsonObject(String conditionKey, String conditionValue, String key,
            JSONArray jsonArray) {
        return getMatchedValues(conditionKey, conditionValue, key, jsonArray, JSONObject.class);
    }

    /**
     * The first match only, or null.
     */
    public static String getString(String conditionKey, String conditionValue, String key, JSONArray jsonArray) {
        ArrayList<String> values = getMatchedValues(conditionKey, conditionValue, key, jsonArray, String.class);
        return values.isEmpty() ? null : values.get(0);
    }

    public static ArrayList<JSONArray> getJsonArray(String conditionKey, String conditionValue, String key,
            JSONArray jsonArray) {
        return getMatchedValues(conditionKey, conditionValue, key, jsonArray, JSONArray.class);
    }

    private static <T> T getValue(String key, String jsonString, Class<T> type) {
        Object value = JSONObject.fromObject(jsonString).opt(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    private static <T> ArrayList<T> getMatchedValues(String conditionKey, String conditionValue, String key,
            JSONArray jsonArray, Class<T> type) {
        ArrayList<T> values = new ArrayList<T>();
        for (JSONObject element : toList(jsonArray)) {
            Object condition = element.opt(conditionKey);
            Object value = element.opt(key);
            if (condition != null && condition.toString().equals(conditionValue) && type.isInstance(value)) {
                values.add(type.cast(value));
            }
        }
        return values;
    }
}
