// Stand-in for the Baidu TTS SDK (replacement written for this build): engine modes (all behave the same here).
package com.baidu.tts.client;

public enum TtsMode {
    /**
     * Only MIX is defined in this stub; the Baidu SDK also has ONLINE.
     */
    MIX
}
