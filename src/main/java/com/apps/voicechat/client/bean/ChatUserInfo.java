/*
 * Holds one chat user's record as a mutable bean. Each private field has a getter and a setter
 * that store and return the value unchanged, with no validation, copying or derived values. The
 * numeric fields are primitive int, so an unset id, gender, client type, user type or status reads
 * as 0 rather than null. Every String field reads as null until it is set.
 */
package com.apps.voicechat.client.bean;

public class ChatUserInfo {

    /**
     * Because this is a primitive int, a user never given an id cannot be told apart from one
     * whose id is 0.
     */
    private int chatUserId;
    /**
     * Stored separately from chatUserId; this bean links the two only by carrying both.
     */
    private int chatUserLoginId;
    private String chatUserUserName;
    /**
     * Held as a plain String and returned by the getter exactly as it was set.
     */
    private String chatUserPassword;
    private String chatUserAvatar;
    private String chatUserNickName;
    /**
     * The birthday is kept as text, not a date type, so no format is checked when it is set.
     */
    private String chatUserBirthday;
    /**
     * Gender is an int code, and the class defines no constants for it, so its values mean only
     * what the code filling the bean intends.
     */
    private int chatUserGender;
    private String chatUserSignature;
    private String chatUserRegion;
    private String chatUserAddress;
    /**
     * Both time fields are Strings, so comparing or ordering them depends entirely on the text
     * format of the supplied values.
     */
    private String chatUserCtime;
    private String chatUserMtime;
    /**
     * A free-form String; any structure inside it is not parsed here.
     */
    private String chatUserExtras;
    private int chatUserClientType;
    private int chatUserType;
    private int chatUserStatus;
    /**
     * Two spare String slots that this class passes through untouched.
     */
    private String chatUserOther1;
    private String chatUserOther2;

    public int getChatUserId() {
        return chatUserId;
    }

    /**
     * Setters accept any value, including zero or negative ids, and overwrite the previous value
     * with no check.
     */
    public void setChatUserId(int chatUserId) {
        this.chatUserId = chatUserId;
    }

    public int getChatUserLoginId() {
        return chatUserLoginId;
    }

    public void setChatUserLoginId(int chatUserLoginId) {
        this.chatUserLoginId = chatUserLoginId;
    }

    public String getChatUserUserName() {
        return chatUserUserName;
    }

    public void setChatUserUserName(String chatUserUserName) {
        this.chatUserUserName = chatUserUserName;
    }

    public String getChatUserPassword() {
        return chatUserPassword;
    }

    public void setChatUserPassword(String chatUserPassword) {
        this.chatUserPassword = chatUserPassword;
    }

    public String getChatUserAvatar() {
        return chatUserAvatar;
    }

    public void setChatUserAvatar(String chatUserAvatar) {
        this.chatUserAvatar = chatUserAvatar;
    }

    public String getChatUserNickName() {
        return chatUserNickName;
    }

    public void setChatUserNickName(String chatUserNickName) {
        this.chatUserNickName = chatUserNickName;
    }

    public String getChatUserBirthday() {
        return chatUserBirthday;
    }

    public void setChatUserBirthday(String chatUserBirthday) {
        this.chatUserBirthday = chatUserBirthday;
    }

    public int getChatUserGender() {
        return chatUserGender;
    }

    public void setChatUserGender(int chatUserGender) {
        this.chatUserGender = chatUserGender;
    }

    public String getChatUserSignature() {
        return chatUserSignature;
    }

    public void setChatUserSignature(String chatUserSignature) {
        this.chatUserSignature = chatUserSignature;
    }

    public String getChatUserRegion() {
        return chatUserRegion;
    }

    public void setChatUserRegion(String chatUserRegion) {
        this.chatUserRegion = chatUserRegion;
    }

    public String getChatUserAddress() {
        return chatUserAddress;
    }

    public void setChatUserAddress(String chatUserAddress) {
        this.chatUserAddress = chatUserAddress;
    }

    public String getChatUserCtime() {
        return chatUserCtime;
    }

    public void setChatUserCtime(String chatUserCtime) {
        this.chatUserCtime = chatUserCtime;
    }

    public String getChatUserMtime() {
        return chatUserMtime;
    }

    public void setChatUserMtime(String chatUserMtime) {
        this.chatUserMtime = chatUserMtime;
    }

    public String getChatUserExtras() {
        return chatUserExtras;
    }

    public void setChatUserExtras(String chatUserExtras) {
        this.chatUserExtras = chatUserExtras;
    }

    public int getChatUserClientType() {
        return chatUserClientType;
    }

    public void setChatUserClientType(int chatUserClientType) {
        this.chatUserClientType = chatUserClientType;
    }

    public int getChatUserType() {
        return chatUserType;
    }

    public void setChatUserType(int chatUserType) {
        this.chatUserType = chatUserType;
    }

    public int getChatUserStatus() {
        return chatUserStatus;
    }

    public void setChatUserStatus(int chatUserStatus) {
        this.chatUserStatus = chatUserStatus;
    }

    public String getChatUserOther1() {
        return chatUserOther1;
    }

    public void setChatUserOther1(String chatUserOther1) {
        this.chatUserOther1 = chatUserOther1;
    }

    public String getChatUserOther2() {
        return chatUserOther2;
    }

    public void setChatUserOther2(String chatUserOther2) {
        this.chatUserOther2 = chatUserOther2;
    }
}
