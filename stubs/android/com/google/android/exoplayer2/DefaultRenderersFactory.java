// Stand-in for ExoPlayer 2 (replacement written for this build): rendering is done by
// android.media.MediaPlayer; this only carries the Context.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
