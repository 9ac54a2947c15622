/*
 * Carries a recorded voice message: where the recording file is, its file type and duration, plus
 * a message type and text content. The constructor fills all five fields at once, and every field
 * can be changed later through its setter. Getters return the stored values unchanged, with no
 * checks or conversion.
 */
package com.apps.voicechat.client.activity.main.mi.event;

public class MiVoiceContentEvent {

    private String recordFilePath;
    private long recordFileDuration;
    private int msgType;
    private String msgContent;
    private int recordFileType;

    /**
     * The argument order is path, file type, duration, message type, content, which differs from
     * the field order, so callers must follow this signature and not the field list.
     */
    public MiVoiceContentEvent(String recordFilePath, int recordFileType, long recordFileDuration, int msgType, String msgContent) {
        this.msgContent = msgContent;
        this.recordFilePath = recordFilePath;
        this.msgType = msgType;
        this.recordFileType = recordFileType;
        this.recordFileDuration = recordFileDuration;
    }

    public int getRecordFileType() {
        return recordFileType;
    }

    public void setRecordFileType(int recordFileType) {
        this.recordFileType = recordFileType;
    }

    public void setRecordFileDuration(long recordFileDuration) {
        this.recordFileDuration = recordFileDuration;
    }

    public void setRecordFilePath(String recordFilePath) {
        this.recordFilePath = recordFilePath;
    }

    public long getRecordFileDuration() {
        return recordFileDuration;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
