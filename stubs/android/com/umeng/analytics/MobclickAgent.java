// Stand-in for the Umeng analytics SDK (replacement written for this build): events are dropped (no-op).
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
