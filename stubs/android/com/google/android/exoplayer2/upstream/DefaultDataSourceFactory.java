// Stand-in for ExoPlayer 2 (replacement written for this build): data sources that send the given
// User-Agent.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        // The context is ignored here; ExoPlayer uses it to open local, asset and content sources.
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        final Map<String, String> headers = new HashMap<>();
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        return new DataSource() {
            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.unmodifiableMap(headers);
            }
        };
    }
}
