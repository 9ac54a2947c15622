/*
 * Two static helpers that read the current locale from a Configuration; the locale-list one needs
 * Android 7.0 or later, and @TargetApi only silences the lint check, so it does not guard the call
 * at runtime.
 */
package com.apps.voicechat.client.activity.main.line.publish.videocompress;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * The system-locale helpers of the video preview, the only part the tree uses
 * (UpdateFileManger picks one by SDK level).
 */
public class LineVideoPreviewActivity {

    /** The first locale of the configuration's list (Android 7.0 and later). */
    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    /** The configuration's single locale (before Android 7.0). */
    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }
}
