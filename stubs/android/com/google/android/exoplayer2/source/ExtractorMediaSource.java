// Stand-in for ExoPlayer 2 (replacement written for this build): a single media file (local or
// progressive HTTP) read through a DataSource.Factory.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public final class ExtractorMediaSource implements MediaSource {

    /** Told about load errors (on the given handler). */
    public interface EventListener {
        void onLoadError(IOException error);
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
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

    /** Reports a load error to the event listener, if any. */
    public void notifyLoadError(final IOException error) {
        if (eventListener == null) {
            return;
        }
        if (eventHandler != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onLoadError(error);
                }
            });
        } else {
            eventListener.onLoadError(error);
        }
    }
}
