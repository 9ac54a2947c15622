/*
 * Forwards to ScreenViewUtil.getScreenWidth, so both packages report the same pixel width from the
 * context's display metrics.
 */
package com.apps.voicechat.client.view.emotionkeyboard;

import android.content.Context;

import com.apps.voicechat.client.view.ScreenViewUtil;

/**
 * Screen width for the emotion keyboard and dialogs, as ScreenViewUtil measures it.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return ScreenViewUtil.getScreenWidth(context);
    }
}
