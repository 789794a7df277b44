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
        Object value = JSONObject.fromObject(jsonString).opt(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public static String getString(String key, String jsonString) {
        Object value = JSONObject.fromObject(jsonString).opt(key);
        return value instanceof String ? (String) value : null;
    }

    public static JSONArray getJsonArray(String key, String jsonString) {
        Object value = JSONObject.fromObject(jsonString).opt(key);
        return value instanceof JSONArray ? (JSONArray) value : null;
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
        ArrayList<JSONObject> result = new ArrayList<JSONObject>();
        for (Object value : getMatchedValues(conditionKey, conditionValue, key, jsonArray)) {
            if (value instanceof JSONObject) {
                result.add((JSONObject) value);
            }
        }
        return result;
    }

    /**
     * The first match only, or null.
     */
    public static String getString(String conditionKey, String conditionValue, String key, JSONArray jsonArray) {
        for (Object value : getMatchedValues(conditionKey, conditionValue, key, jsonArray)) {
            if (value instanceof String) {
                return (String) value;
            }
        }
        return null;
    }

    public static ArrayList<JSONArray> getJsonArray(String conditionKey, String conditionValue, String key,
            JSONArray jsonArray) {
        ArrayList<JSONArray> result = new ArrayList<JSONArray>();
        for (Object value : getMatchedValues(conditionKey, conditionValue, key, jsonArray)) {
            if (value instanceof JSONArray) {
                result.add((JSONArray) value);
            }
        }
        return result;
    }

    private static ArrayList<Object> getMatchedValues(String conditionKey, String conditionValue, String key,
            JSONArray jsonArray) {
        ArrayList<Object> values = new ArrayList<Object>();
        for (JSONObject element : toList(jsonArray)) {
            Object condition = element.opt(conditionKey);
            if (condition != null && condition.toString().equals(conditionValue)) {
                values.add(element.opt(key));
            }
        }
        return values;
    }
}
