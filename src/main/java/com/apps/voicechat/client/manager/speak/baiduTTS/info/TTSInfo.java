/*
 * Mutable data holder with public fields and no logic; the fields stay false, 0 and null until a
 * caller sets them.
 */
package com.apps.voicechat.client.manager.speak.baiduTTS.info;

/**
 * One piece of text to be read with a network voice: SpeechManager.speak(TTSInfo) picks the male
 * or female voice from isMale and reads TTSContent.
 */
public class TTSInfo {
    /**
     * Index of the voice in the speaker arrays (0 when not set).
     */
    public int TTSType;
    public boolean isMale;
    /**
     * True when the text is a robot's answer rather than a user's message.
     */
    public boolean isRobot;
    public String TTSContent;
}
