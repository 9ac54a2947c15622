/*
 * The fields fall into sender, receiver and group blocks, plus the content and an optional file.
 * The three computed methods read those fields at call time: isGroup reads msgGroupId, isSend
 * compares msgFromUserAccount with UserManager's account, and getTargetUrl reads miFileInfo.
 */
package com.apps.voicechat.client.activity.main.mi.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.apps.voicechat.client.activity.main.mi.core.MiMsgHelper;
import com.apps.voicechat.client.activity.main.mi.core.UserManager;

/**
 * Base of a chat message. The whole object travels as JSON (fastjson) in the MIMC payload and is
 * stored the same way, so it keeps a no-arg constructor and a getter/setter per field. What depends
 * on the reader (isSend, isGroup, getTargetUrl) is computed and left out of the JSON.
 */
public class MiMsg {

    private int msgVersion;
    /**
     * Every new message gets its own id; a message read back from JSON gets the stored one through
     * setMsgId.
     */
    private String msgId = MiMsgHelper.nextID();
    /**
     * Set by the caller; this class never fills it, so a message that is not given a date carries
     * 0.
     */
    private long msgDate;
    /**
     * 1 text, 3 image, 5 video, 7 voice, 11 product, 15 business card (see MiChatMsg.getItemType).
     */
    private int msgType;
    /**
     * fastjson writes a byte array as a Base64 string, so the bytes survive the JSON round trip.
     */
    private byte[] msgContent;
    /**
     * JSON of the product or user a type 11 or 15 message carries.
     */
    private String msgTargetInfo;

    /**
     * The sender's account is what isSend compares; the name, head and gender beside it are
     * carried in the message itself.
     */
    private String msgFromUserAccount;
    private String msgFromUserName;
    private String msgFromUserHead;
    private boolean msgFromUserIsMale;

    /**
     * Nothing here checks that the receiver and group fields exclude each other; only msgGroupId
     * decides isGroup.
     */
    private String msgToUserAccount;
    private String msgToUserName;
    private String msgToUserHead;

    /**
     * 0, the default, marks a one-to-one message; any other value, even a negative one, makes
     * isGroup true.
     */
    private long msgGroupId;
    private String msgGroupName;
    private String msgGroupHead;

    /**
     * Null for messages without a file; getTargetUrl then returns null.
     */
    private MiFileInfo miFileInfo;

    /**
     * fastjson builds parsed messages through this constructor, so MiMsgHelper.nextID() is called
     * for each of them as well, before the stored id is set.
     */
    public MiMsg() {
    }

    public int getMsgVersion() {
        return msgVersion;
    }

    public void setMsgVersion(int msgVersion) {
        this.msgVersion = msgVersion;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(long msgDate) {
        this.msgDate = msgDate;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public byte[] getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(byte[] msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTargetInfo() {
        return msgTargetInfo;
    }

    public void setMsgTargetInfo(String msgTargetInfo) {
        this.msgTargetInfo = msgTargetInfo;
    }

    public String getMsgFromUserAccount() {
        return msgFromUserAccount;
    }

    public void setMsgFromUserAccount(String msgFromUserAccount) {
        this.msgFromUserAccount = msgFromUserAccount;
    }

    public String getMsgFromUserName() {
        return msgFromUserName;
    }

    public void setMsgFromUserName(String msgFromUserName) {
        this.msgFromUserName = msgFromUserName;
    }

    public String getMsgFromUserHead() {
        return msgFromUserHead;
    }

    public void setMsgFromUserHead(String msgFromUserHead) {
        this.msgFromUserHead = msgFromUserHead;
    }

    public boolean isMsgFromUserIsMale() {
        return msgFromUserIsMale;
    }

    public void setMsgFromUserIsMale(boolean msgFromUserIsMale) {
        this.msgFromUserIsMale = msgFromUserIsMale;
    }

    public String getMsgToUserAccount() {
        return msgToUserAccount;
    }

    public void setMsgToUserAccount(String msgToUserAccount) {
        this.msgToUserAccount = msgToUserAccount;
    }

    public String getMsgToUserName() {
        return msgToUserName;
    }

    public void setMsgToUserName(String msgToUserName) {
        this.msgToUserName = msgToUserName;
    }

    public String getMsgToUserHead() {
        return msgToUserHead;
    }

    public void setMsgToUserHead(String msgToUserHead) {
        this.msgToUserHead = msgToUserHead;
    }

    public long getMsgGroupId() {
        return msgGroupId;
    }

    public void setMsgGroupId(long msgGroupId) {
        this.msgGroupId = msgGroupId;
    }

    public String getMsgGroupName() {
        return msgGroupName;
    }

    public void setMsgGroupName(String msgGroupName) {
        this.msgGroupName = msgGroupName;
    }

    public String getMsgGroupHead() {
        return msgGroupHead;
    }

    public void setMsgGroupHead(String msgGroupHead) {
        this.msgGroupHead = msgGroupHead;
    }

    public MiFileInfo getMiFileInfo() {
        return miFileInfo;
    }

    public void setMiFileInfo(MiFileInfo miFileInfo) {
        this.miFileInfo = miFileInfo;
    }

    /**
     * A message belongs to a group when it carries a group id.
     */
    @JSONField(serialize = false)
    public boolean isGroup() {
        // For example, msgGroupId 1024 gives true; an unset id stays 0 and gives false.
        return msgGroupId != 0;
    }

    /**
     * Sent by the account logged in on this device. Computed, because the same JSON is read by the
     * receiver, for whom the answer is the opposite.
     */
    @JSONField(serialize = false)
    public boolean isSend() {
        // The answer depends on which account is logged in when it is asked; the comparison is
        // exact and case-sensitive, and a null sender account gives false.
        return UserManager.getInstance().getMyAccount().equals(msgFromUserAccount);
    }

    /**
     * Where the attached file is: the uploaded URL, or the local path while it is not uploaded.
     */
    @JSONField(serialize = false)
    public String getTargetUrl() {
        if (miFileInfo == null) {
            return null;
        }
        String url = miFileInfo.getMsgFileUrl();
        // An empty URL counts as missing, so a file whose upload has not finished still resolves
        // to its local path; both may be null.
        if (url != null && url.length() > 0) {
            return url;
        }
        return miFileInfo.getMsgFilePath();
    }
}
