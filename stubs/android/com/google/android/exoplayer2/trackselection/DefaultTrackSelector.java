// Stand-in for ExoPlayer 2 (replacement written for this build): track selection is done by
// android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    public DefaultTrackSelector() {
    }
}
