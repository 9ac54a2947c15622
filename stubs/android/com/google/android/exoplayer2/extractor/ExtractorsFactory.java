// Stand-in for ExoPlayer 2 (replacement written for this build): container parsing is done by
// android.media.MediaPlayer, so the factory carries no extractors.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
