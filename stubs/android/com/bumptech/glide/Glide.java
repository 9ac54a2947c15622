// Stand-in for Glide (replacement written for this build): entry point; with(context) starts a
// request chain that loads images on a background pool and shows them on the main thread.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public final class Glide {

    private Glide() {
    }

    /**
     * Returns a new RequestManager on every call, bound to no lifecycle; Glide reuses one per
     * activity or application and pauses and clears its requests with that lifecycle.
     */
    public static RequestManager with(Context context) {
        if (context == null) {
            throw new NullPointerException("You cannot start a load on a null Context");
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
        return new RequestManager(context);
    }
}
