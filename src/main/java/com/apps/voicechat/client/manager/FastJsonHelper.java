/*
 * Static helpers over fastjson that convert between JSON text and Java objects or lists. The parse
 * methods return null for a null or empty string instead of calling fastjson.
 */
package com.apps.voicechat.client.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.apps.voicechat.client.util.LogUtils;

import java.util.List;

public class FastJsonHelper {

	private static final String TAG = "FastJsonHelper";
	
	/**
	 * 判断是否是json
	 */
	public static boolean isJsonString(String jsonStr) {
		boolean resultBool  = false;
		// Only the first character is checked: "{x" counts as JSON, while text with leading spaces
		// does not. The single | evaluates both startsWith calls.
		if(!TextUtils.isEmpty(jsonStr) && (jsonStr.startsWith("{") | jsonStr.startsWith("["))) {
			resultBool = true;
		}else {
			LogUtils.e(TAG, "is not json=" + jsonStr);
		}
		return resultBool;
	}

	/**
	 * 解析json -> object
	 */
	public static <T> T parserJsonToObject(String serverDataStr, Class<T> class1) {
		if (TextUtils.isEmpty(serverDataStr)) {
			return null;
		}
		// Malformed text goes to fastjson as is, so its parse exception reaches the caller.
		return JSON.parseObject(serverDataStr, class1);
	}

	/**
	 * 解析json -> list<>
	 */
	public static <T> List<T> parserJsonToList(String serverDataStr,
			Class<T> class1) {
		if (TextUtils.isEmpty(serverDataStr)) {
			return null;
		}
		return JSONObject.parseArray(serverDataStr, class1);
	}

	/**
	 * 解析json -> list(内部为json多级解析)
	 * 
	 * @param contentName 要解析的数组字段名
	 */
	public static <T> List<T> parserJsonToList(String serverDataStr,
			Class<T> class1, String contentName) {
		if (TextUtils.isEmpty(serverDataStr)) {
			return null;
		}
		JSONObject jsonObject = JSON.parseObject(serverDataStr);
		JSONArray jsonArrayName = jsonObject.getJSONArray(contentName);
		// The named field must hold an array; it is written back to text and parsed again into
		// class1 items.
		return JSONObject.parseArray(jsonArrayName.toJSONString(), class1);
	}

	/**
	 * object -> json
	 */
	public static String parserObjectToJson(Object object) {
		if (object == null) {
			return null;
		}

		return JSON.toJSONString(object);

	}
	
	/**
	 * 取出json中指定字段的对象，返回其json字符串
	 * 
	 * @param contentName 字段名
	 */
	public static String getContentFromJson(String serverDataStr,
			String contentName) {
		// Only null is checked here, not the empty string.
		if (serverDataStr != null && contentName != null) {
			JSONObject jsonObject = JSON.parseObject(serverDataStr);
			JSONObject jsonObjectContent = jsonObject
					.getJSONObject(contentName);
			// The named field must hold an object, which is returned as re-serialized JSON text.
			return jsonObjectContent.toJSONString();
		} else {
			return null;
		}

	}
}
