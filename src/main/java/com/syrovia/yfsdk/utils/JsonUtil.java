package com.syrovia.yfsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * A reply of the server's shape for a request that got no usable answer.
     */
    public static JSONObject createErrorJson(int code, String msg) {
        return createErrorJson(code, msg, null);
    }

    public static JSONObject createErrorJson(int code, String msg, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * @return true when there is no object or it holds nothing
     */
    public static boolean isNull(JSONObject json) {
        return json == null || json.length() == 0;
    }
}
