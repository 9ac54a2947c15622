// Stand-in for ExoPlayer 2 (replacement written for this build): a Player that plays a MediaSource.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer extends Player {

    /** Replaces the current media with this source and starts preparing it. */
    void prepare(MediaSource mediaSource);
}
