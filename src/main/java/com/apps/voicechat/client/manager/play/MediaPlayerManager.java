/*
 * Plays one audio item at a time through an Android MediaPlayer held by a lazily created
 * singleton. start() releases any earlier player and builds a new one from the local file path, or
 * from the download URL when the path is empty. It then registers callbacks, reports loading and
 * prepares asynchronously. Once prepared, playback starts, and when a listener is set the status
 * becomes PLAYING and mHandler begins a 100 ms loop that sends position, duration and percent to
 * the listener. Pause, completion, stop and errors remove that loop, restart() begins it again,
 * and mPlayStatus is kept in step.
 */
package com.apps.voicechat.client.manager.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.LogUtils;

/**
 * 播放器管理类  入口文件
 */

public class MediaPlayerManager {
    private static final String TAG = "MediaPlayerManager";
    private static MediaPlayerManager mInstance;
    /**
     * Replaced on each start() and set to null by releasePlayer().
     */
    private MediaPlayer mMediaPlayer;
    private int mPlayStatus = PlayStatus.FREE;
    /**
     * The single receiver for loading, progress, start, pause, finish, error and seek callbacks.
     */
    private AudioPlayerListener mListener;
    private AudioManager mAudioManager;

    private MediaPlayerManager() {
        mAudioManager = (AudioManager) VoiceChatApplication.getInstance().getSystemService(Context
                .AUDIO_SERVICE);
    }

    /**
     * Created on the first call and reused afterwards, so all screens share one player and one
     * listener.
     */
    public static MediaPlayerManager getInstance() {
        if (mInstance == null) {
            mInstance = new MediaPlayerManager();
        }
        return mInstance;
    }

    public void setAudioPlayerListener(AudioPlayerListener listener) {
        mListener = listener;
    }

    public void start(final AudioInfo audioInfo) {
        if (audioInfo == null)
            return;

        try {
            String filePath = audioInfo.getFilePath();
            audioInfo.getType();

            // Releasing first means two players never play at once when start() is called again.
            if (mMediaPlayer != null) {
                releasePlayer();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // volume 是浮点型，取值 0.0f - 1.0f
            mMediaPlayer.setVolume(1.0f, 1.0f);

            // TextUtils.isEmpty treats both null and "" as empty, so either one makes playback
            // fall back to the download URL.
            if (!TextUtils.isEmpty(filePath)) {
                mMediaPlayer.setDataSource(filePath);
            } else {
                mMediaPlayer.setDataSource(VoiceChatApplication.getInstance(), Uri.parse(audioInfo
                        .getDownloadUrl()));
            }
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    if (mListener != null) {
                        mListener.OnSeekComplete();
                    }
                    // Finishing a seek resets the status to FREE only when playback is not running.
                    if (!mediaPlayer.isPlaying()) {
                        mPlayStatus = PlayStatus.FREE;
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (mListener != null) {
                        // The tick loop stops and the status resets only when a listener is set.
                        // FREE is set first, since the listener may start a replay.
                        mHandler.removeMessages(0);
                        mPlayStatus = PlayStatus.FREE;
                        mListener.onPlayFinish();
                    }
                }
            });
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                    LogUtils.e(TAG, "onBufferingUpdate()  percent=" + i);
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    LogUtils.e(TAG, "onPrepared()  Progress=" + getCurrentPosition());
                    mMediaPlayer.start();
                    if (mListener != null) {
                        mListener.onPlayPrepared(true);
                        mListener.onPlayStart();
                        mPlayStatus = PlayStatus.PLAYING;
                        mHandler.removeMessages(0);
                        mHandler.sendEmptyMessage(0);
                    }
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    LogUtils.e(TAG, " onError ()what=" + i + " extra=" + i1);
                    handleError();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });

            // Callbacks are registered and loading is reported before prepareAsync, so
            // onPlayLoading always comes before onPlayPrepared.
            if (mListener != null) {
                mListener.onPlayLoading();
            }
            mMediaPlayer.prepareAsync();
            LogUtils.e(TAG, " prepareAsync()");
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
        // is PLAYING.
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                default:
                    // 如果正在播放语音
                    if (mPlayStatus == PlayStatus.PLAYING) {
                        pause();
                    }
                    break;
            }
        }
    };

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    public void setVolume(float value) {
    }

    /**
     * The position is cast to int for MediaPlayer; when the seek finishes, onSeekComplete may
     * reset the status to FREE.
     */
    public void seekTo(long msec) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo((int) msec);
        }
    }

    public long getCurrentPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDuration();
        }
        return 0;
    }

    public int getPlayStatus() {
        return mPlayStatus;
    }

    /**
     * The status and the progress loop change only when a listener is set; the player pauses
     * either way.
     */
    public synchronized void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            if (mListener != null) {
                mListener.onPlayPause();
                mPlayStatus = PlayStatus.PAUSE;
                mHandler.removeMessages(0);
            }
        }
    }

    /**
     * An IllegalStateException from stopping in a state that does not allow it is printed and
     * ignored; the status is left as it was and the loop is removed either way.
     */
    public synchronized void stop() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        mHandler.removeMessages(0);
    }

    /**
     * Even if start() throws, the status is set to PLAYING and the loop is restarted.
     */
    public synchronized void restart() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayStatus = PlayStatus.PLAYING;
            if (mListener != null) {
                mListener.onPlayStart();
            }
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The player is not released here; the next start() releases it before building a new one.
     */
    private void handleError() {
        if (mListener != null) {
            mListener.onPlayError();
            mHandler.removeMessages(0);
        }

    }

    /**
     * stop() is wrapped because MediaPlayer throws IllegalStateException in states such as idle or
     * error; release() still runs afterwards.
     */
    private void releasePlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPlayStatus = PlayStatus.FREE;
        }
        System.gc();
    }

    public interface AudioPlayerListener {
        void onProgress(long currentTime,long total,int percent);
        void onPlayLoading();

        void onPlayPrepared(boolean isPrepared);

        void onPlayStart();

        void onPlayPause();

        void onPlayFinish();

        void onPlayError();

        void OnSeekComplete();
    }

    /**
     * Reschedules itself before doing its work, so the loop continues every 100 ms until some path
     * calls removeMessages(0), and it runs even when no listener is set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 100);
            long currentTime = getCurrentPosition();
            long duration = getDuration();
            if (mListener != null) {
                // Percent is currentTime*100/duration, for example 15000 ms of 60000 ms gives 25;
                // when the duration is not positive, the percent is 0.
                if (duration > 0) {
                    Long progress =currentTime * 100 / duration;
                    mListener.onProgress(currentTime,duration,progress.intValue());
                } else {
                    mListener.onProgress(currentTime,duration,0);
                }
            }
            LogUtils.e(TAG, "smoothScrollToTime() currentTime=" + currentTime);

        }
    };
}
