/*
 * Stateless helpers; each call uses only its arguments and the platform.
 */
package com.apps.voicechat.client.activity.readActivity.utils;

import android.content.Context;
import android.icu.text.Transliterator;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers of the reading page.
 */
public class StringUtils {

    /**
     * The time (epoch milliseconds) in the given SimpleDateFormat pattern.
     */
    public static String dateConvert(long millis, String pattern) {
        // A new formatter on each call, because SimpleDateFormat cannot be shared safely across
        // threads; the device's default time zone applies.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(millis));
    }

    /**
     * The text in the Chinese script of the device: converted to traditional characters when the
     * device reads traditional Chinese (Taiwan, Hong Kong, Macau or the Hant script), as is
     * otherwise. Where the platform has no converter (before Android 10) the text is returned as
     * is.
     */
    public static String convertCC(String input, Context context) {
        if (input == null || input.length() == 0 || context == null) {
            return input;
        }
        // Only the configuration's primary locale decides.
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null || !isTraditionalChinese(locale)) {
            return input;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return input;
        }
        try {
            // The ICU "Hans-Hant" transform maps simplified characters to traditional ones. If the
            // transform cannot be created or run, the input is returned unchanged.
            return Transliterator.getInstance("Hans-Hant").transliterate(input);
        } catch (RuntimeException e) {
            return input;
        }
    }

    /**
     * For example, zh-TW and zh-Hant give true, zh-CN gives false, and en-TW gives false because
     * the language is checked first.
     */
    private static boolean isTraditionalChinese(Locale locale) {
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        if ("Hant".equals(locale.getScript())) {
            return true;
        }
        String country = locale.getCountry();
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
    }
}
