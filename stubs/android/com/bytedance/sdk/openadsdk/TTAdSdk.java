// Stand-in for the Pangle ad SDK (replacement written for this build): init needs nothing from the config; the manager loads no ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        // Both arguments are ignored and one shared manager is returned; the real SDK initializes
        // itself from them.
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
