/*
 * Holds one entry of the conversation list. MiConversationAdapter reads its unread count, optional
 * extra, user type and latest message to draw a row. All fields are protected, with plain getters
 * and setters and no checks, so any field may be null or zero until it is set.
 */
package com.apps.voicechat.client.activity.main.mi.bean;

import java.io.File;

public class MiConversation {

    protected String id;
    protected int type;
    protected String targetId;
    protected Object targetInfo;
    protected String title;
    /**
     * Unread count shown on the row badge; values over 99 are displayed as "99+".
     */
    protected int unReadMsgCnt;
    protected File avatar;
    protected String latestText;
    protected long lastMsgDate;
    /**
     * A non-empty extra gives the row the conv_list_background colour instead of white.
     */
    protected String extra;
    /**
     * Compared against "TOPIC" to tell a group conversation from a one-to-one one.
     */
    protected String userType;
    protected String bizType;
    protected String name;
    protected String payload;
    protected long timestamp;
    protected int status;

    /**
     * Latest message of the conversation. The adapter takes the row title, avatar and text from
     * it, and skips them when it is null.
     */
    protected MiChatMsg miMsg;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public String getTitle() {
        return title;
    }

    public int getUnReadMsgCnt() {
        return unReadMsgCnt;
    }

    public File getAvatar() {
        return avatar;
    }

    public String getLatestText() {
        return latestText;
    }

    public long getLastMsgDate() {
        return lastMsgDate;
    }

    public String getExtra() {
        return extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetInfo(Object targetInfo) {
        this.targetInfo = targetInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnReadMsgCnt(int unReadMsgCnt) {
        this.unReadMsgCnt = unReadMsgCnt;
    }

    public void setAvatar(File avatar) {
        this.avatar = avatar;
    }

    public void setLatestText(String latestText) {
        this.latestText = latestText;
    }

    public void setLastMsgDate(long lastMsgDate) {
        this.lastMsgDate = lastMsgDate;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getBizType() {
        return bizType;
    }

    public String getName() {
        return name;
    }

    public String getPayload() {
        return payload;
    }


    public String getUserType() {
        return userType;
    }

    public void setMiMsg(MiChatMsg miMsg) {
        this.miMsg = miMsg;
    }

    public MiChatMsg getMiMsg() {
        return miMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }


    /**
     * A null user type counts as not a group, so this never throws on a fresh instance; only the
     * exact string "TOPIC" yields true.
     */
    public boolean isGroup(){
        if(getUserType() != null){
            return (getUserType().equals("TOPIC"));
        }
        return false;
    }
}
