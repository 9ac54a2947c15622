/*
 * A plain holder for a robot reply's type and content; both stay null until their setters are
 * called, and nothing here checks them.
 */
package com.apps.voicechat.client.manager.chat;

/**
 * One robot reply read from the XML answer of chatWithRobot: its Type and Content tags.
 */
public class RobotChatInfo {

    private String type;
    private String content;

    public RobotChatInfo() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
