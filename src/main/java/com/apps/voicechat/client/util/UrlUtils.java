/*
 * A single static check of whether a string is a bare http(s) link.
 */
package com.apps.voicechat.client.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Link checks on plain strings.
 */
public class UrlUtils {

	/**
	 * A whole http or https address with no blanks inside, e.g. "https://a.b/c.png".
	 */
	private static final Pattern HTTP_URL = Pattern.compile("^(?i)https?://\\S+$");

	/**
	 * True when the text, once trimmed, is nothing but an http(s) address; text that only
	 * contains a link somewhere is not one.
	 */
	public static boolean isHttpUrl(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		return HTTP_URL.matcher(text.trim()).matches();
	}
}
