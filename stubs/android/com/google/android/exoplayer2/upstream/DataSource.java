// Stand-in for ExoPlayer 2 (replacement written for this build): how media bytes are requested;
// here it only carries the HTTP request headers that MediaPlayer sends.
package com.google.android.exoplayer2.upstream;

import java.util.Map;

public interface DataSource {

    Map<String, String> getRequestHeaders();

    interface Factory {
        DataSource createDataSource();
    }
}
