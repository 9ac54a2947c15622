/*
 * Forwards voice playback to the shared MediaPlayerManager and reports only the end of playback to
 * a single listener supplied by the caller. Playback should begin through start, because it
 * re-registers this object as the player's listener and swaps in the new callback.
 */
package com.apps.voicechat.client.activity.main.mi.core;

import com.apps.voicechat.client.manager.play.AudioInfo;
import com.apps.voicechat.client.manager.play.MediaPlayerManager;

public class MiChatVoicePlayer implements MediaPlayerManager.AudioPlayerListener{

    public interface MiChatVoicePlayListener {
        void onPlayFinish();
    }

    private static MiChatVoicePlayer mInstance;
    /**
     * Created on the first call and reused afterwards.
     */
    public static MiChatVoicePlayer getInstance() {
        if (mInstance == null) {
            mInstance = new MiChatVoicePlayer();
        }
        return mInstance;
    }

    private MiChatVoicePlayListener mListener;

    public void start(AudioInfo info,MiChatVoicePlayListener listener){
        // Each start overwrites the previous listener, so only the latest caller is told when
        // playback finishes.
        mListener = listener;
        MediaPlayerManager.getInstance().setAudioPlayerListener(this);
        MediaPlayerManager.getInstance().start(info);
    }

    public boolean isPlaying(){
        return MediaPlayerManager.getInstance().isPlaying();
    }
    public void stop(){
        MediaPlayerManager.getInstance().stop();
    }
    @Override
    public void onPlayPrepared(boolean isPlaying) {

    }

    @Override
    public void onPlayLoading() {

    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void onPlayFinish() {
        // The listener is null if start was never called or was given none.
        if (mListener != null){
            mListener.onPlayFinish();
        }
    }

    @Override
    public void onProgress(long id, long allTime, int pos) {

    }

    @Override
    public void OnSeekComplete() {

    }
}
