/*
 * Lazily created singleton that reads both voice choices from PersistTool once, in its
 * constructor, and then serves them from memory. Each setter changes the memory copy and writes
 * the same value through at once, so memory and storage agree as long as only these setters touch
 * the two keys.
 */
package com.apps.voicechat.client.manager.speak.baiduTTS;

import com.apps.voicechat.client.util.PersistTool;

/**
 * The voice chosen last: the offline speaker model and the online speaker id, kept in memory and
 * saved, so the next start of the app reads with the same voice.
 */
public class BaiduTTSCache {

    private static final String KEY_PERSON_TTS = "baidu_tts_person";
    private static final String KEY_WEB_PERSON_TTS = "baidu_tts_web_person";
    /**
     * The online default voice: the standard female voice.
     */
    private static final String DEFAULT_WEB_PERSON = "0";

    private static BaiduTTSCache mInstance;

    private String mCurrentPersonTTS;
    private String mCurrentWebPersonTTS;

    /**
     * synchronized, so threads racing on the first call share one instance and one read of
     * storage.
     */
    public static synchronized BaiduTTSCache getInstance() {
        if (mInstance == null) {
            mInstance = new BaiduTTSCache();
        }
        return mInstance;
    }

    private BaiduTTSCache() {
        mCurrentPersonTTS = PersistTool.getString(KEY_PERSON_TTS, "");
        mCurrentWebPersonTTS = PersistTool.getString(KEY_WEB_PERSON_TTS, DEFAULT_WEB_PERSON);
    }

    public void setCurrentPersonTTS(String personTTS) {
        mCurrentPersonTTS = personTTS;
        PersistTool.saveString(KEY_PERSON_TTS, personTTS);
    }

    public void setCurrentWebPersonTTS(String webPersonTTS) {
        mCurrentWebPersonTTS = webPersonTTS;
        PersistTool.saveString(KEY_WEB_PERSON_TTS, webPersonTTS);
    }

    /**
     * Read by SynthBaiduTTS.initTTS as the engine's starting speaker.
     */
    public String getCurrentWebPersonTTS() {
        return mCurrentWebPersonTTS;
    }
}
