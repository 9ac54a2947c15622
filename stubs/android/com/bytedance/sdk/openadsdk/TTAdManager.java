// Stand-in for the Pangle ad SDK (replacement written for this build): hands out loaders that answer every request with "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** Nothing to ask for: this stand-in needs no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
