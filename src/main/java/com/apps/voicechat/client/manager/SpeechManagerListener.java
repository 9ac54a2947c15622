/*
 * Callbacks from SpeechManager: playback start, progress, completion and interruption arrive
 * through its Handler, while stop requests are called directly.
 */
package com.apps.voicechat.client.manager;

public interface SpeechManagerListener {
    public void onPlayBeginCallBack() ;

    public void onSpeakProgress(int currentPosition, int begin);

    /**
     * Tts播放完成接口
     *
     * @param code
     */
    public void onPlayCompletedCallBack(int code);

    public void onStopPlayOtherTTS() ;

    public void onInterruptedCallback();
}
