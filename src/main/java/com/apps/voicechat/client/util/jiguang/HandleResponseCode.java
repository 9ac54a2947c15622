package com.apps.voicechat.client.util.jiguang;

import android.content.Context;

/**
 * Callers can pass any code and flag: the body is empty, so nothing is logged, thrown or retried.
 */
public class HandleResponseCode {

    /**
     * 处理推送或者登录的返回值，目前不做任何处理
     * @param context
     * @param code
     * @param registerOrUnregister
     */
    public static void onHandle(Context context, int code, boolean registerOrUnregister) {
    }
}
