// Stand-in for ExoPlayer 2 (replacement written for this build): a single media file (local or
// progressive HTTP) read through a DataSource.Factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.Map;

public final class ExtractorMediaSource implements MediaSource {

    /** Load error listener (the app passes none). */
    public interface EventListener {
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        // The extractors factory, handler and listener are ignored here, so load errors never
        // reach an EventListener as they do in ExoPlayer.
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        if (dataSourceFactory == null) {
            return Collections.emptyMap();
        }
        DataSource ds = dataSourceFactory.createDataSource();
        return ds != null ? ds.getRequestHeaders() : Collections.<String, String>emptyMap();
    }
}
