/*
 * Reads one setting through PersistTool, with a fixed default.
 */
package com.apps.voicechat.client.activity.readActivity.local;

import com.apps.voicechat.client.util.PersistTool;

/**
 * Settings of the reading page, kept with the app's other settings.
 */
public class ReadSettingManager {

    private static final String KEY_TEXT_INTERVAL = "read_text_interval";
    /**
     * Space between two lines of text, in pixels.
     */
    private static final int DEFAULT_TEXT_INTERVAL = 25;

    private static ReadSettingManager sInstance;

    public static synchronized ReadSettingManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReadSettingManager();
        }
        return sInstance;
    }

    private ReadSettingManager() {
    }

    public int getTextInterval() {
        // The value is read on each call, so a value saved under the key takes effect at the next
        // call; with nothing saved it is 25.
        return PersistTool.getInt(KEY_TEXT_INTERVAL, DEFAULT_TEXT_INTERVAL);
    }
}
