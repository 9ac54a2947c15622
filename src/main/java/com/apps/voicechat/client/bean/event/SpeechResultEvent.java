/*
 * Result record for one speech-synthesis callback. The SpeechEventType comes from the constructor,
 * and the remaining fields are optional payload set through setters: the utterance id, an error
 * message, audio bytes, spoken text, a progress int and a PCM file. All fields are public as well
 * as having accessors.
 */
package com.apps.voicechat.client.bean.event;

import java.io.File;

/**
 * -------------------------------------speech反馈数据结构-------------------------------------------
 */
public class SpeechResultEvent {
    public SpeechEventType speechEventType;
    public String utteranceId;
    public String errorMsg;
    /**
     * setData stores and getData returns this same array, so the sender and every reader share one
     * buffer.
     */
    public byte[] data;
    public String speechContent;
    public int progress;
    public File FileSpeechPcm;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public String getSpeechContent() {
        return speechContent;
    }

    public void setSpeechContent(String speechContent) {
        this.speechContent = speechContent;
    }

    /**
     * Only the event type is required; the other fields stay null or 0 until a setter fills them.
     */
    public SpeechResultEvent(SpeechEventType speechEventType) {
        this.speechEventType = speechEventType;
    }

    public String getUtteranceId() {
        return utteranceId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getProgress() {
        return progress;
    }

    public File getFileSpeechPcm() {
        return FileSpeechPcm;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFileSpeechPcm(File fileSpeechPcm) {
        FileSpeechPcm = fileSpeechPcm;
    }

    public void setSpeechEventType(SpeechEventType speechEventType) {
        this.speechEventType = speechEventType;
    }

    public SpeechEventType getSpeechEventType() {
        return speechEventType;
    }
}
