// Stand-in for ExoPlayer 2 (replacement written for this build): rendering is done by
// android.media.MediaPlayer; nothing to configure here.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
