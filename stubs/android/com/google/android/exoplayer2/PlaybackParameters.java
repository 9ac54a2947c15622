// Stand-in for ExoPlayer 2 (replacement written for this build): playback speed and pitch, handed to
// EventListener.onPlaybackParametersChanged (never reported here).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
