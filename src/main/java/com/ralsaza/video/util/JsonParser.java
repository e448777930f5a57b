package com.ralsaza.video.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the speech recognizer's JSON results.
 */
public class JsonParser {

    /**
     * Joins the first candidate word of every segment: {"ws":[{"cw":[{"w":"..."}]}, ...]}.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * One part of a translated result, {"trans_result":{"src":"...","dst":"..."}}; null when the
     * result has none.
     */
    public static String parseTransResult(String json, String key) {
        try {
            JSONObject trans = new JSONObject(json).optJSONObject("trans_result");
            return trans == null ? null : trans.optString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
