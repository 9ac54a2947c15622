/*
 * Plays one audio file at a time through an IjkMediaPlayer held by a lazily created singleton.
 * Each start() requests music-stream audio focus, releases any earlier player, builds a new one
 * and prepares it asynchronously. When preparation finishes, playback starts at once, or the
 * player first seeks to the saved progress and then starts when the seek completes. mPlayStatus
 * holds a PlayStatus code set by those callbacks and by pause, stop and restart, and the focus
 * listener reads it to decide whether to pause. A single AudioPlayerListener is told of start,
 * pause, stop and finish.
 */
package com.apps.voicechat.client.manager.play;

import android.content.Context;
import android.media.AudioManager;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器管理类  入口文件
 */

public class AudioPlayerManager {
    private static final String TAG = "AudioPlayerManager";
    private static AudioPlayerManager mInstance;
    /**
     * Null until the first start() and again after releasePlayer(); every public method checks it
     * before use.
     */
    private IjkMediaPlayer mMediaPlayer;
    /**
     * Holds a PlayStatus code; starts FREE and returns to FREE on release.
     */
    private int mPlayStatus = PlayStatus.FREE;
    private AudioPlayerListener mListener;
    private AudioManager mAudioManager;

    private AudioPlayerManager() {
        mAudioManager = (AudioManager) VoiceChatApplication.getInstance().getSystemService(Context
                .AUDIO_SERVICE);
    }

    /**
     * Created on the first call and reused afterwards, so all callers share one player and one
     * listener slot.
     */
    public static AudioPlayerManager getInstance() {
        if (mInstance == null) {
            mInstance = new AudioPlayerManager();
        }
        return mInstance;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns
     * notifications off.
     */
    public void setAudioPlayerListener(AudioPlayerListener listener) {
        mListener = listener;
    }

    public void start(final AudioInfo audioInfo) {
        // Focus is requested before the null check, so even a call with null asks for focus.
        mAudioManager.requestAudioFocus(mOfChangeListener,
                // 音频流类型，音乐
                AudioManager.STREAM_MUSIC,
                // 获得音频焦点
                AudioManager.AUDIOFOCUS_GAIN);
        if (audioInfo == null)
            return;
        try {
            String filePath = audioInfo.getFilePath();
            audioInfo.getType();
            // Releasing first means a second start() never leaves an earlier player running
            // alongside the new one.
            if (mMediaPlayer != null) {
                releasePlayer();
            }
            mMediaPlayer = new IjkMediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepareAsync();
            LogUtils.e(TAG, "start()  prepareAsync()");

            // Every completed seek calls start(), so seekTo() on a paused player also resumes it
            // and reports PLAYING.
            mMediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.start();
                        if (mListener != null) {
                            mListener.onPlayStart();
                        }
                        mPlayStatus = PlayStatus.PLAYING;
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    // The status returns to FREE here only when a listener is set.
                    if (mListener != null) {
                        mListener.onPlayFinish();
                        mPlayStatus = PlayStatus.FREE;
                    }
                }
            });
            mMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                    LogUtils.e(TAG, "onBufferingUpdate()  percent=" + i);
                }
            });

            mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // 判断是否从指定位置进行播放

                    if (audioInfo.getPlayProgress() != 0) {
                        mMediaPlayer.seekTo(audioInfo.getPlayProgress());
                    } else {
                        mMediaPlayer.start();
                        // In this branch the status becomes PLAYING only when a listener is set,
                        // although playback starts either way.
                        if (mListener != null) {
                            mListener.onPlayStart();
                            mPlayStatus = PlayStatus.PLAYING;
                        }
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mediaPlayer, int i, int i1) {
                    handleError();
                    return false;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * 焦点改变监听
     */
    AudioManager.OnAudioFocusChangeListener mOfChangeListener = new AudioManager
            .OnAudioFocusChangeListener() {
        // Any focus change other than AUDIOFOCUS_GAIN pauses playback, but only while the status
        // is PLAYING; regaining focus does not resume it.
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                default:
                    if (mPlayStatus == PlayStatus.PLAYING) {
                        pause();
                    }
                    break;
            }
        }
    };

    /**
     * Asks the player itself rather than mPlayStatus, and returns false when no player exists.
     */
    public boolean isPlaying(){
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    public void seekTo(long msec){
        if (mMediaPlayer != null) {
           mMediaPlayer.seekTo(msec);
        }
    }

    public void setVolume(float value){
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(value,value);
        }
    }

    /**
     * Returns 0 when no player exists, and getDuration() below does the same.
     */
    public long getCurrentPosition(){
        if (mMediaPlayer != null) {
           return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration(){
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    public int getPlayStatus() {
        return mPlayStatus;
    }

    /**
     * Notifies the listener first and then sets PAUSE, so the listener still sees the old status.
     */
    public synchronized void pause() {
        if (mMediaPlayer != null ) {
            mMediaPlayer.pause();
            if (mListener != null) {
                mListener.onPlayPause();
            }
            mPlayStatus = PlayStatus.PAUSE;
        }
    }

    /**
     * Keeps the player object; only releasePlayer() frees it.
     */
    public synchronized void stop() {
        if (mMediaPlayer != null ) {
            mMediaPlayer.stop();
            if (mListener != null) {
                mListener.onPlayStop();
            }
            mPlayStatus = PlayStatus.STOP;
        }
    }

    /**
     * Sets PLAYING before calling onPlayStart, so the listener reads the new status.
     */
    public synchronized void restart() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            mPlayStatus = PlayStatus.PLAYING;
            if (mListener != null) {
                mListener.onPlayStart();
            }
        }
    }

    /**
     * Frees the player and resets the status to FREE through releasePlayer(), then shows a toast.
     */
    private void handleError() {
    releasePlayer();
        ToastUtil.show("播放作品出错");
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            // Stops only a player that is still playing, then releases it in any state.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPlayStatus = PlayStatus.FREE;
        }
        // Runs even when there was no player to release.
        System.gc();
    }

    public interface AudioPlayerListener {
        public void onPlayStart();

        public void onPlayPause();

        public void onPlayStop();

        public void onPlayFinish();
    }
}
