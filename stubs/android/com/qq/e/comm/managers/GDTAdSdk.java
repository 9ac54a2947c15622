// Stand-in for the Tencent GDT ad SDK (replacement written for this build): init only records the app id; no ads are loaded.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {

    static volatile String appId;

    private GDTAdSdk() {
    }

    public static void init(Context context, String gdtAppId) {
        appId = gdtAppId;
    }
}
