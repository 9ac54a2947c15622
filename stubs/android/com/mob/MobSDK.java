// Stand-in for the MobSDK (replacement written for this build): nothing to set up (SMSSDK needs neither the context nor
// the privacy grant); the grant is acknowledged through OperationCallback.onComplete on the main thread.
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobSDK {

    private MobSDK() {
    }

    public static void init(Context ctx) {
    }

    /**
     * granted is ignored and onFailure never fires, unlike the real SDK.
     */
    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(null);
                }
            });
        }
    }
}
