// Stand-in for ExoPlayer 2 (replacement written for this build): only the ControlDispatcher
// interface of the control view is used.
package com.google.android.exoplayer2.ui;

import com.google.android.exoplayer2.Player;

public final class PlaybackControlView {

    /**
     * Not a view here, unlike ExoPlayer's FrameLayout, and it cannot be created.
     */
    private PlaybackControlView() {
    }

    /** Carries out control actions on a player; each method returns whether it was handled. */
    public interface ControlDispatcher {

        boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

        boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);

        boolean dispatchSetRepeatMode(Player player, int repeatMode);

        boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled);

        boolean dispatchStop(Player player, boolean reset);
    }
}
