/*
 * Wraps the one SharedPreferences file of the Application in typed pairs of get and save calls.
 * Each call fetches the preferences anew through the Application. Saves go through apply, so a
 * value can be read back at once while the write to disk finishes in the background.
 */
package com.apps.voicechat.client.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.apps.voicechat.client.app.VoiceChatApplication;

/**
 * Key-value settings of the whole app, kept in one SharedPreferences file of the Application.
 * Every getter takes the value to return while the key has never been saved.
 */
public class PersistTool {

	/**
	 * One file for every key, so a key name must be unique across the app.
	 */
	private static final String PREFERENCES_NAME = "voicechat_persist";

	/**
	 * Needs VoiceChatApplication.onCreate to have stored the instance first.
	 */
	private static SharedPreferences getPreferences() {
		// MODE_PRIVATE keeps the file readable only by this app.
		return VoiceChatApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		// Reading a key that was saved with another type throws ClassCastException; this holds for
		// every getter here.
		return getPreferences().getBoolean(key, defValue);
	}

	public static void saveBoolean(String key, boolean value) {
		// apply updates the in-memory copy at once, so a following getBoolean already sees the new
		// value.
		getPreferences().edit().putBoolean(key, value).apply();
	}

	public static int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static void saveInt(String key, int value) {
		getPreferences().edit().putInt(key, value).apply();
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	/**
	 * A null value removes the key, so the next getString returns its default again.
	 */
	public static void saveString(String key, String value) {
		getPreferences().edit().putString(key, value).apply();
	}

	public static float getFloat(String key, float defValue) {
		return getPreferences().getFloat(key, defValue);
	}

	public static void saveFloat(String key, float value) {
		getPreferences().edit().putFloat(key, value).apply();
	}
}
