// Stand-in for the MobSDK (replacement written for this build): keeps the application context and the privacy grant
// for SMSSDK; the grant is acknowledged through OperationCallback.onComplete on the main thread.
package com.mob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobSDK {

    static volatile Context context;
    static volatile boolean policyGranted;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        policyGranted = granted;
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
