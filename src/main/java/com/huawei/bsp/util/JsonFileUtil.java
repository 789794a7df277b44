/*
 * Static pass-through whose every method forwards its arguments unchanged to the same-named method
 * of com.huawei.bsp.deploy.util.JsonFileUtil and returns that result. All parsing, matching, file
 * reading and null handling are decided by that class. Its JSON values are the json-lib JSONObject
 * and JSONArray types.
 */
package com.huawei.bsp.util;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class JsonFileUtil {

    public static JSONObject getJsonObject(String key, String jsonString) {
       // The delegate is named with its full package because its simple name is the same as this
       // class.
       return com.huawei.bsp.deploy.util.JsonFileUtil.getJsonObject(key, jsonString);
    }

    public static String getString(String key, String jsonString) {
       return com.huawei.bsp.deploy.util.JsonFileUtil.getString(key, jsonString);
    }

    public static JSONArray getJsonArray(String key, String jsonString) {
       return com.huawei.bsp.deploy.util.JsonFileUtil.getJsonArray(key, jsonString);
    }

    /**
     * Overload of getJsonObject that works on a JSONArray with condition arguments instead of a
     * JSON string; both overloads delegate the same way.
     */
    public static ArrayList<JSONObject> getJsonObject(String conditionKey, String conditionValue, String key, JSONArray jsonArray) {
       return com.huawei.bsp.deploy.util.JsonFileUtil.getJsonObject(conditionKey, conditionValue, key, jsonArray);
    }

    public static String getString(String conditionKey, String conditionValue, String key, JSONArray jsonArray) {
       return com.huawei.bsp.deploy.util.JsonFileUtil.getString(conditionKey, conditionValue, key, jsonArray);
    }

    public static ArrayList<JSONArray> getJsonArray(String conditionKey, String conditionValue, String key, JSONArray jsonArray) {
       return com.huawei.bsp.deploy.util.JsonFileUtil.getJsonArray(conditionKey, conditionValue, key, jsonArray);
    }

    public static boolean containsKey(String key, String jsonString){
       return com.huawei.bsp.deploy.util.JsonFileUtil.containsKey(key, jsonString);
    }

    public static ArrayList<JSONObject> toList(JSONArray jsonArray){
        return com.huawei.bsp.deploy.util.JsonFileUtil.toList(jsonArray);
    }

    /**
     * Reading the file at filePath is done entirely by the delegate.
     */
    public static String getJsonString(String filePath){
        return com.huawei.bsp.deploy.util.JsonFileUtil.getJsonString(filePath);
    }
}
