// Stand-in for the Tencent GDT ad SDK (replacement written for this build): init does nothing; no ads are loaded.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {

    private GDTAdSdk() {
    }

    public static void init(Context context, String gdtAppId) {
    }
}
