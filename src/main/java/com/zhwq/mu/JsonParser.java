/*
 * Turns one dictation result JSON into plain text by concatenating its words; any parse failure
 * yields "".
 */
package com.zhwq.mu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the speech cloud's dictation results.
 */
public class JsonParser {

	/**
	 * Joins the first candidate word of each "ws" entry; "" when json is no such result.
	 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				// Only candidate 0 is taken. An empty "cw" array throws JSONException, so the
				// whole result becomes "", not a partial text.
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			return "";
		}
		return text.toString();
	}
}
