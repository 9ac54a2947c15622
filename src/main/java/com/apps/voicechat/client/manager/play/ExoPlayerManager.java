/*
 * Runs a single ExoPlayer that is built once in the constructor and reused for every URL passed to
 * prepare(), and reports its state over EventBus. Play and pause go through controlDispatcher,
 * which sets playWhenReady, records PLAYING or PAUSE in mPlayStatus and posts an
 * ExoPlayerPlayEvent. ComponentListener turns player state changes into loading events, resets the
 * status to FREE on end or error, and starts or halts the progress tick. mHandler drives that
 * tick: every 500 ms it posts an ExoPlayerProgressEvent with played and buffered percentages.
 * Callers take the shared instance, call prepare(url) and then start() to begin playback.
 */
package com.apps.voicechat.client.manager.play;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.LogUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import org.greenrobot.eventbus.EventBus;

public class ExoPlayerManager {
    private static final String TAG = "ExoPlayerManager";
    private static ExoPlayerManager mInstance;
    /**
     * Created in the constructor and never replaced, so every prepare() reuses this one player.
     */
    private ExoPlayer mPlayer;
    private ComponentListener componentListener;
    /**
     * Holds PlayStatus codes, not ExoPlayer STATE_ constants.
     */
    private int mPlayStatus = PlayStatus.FREE;

    private ExoPlayerManager() {
        DefaultRenderersFactory factory = new DefaultRenderersFactory(VoiceChatApplication.getInstance());
        // 默认实例化 TrackSelection 实例
        DefaultTrackSelector ttrackSelector = new DefaultTrackSelector();
        DefaultLoadControl defaultLoadControl = new DefaultLoadControl();
        mPlayer =
                ExoPlayerFactory.newSimpleInstance(VoiceChatApplication.getInstance(), factory, ttrackSelector, defaultLoadControl);

        componentListener = new ComponentListener();
        // Registering the listener here means state changes are seen from the very first
        // prepare().
        mPlayer.addListener(componentListener);
    }
    public static ExoPlayerManager getInstance() {
        if (mInstance == null) {
            mInstance = new ExoPlayerManager();
        }
        return mInstance;
    }

    /**
     * Playback begins only once playWhenReady is true, for example after start(); prepare() alone
     * only loads the source.
     */
    public void prepare(String url) {
        // The player is given whatever URL the app's proxy returns for url, not url itself.
        Uri uri = Uri.parse(VoiceChatApplication.getProxy().getProxyUrl(url));
        DataSource.Factory mediaDataSourceFactory =
                new DefaultDataSourceFactory(VoiceChatApplication.getInstance(),
                        Util.getUserAgent(VoiceChatApplication.getInstance(), "exoPlayerTest"));
        // 设置ExtractorsFactory
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // 准备播放资源
        MediaSource videoSource =
                new ExtractorMediaSource(uri, mediaDataSourceFactory, extractorsFactory, null, null);
        mPlayer.prepare(videoSource);
    }

    /**
     * This getter and the next two return 0 when no player exists.
     */
    public long getCurrentPosition(){
        long currentPosition = 0;
        if (mPlayer != null) {
            currentPosition = mPlayer.getCurrentPosition();
        }
        return currentPosition;
    }

    public long getBufferedPosition(){
        long bufferedPosition = 0;
        if (mPlayer != null) {
            bufferedPosition = mPlayer.getBufferedPosition();
        }
        return bufferedPosition;
    }

    public long getDuration(){
        long duration = 0;
        if (mPlayer != null) {
            duration = mPlayer.getDuration();
        }
        return duration;
    }

    public void stop(){
        // The pending tick is removed first, so no progress events are posted after stop.
        mHandler.removeMessages(0);
        mPlayStatus = PlayStatus.STOP;
        // The STOP event is posted before the player itself is stopped.
        ExoPlayerPlayEvent event = new ExoPlayerPlayEvent();
        event.playbackState = mPlayStatus;
        EventBus.getDefault().post(event);
        mPlayer.stop();
    }
    public void pause() {
        LogUtils.e(TAG,"pause()");
        controlDispatcher.dispatchSetPlayWhenReady(mPlayer, false);
    }
    /**
     * start() and restart() run the same dispatcher call, so resuming after a pause and starting
     * fresh look the same to subscribers.
     */
    public void start(){
        LogUtils.e(TAG,"start()");
        controlDispatcher.dispatchSetPlayWhenReady(mPlayer, true);
    }
    public void restart(){
        LogUtils.e(TAG,"restart()");
        controlDispatcher.dispatchSetPlayWhenReady(mPlayer, true);
    }

    /**
     * Reads mPlayStatus rather than the player, so after start() it reports true even while the
     * player is still buffering.
     */
    public boolean isPlaying(){
        LogUtils.e(TAG,"isPlaying()");
        if (mPlayer != null) {
            return mPlayStatus == PlayStatus.PLAYING;
        }
        return false;
    }


