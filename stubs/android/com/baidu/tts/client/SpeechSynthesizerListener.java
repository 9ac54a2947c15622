// Stand-in for the Baidu TTS SDK (replacement written for this build): SpeechSynthesizer's callbacks, called on its worker thread.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {

    void onSynthesizeStart(String utteranceId);

    /** PCM (16 kHz, 16-bit mono) for the text so far; progress = characters synthesized. */
    void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress);

    void onSynthesizeFinish(String utteranceId);

    void onSpeechStart(String utteranceId);

    /** progress = characters spoken so far. */
    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
