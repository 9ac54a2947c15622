// Stand-in for ExoPlayer 2 (replacement written for this build): the player, built on
// android.media.MediaPlayer. prepare() loads the source asynchronously (STATE_BUFFERING, then
// STATE_READY), playWhenReady starts/pauses it, the end of the media gives STATE_ENDED, errors go
// to onPlayerError. Events arrive on the Looper of the thread
// that created the player (or the main Looper).
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    /** ExoPlayer's C.TIME_UNSET: the duration is not known yet. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long pendingSeekMs = -1;
    private int bufferedPercent;
    private boolean localSource;
    private boolean loading;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void addListener(EventListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        releasePlayer();
        pendingSeekMs = -1;
        bufferedPercent = 0;
        Uri uri = mediaSource.getUri();
        String scheme = uri != null ? uri.getScheme() : null;
        // Sources with these schemes, or with none, count as fully buffered once prepared, whereas
        // ExoPlayer reports how far it has actually loaded, even for local files.
        localSource = scheme == null || "file".equals(scheme) || "content".equals(scheme)
                || "android.resource".equals(scheme);
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                if (player != mediaPlayer) {
                    return;
                }
                prepared = true;
                if (localSource) {
                    bufferedPercent = 100;
                }
                if (pendingSeekMs >= 0) {
                    player.seekTo((int) pendingSeekMs);
                    pendingSeekMs = -1;
                }
                for (EventListener l : listeners) {
                    l.onTracksChanged(TrackGroupArray.EMPTY, TrackSelectionArray.EMPTY);
                }
                setLoading(!localSource && bufferedPercent < 100);
                setState(STATE_READY);
                if (playWhenReady) {
                    player.start();
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer player, int percent) {
                if (player != mediaPlayer) {
                    return;
                }
                bufferedPercent = percent;
                setLoading(percent < 100);
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                if (player != mediaPlayer) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setState(STATE_READY);
                }
                return false;
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                if (player == mediaPlayer && prepared) {
                    setState(STATE_ENDED);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                if (player == mediaPlayer) {
                    fail(new ExoPlaybackException(
                            "MediaPlayer error what=" + what + " extra=" + extra, null));
                }
                return true;
            }
        });
        try {
            mp.setDataSource(context, uri, mediaSource.getRequestHeaders());
            mp.prepareAsync();
            setLoading(true);
            setState(STATE_BUFFERING);
        } catch (Exception e) {
            // A failure to set the source reaches onPlayerError during the prepare() call itself,
            // while ExoPlayer reports load errors later through its event handler.
            fail(new ExoPlaybackException(String.valueOf(e.getMessage()), e));
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (prepared && mediaPlayer != null && state != STATE_ENDED) {
            try {
                if (playWhenReady) {
                    mediaPlayer.start();
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException ignored) {
                // the player is in a state where this is not allowed
            }
        }
        if (changed) {
            for (EventListener l : listeners) {
                l.onPlayerStateChanged(this.playWhenReady, state);
            }
        }
    }

    @Override
    public void seekTo(long positionMs) {
        if (prepared && mediaPlayer != null) {
            try {
                // Clamped to 0..Integer.MAX_VALUE because MediaPlayer takes int milliseconds,
                // while ExoPlayer keeps the full long position.
                mediaPlayer.seekTo((int) Math.max(0, Math.min(Integer.MAX_VALUE, positionMs)));
                if (state == STATE_ENDED) {
                    setState(STATE_READY);
                    if (playWhenReady) {
                        mediaPlayer.start();
                    }
                }
            } catch (IllegalStateException ignored) {
                // the player is in a state where seeking is not allowed
            }
        } else {
            pendingSeekMs = Math.max(0, positionMs);
        }
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // The window index is ignored, so this always seeks within the single media item, unlike
        // ExoPlayer, which seeks into the given window.
        seekTo(positionMs);
    }

    @Override
    public void stop() {
        releasePlayer();
        setLoading(false);
        setState(STATE_IDLE);
    }

    @Override
    public long getDuration() {
        if (!prepared || mediaPlayer == null) {
            return TIME_UNSET;
        }
        try {
            int d = mediaPlayer.getDuration();
            return d > 0 ? d : TIME_UNSET;
        } catch (IllegalStateException e) {
            return TIME_UNSET;
        }
    }

    @Override
    public long getCurrentPosition() {
        if (!prepared || mediaPlayer == null) {
            return Math.max(0, pendingSeekMs);
        }
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getBufferedPosition() {
        long duration = getDuration();
        if (duration == TIME_UNSET) {
            return getCurrentPosition();
        }
        // Estimated from MediaPlayer's buffered percentage rather than the loaded position
        // ExoPlayer tracks: 200000 ms at 45% gives 90000 ms, never below the playback position.
        long buffered = localSource ? duration : duration * bufferedPercent / 100;
        return Math.max(buffered, getCurrentPosition());
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void setLoading(boolean isLoading) {
        if (loading == isLoading) {
            return;
        }
        loading = isLoading;
        for (EventListener l : listeners) {
            l.onLoadingChanged(isLoading);
        }
    }

    private void fail(ExoPlaybackException error) {
        releasePlayer();
        setLoading(false);
        for (EventListener l : listeners) {
            l.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    private void releasePlayer() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        if (mp != null) {
            try {
                mp.reset();
            } catch (Exception ignored) {
                // already released
            }
            mp.release();
        }
    }
}
