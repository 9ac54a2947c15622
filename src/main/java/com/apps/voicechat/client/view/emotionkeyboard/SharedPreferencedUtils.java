/*
 * Reads integer settings from a private preferences file of its own, so its keys cannot clash with
 * keys in other preference files.
 */
package com.apps.voicechat.client.view.emotionkeyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings of the emotion keyboard (e.g. the last chosen tab per set), in their own file.
 */
public class SharedPreferencedUtils {

    private static final String FILE_NAME = "emotion_keyboard";

    public static int getInteger(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns defValue when the key has never been stored.
        return sp.getInt(key, defValue);
    }
}
