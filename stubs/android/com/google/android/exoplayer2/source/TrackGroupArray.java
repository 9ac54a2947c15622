// Stand-in for ExoPlayer 2 (replacement written for this build): the tracks of the media (not
// inspected here; always empty).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public static final TrackGroupArray EMPTY = new TrackGroupArray();

}
