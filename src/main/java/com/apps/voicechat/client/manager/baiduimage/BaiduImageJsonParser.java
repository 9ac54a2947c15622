/*
 * Joins the text of every "words" entry in the "words_result" array of a JSON reply into one
 * string, one entry per line. Input that is empty, two characters or shorter, or not valid JSON
 * yields an empty or partial string rather than an exception.
 */
package com.apps.voicechat.client.manager.baiduimage;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduImageJsonParser {

    public static String parserJson(String json) {
        StringBuilder ret = new StringBuilder();
        if (TextUtils.isEmpty(json) || json.length() <= 2) {
            return ret.toString();
        }
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray results = joResult.optJSONArray("words_result");
            // A missing or empty array returns "". For example [{"words":"a"},{"words":"b"}] gives
            // "a\nb", and entries with no object or empty "words" are skipped.
            if (results != null && results.length() > 0) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = results.optJSONObject(i);
                    if (object == null) continue;
                    String words = object.optString("words");
                    if (!TextUtils.isEmpty(words)) {
                        if (i != 0) ret.append("\n");
                        ret.append(words);
                    }
                }
            }
        } catch (Exception e) {
            e.toString();
        }
        return ret.toString();
    }

}
