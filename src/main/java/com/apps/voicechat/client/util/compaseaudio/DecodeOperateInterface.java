/*
 * Callbacks for decoding a music file: a percentage progress update, a success signal, and a
 * failure that carries an error message.
 */
package com.apps.voicechat.client.util.compaseaudio;

/**
 * Progress and outcome of AudioFunction.DecodeMusicFile, reported on the main thread.
 */
public interface DecodeOperateInterface {
    /**
     * @param progress 0..100 of the part being decoded
     */
    void updateDecodeProgress(int progress);

    void decodeSuccess();

    void decodeFail(String errorMsg);
}
