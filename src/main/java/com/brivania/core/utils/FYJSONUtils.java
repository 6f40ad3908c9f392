package com.brivania.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers.
 */
public class FYJSONUtils {

    /**
     * The JSON object in the text, or null when the text is not one.
     */
    public static JSONObject jsonToJSONObject(String json) {
        if (FYStringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            FYLog.d(e.toString());
            return null;
        }
    }
}
