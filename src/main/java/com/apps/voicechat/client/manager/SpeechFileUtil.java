/*
 * Hands out one fixed cache file for synthesized PCM audio, creating its folder and the empty file
 * on demand so that callers can write to it at once.
 */
package com.apps.voicechat.client.manager;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * Where SpeechManager keeps the PCM (16 kHz, 16-bit mono) of the last synthesized text before it
 * is converted to a sound file.
 */
public class SpeechFileUtil {
    private static final String TAG = "SpeechFileUtil";

    /**
     * The one PCM file in the app's cache; each synthesis overwrites it. The folder and an empty
     * file are created when missing.
     */
    public static File getSavePcmPath() {
        // The file sits under getCacheDir, so no storage permission is needed and the system may
        // clear it.
        File dir = new File(VoiceChatApplication.getInstance().getCacheDir() + "/voicechat/tts");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File pcmFile = new File(dir, "tts_synthesize.pcm");
        if (!pcmFile.exists()) {
            try {
                pcmFile.createNewFile();
            } catch (IOException e) {
                // A failed create is only logged; the File is returned anyway.
                LogUtils.e(TAG, "getSavePcmPath() " + e);
            }
        }
        return pcmFile;
    }
}
