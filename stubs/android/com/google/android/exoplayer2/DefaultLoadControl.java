// Stand-in for ExoPlayer 2 (replacement written for this build): buffering is left to
// android.media.MediaPlayer, so there is nothing to configure.
package com.google.android.exoplayer2;

public class DefaultLoadControl {

    public DefaultLoadControl() {
    }
}
