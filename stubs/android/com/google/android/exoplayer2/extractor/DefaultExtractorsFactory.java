// Stand-in for ExoPlayer 2 (replacement written for this build): the default (MediaPlayer) parsing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
