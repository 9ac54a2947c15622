/*
 * Holds one chat group record as private fields, with a getter and a setter for each and no
 * validation or conversion. Numeric fields are boxed Integer except the gid, which is a primitive
 * long. The times, the member list and the other text values are kept as Strings.
 */
package com.apps.voicechat.client.bean;

public class ChatGroupInfo {
    /**
     * Boxed Integer fields read as null when never set, so results from their getters need a null
     * check before unboxing.
     */
    private Integer chatGroupId;
    private Integer chatGroupType;
    private Integer chatGroupStatus;
    private Integer chatGroupClientType;
    private String chatGroupName;
    private String chatGroupDesc;
    private String chatGroupOwnerUsername;
    private Integer chatGroupOwnerLoginId;
    /**
     * Members are held in one String, not a collection; any splitting or joining is left to
     * callers.
     */
    private String chatGroupMembersUsername;
    /**
     * The maximum member count is only stored; nothing here compares it against the members
     * string.
     */
    private Integer chatGroupMaxmembercount;
    /**
     * Creation and modification times stay Strings; nothing here parses or orders them.
     */
    private String chatGroupCtime;
    private String chatGroupMtime;
    private String chatGroupAvatar;
    private Integer chatGroupFlag;
    /**
     * Primitive long, so an unset gid reads as 0 rather than null, unlike the Integer id fields;
     * an unset gid cannot be told apart from a real zero value.
     */
    private long chatGroupGid;
    private String chatGroupAddress;
    private String chatGroupRegion;
    private String chatGroupSignature;
    /**
     * Two free-form String slots that this class gives no meaning.
     */
    private String chatGroupOther1;
    private String chatGroupOther2;

    public Integer getChatGroupId() {
        return chatGroupId;
    }

    /**
     * Each setter assigns its argument as is, null included.
     */
    public void setChatGroupId(Integer chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public Integer getChatGroupType() {
        return chatGroupType;
    }

    public void setChatGroupType(Integer chatGroupType) {
        this.chatGroupType = chatGroupType;
    }

    public Integer getChatGroupStatus() {
        return chatGroupStatus;
    }

    public void setChatGroupStatus(Integer chatGroupStatus) {
        this.chatGroupStatus = chatGroupStatus;
    }

    public Integer getChatGroupClientType() {
        return chatGroupClientType;
    }

    public void setChatGroupClientType(Integer chatGroupClientType) {
        this.chatGroupClientType = chatGroupClientType;
    }

    public String getChatGroupName() {
        return chatGroupName;
    }

    public void setChatGroupName(String chatGroupName) {
        this.chatGroupName = chatGroupName;
    }

    public String getChatGroupDesc() {
        return chatGroupDesc;
    }

    public void setChatGroupDesc(String chatGroupDesc) {
        this.chatGroupDesc = chatGroupDesc;
    }

    public String getChatGroupOwnerUsername() {
        return chatGroupOwnerUsername;
    }

    public void setChatGroupOwnerUsername(String chatGroupOwnerUsername) {
        this.chatGroupOwnerUsername = chatGroupOwnerUsername;
    }

    public Integer getChatGroupOwnerLoginId() {
        return chatGroupOwnerLoginId;
    }

    /**
     * Owner login id and owner username are set separately; nothing keeps them consistent.
     */
    public void setChatGroupOwnerLoginId(Integer chatGroupOwnerLoginId) {
        this.chatGroupOwnerLoginId = chatGroupOwnerLoginId;
    }

    public String getChatGroupMembersUsername() {
        return chatGroupMembersUsername;
    }

    public void setChatGroupMembersUsername(String chatGroupMembersUsername) {
        this.chatGroupMembersUsername = chatGroupMembersUsername;
    }

    /**
     * May return null when the count was never set.
     */
    public Integer getChatGroupMaxmembercount() {
        return chatGroupMaxmembercount;
    }

    public void setChatGroupMaxmembercount(Integer chatGroupMaxmembercount) {
        this.chatGroupMaxmembercount = chatGroupMaxmembercount;
    }

    public String getChatGroupCtime() {
        return chatGroupCtime;
    }

    public void setChatGroupCtime(String chatGroupCtime) {
        this.chatGroupCtime = chatGroupCtime;
    }

    public String getChatGroupMtime() {
        return chatGroupMtime;
    }

    public void setChatGroupMtime(String chatGroupMtime) {
        this.chatGroupMtime = chatGroupMtime;
    }

    public String getChatGroupAvatar() {
        return chatGroupAvatar;
    }

    public void setChatGroupAvatar(String chatGroupAvatar) {
        this.chatGroupAvatar = chatGroupAvatar;
    }

    public Integer getChatGroupFlag() {
        return chatGroupFlag;
    }

    public void setChatGroupFlag(Integer chatGroupFlag) {
        this.chatGroupFlag = chatGroupFlag;
    }

    /**
     * Returns 0 when never set.
     */
    public long getChatGroupGid() {
        return chatGroupGid;
    }

    /**
     * Takes a primitive long, so null cannot be passed; passing a boxed Long that is null throws
     * NullPointerException on unboxing.
     */
    public void setChatGroupGid(long chatGroupGid) {
        this.chatGroupGid = chatGroupGid;
    }

    public String getChatGroupAddress() {
        return chatGroupAddress;
    }

    public void setChatGroupAddress(String chatGroupAddress) {
        this.chatGroupAddress = chatGroupAddress;
    }

    public String getChatGroupRegion() {
        return chatGroupRegion;
    }

    public void setChatGroupRegion(String chatGroupRegion) {
        this.chatGroupRegion = chatGroupRegion;
    }

    public String getChatGroupSignature() {
        return chatGroupSignature;
    }

    public void setChatGroupSignature(String chatGroupSignature) {
        this.chatGroupSignature = chatGroupSignature;
    }

    public String getChatGroupOther1() {
        return chatGroupOther1;
    }

    public void setChatGroupOther1(String chatGroupOther1) {
        this.chatGroupOther1 = chatGroupOther1;
    }

    public String getChatGroupOther2() {
        return chatGroupOther2;
    }

    public void setChatGroupOther2(String chatGroupOther2) {
        this.chatGroupOther2 = chatGroupOther2;
    }
}
