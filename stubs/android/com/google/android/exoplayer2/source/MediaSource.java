// Stand-in for ExoPlayer 2 (replacement written for this build): media to play.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.Map;

public interface MediaSource {

    /** Where the media is read from. */
    Uri getUri();

    /** Headers to send when the media is read over HTTP. */
    Map<String, String> getRequestHeaders();
}
