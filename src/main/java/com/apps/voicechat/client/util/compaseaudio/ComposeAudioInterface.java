/*
 * Callbacks for an audio mix: a percentage progress update, plus success and failure signals, the
 * failure carrying no details.
 */
package com.apps.voicechat.client.util.compaseaudio;

/**
 * Progress and outcome of AudioFunction.BeginComposeAudio, reported on the main thread.
 */
public interface ComposeAudioInterface {
    /**
     * @param progress 0..100 of the mix
     */
    void updateComposeProgress(int progress);

    void composeSuccess();

    void composeFail();
}