    /**
     * Seeks within the current window and does not change mPlayStatus or post an event.
     */
    public void seekTo(Long msec){
        if (mPlayer != null) {
            mPlayer.seekTo(msec.intValue());
        }
    }

    /**
     * Each tick reads the positions, posts percentages when the duration is known, and schedules
     * the next tick 500 ms later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                long currentTime = getCurrentPosition();
                long bufferedPosition = getBufferedPosition();
                long duration = getDuration();
                // The check skips the division when the duration is zero or still unknown; the
                // tick is still rescheduled.
                if (duration > 0) {
                    // Multiplying before dividing keeps whole percentages: current 30000 ms,
                    // buffered 45000 ms and duration 120000 ms give 25 and 37 (37.5 truncated).
                    Long progress = 100 * currentTime / duration;
                    Long secondProgress = 100 * bufferedPosition / duration;
                    ExoPlayerProgressEvent event = new ExoPlayerProgressEvent();
                    event.progress = progress.intValue();
                    event.secondProgress = secondProgress.intValue();
                    EventBus.getDefault().post(event);
                }
                // Removing before resending keeps only one tick pending, however often the loop is
                // restarted.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 500);
            }
        }
    };

    /**
     * Implements the control view's dispatcher interface, so play and pause from such a view take
     * the same path and update mPlayStatus.
     */
    public final PlaybackControlView.ControlDispatcher controlDispatcher = new PlaybackControlView.ControlDispatcher() {
        @Override
        public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
            LogUtils.e(TAG,"dispatchSetPlayWhenReady() playWhenReady=" + playWhenReady);
            player.setPlayWhenReady(playWhenReady);
            // The status follows the requested playWhenReady, not the player's actual state, so a
            // buffering player already counts as PLAYING.
            if (playWhenReady) {
                mPlayStatus = PlayStatus.PLAYING;
            } else {
                mPlayStatus = PlayStatus.PAUSE;
            }
            ExoPlayerPlayEvent event = new ExoPlayerPlayEvent();
            event.playbackState = mPlayStatus;
            EventBus.getDefault().post(event);
            // Returning true marks the request as handled.
            return true;
        }

        @Override
        public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
            player.seekTo(windowIndex, positionMs);
            return true;
        }

        // Repeat, shuffle and stop requests are answered with false and nothing is done.
        @Override
        public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
            return false;

        }

        @Override
        public boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled) {
            return false;
        }

        @Override
        public boolean dispatchStop(Player player, boolean reset) {
            return false;
        }
    };

    private final class ComponentListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtils.e(TAG,"onPlayerStateChanged()  playbackState="+playbackState);
            switch (playbackState) {
                case Player.STATE_IDLE:
                    break;
                // Buffering posts loading=true, halts the tick and returns early, so the tick
                // stays stopped until the next state change.
                case Player.STATE_BUFFERING:
                    ExoPlayerLoadingFileEvent event = new ExoPlayerLoadingFileEvent();
                    event.isLoadingFile = true;
                    EventBus.getDefault().post(event);
                    mHandler.removeMessages(0);
                    return;
                case Player.STATE_READY:
                    break;
                // On the end of playback, FREE is posted first, and then the common code below
                // also posts loading=false and restarts the tick.
                case Player.STATE_ENDED:
                    mPlayStatus = PlayStatus.FREE;
                    ExoPlayerPlayEvent event2 = new ExoPlayerPlayEvent();
                    event2.playbackState = mPlayStatus;
                    EventBus.getDefault().post(event2);
                    break;
            }
            ExoPlayerLoadingFileEvent event2 = new ExoPlayerLoadingFileEvent();
            event2.isLoadingFile = false;
            EventBus.getDefault().post(event2);
            // 这里可以处理业务，更新UI
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            LogUtils.e(TAG,"onPlaybackParametersChanged() ");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            LogUtils.e(TAG,"onLoadingChanged()  isLoading="+isLoading);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups,
                                    TrackSelectionArray trackSelections) {
            LogUtils.e(TAG,"onTracksChanged() ");
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Errors are logged, the status is reset to FREE and a play event is posted.
            LogUtils.e(TAG,"onPlayerError()  error="+error.toString());
            // The tick is not stopped here.
            mPlayStatus = PlayStatus.FREE;
            ExoPlayerPlayEvent event = new ExoPlayerPlayEvent();
            event.playbackState = mPlayStatus;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * playbackState carries a PlayStatus code (PLAYING, PAUSE, STOP or FREE).
     */
    public static class ExoPlayerPlayEvent {
        public int playbackState;
    }

    public static class ExoPlayerLoadingFileEvent {
        public boolean isLoadingFile;
    }

    /**
     * Both fields are whole percentages from 0 to 100: progress is the played share and
     * secondProgress the buffered share.
     */
    public static class ExoPlayerProgressEvent {
        public int progress;
        public int secondProgress;
    }
}
