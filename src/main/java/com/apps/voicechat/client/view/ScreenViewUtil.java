/*
 * Reads pixel sizes from the context's display metrics on every call, with nothing cached, so each
 * call sees the metrics as they are at that moment.
 */
package com.apps.voicechat.client.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion from the context's display metrics.
 */
public class ScreenViewUtil {

    /**
     * Rounded to the nearest pixel, e.g. 55dp at density 3.0 gives 165.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, where the
        // cast alone would cut 164.9 down to 164.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Pixels, not dp.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
