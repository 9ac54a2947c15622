// Stand-in for ExoPlayer 2 (replacement written for this build): the selected tracks (MediaPlayer
// chooses them itself; always empty).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    public static final TrackSelectionArray EMPTY = new TrackSelectionArray();

}
