/*
 * Describes whom a chat screen talks to, either a single user or a group, and can pass between
 * Android components as a Parcelable. The user constructor and the group constructor each set
 * targetIsGroup. getTargetUserAccount reads that flag to return either the user's account or the
 * group id as text. Fields go out through writeToParcel and come back through CREATOR in one fixed
 * order.
 */
package com.apps.voicechat.client.activity.main.mi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MiChatInfo implements Parcelable {

    private String targetGroupName;
    private String targetGroupHead;

    private String targetUserName;
    private String targetUserHead;
    private String targetUserAccount;
    private boolean targetUserIsMale;
    private boolean targetIsGroup;
    private long targetGroupId;

    /**
     * Empty constructor used by CREATOR, which then fills every field itself; targetIsGroup stays
     * false until it is set.
     */
    public MiChatInfo() {
    }

    public MiChatInfo(String targetUserName, String targetUserHead, String targetUserAccount, boolean targetUserIsMale) {
        this.targetUserName = targetUserName;
        this.targetUserHead = targetUserHead;
        this.targetUserAccount = targetUserAccount;
        this.targetUserIsMale = targetUserIsMale;
        this.targetIsGroup = false;
    }

    /**
     * For a group target, the user name, head and account fields remain null.
     */
    public MiChatInfo(long targetGroupId, String targetGroupName, String targetGroupHead) {
        this.targetGroupId = targetGroupId;
        this.targetGroupName = targetGroupName;
        this.targetGroupHead = targetGroupHead;
        this.targetIsGroup = true;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in createFromParcel exactly, so a new field
        // has to go at the same position in both. Booleans are written as 1 or 0.
        parcel.writeString(targetGroupName);
        parcel.writeString(targetGroupHead);
        parcel.writeString(targetUserName);
        parcel.writeString(targetUserHead);
        parcel.writeString(targetUserAccount);
        parcel.writeInt(targetUserIsMale ? 1 : 0);
        parcel.writeInt(targetIsGroup ? 1 : 0);
        parcel.writeLong(targetGroupId);
    }

    public static final Creator<MiChatInfo > CREATOR = new Creator<MiChatInfo >() {
        @Override
        public MiChatInfo  createFromParcel(Parcel parcel) {
            MiChatInfo  info = new MiChatInfo();
            info.targetGroupName = parcel.readString();
            info.targetGroupHead = parcel.readString();
            info.targetUserName = parcel.readString();
            info.targetUserHead = parcel.readString();
            info.targetUserAccount = parcel.readString();
            // Only 1 reads back as true, matching the 1 written for true.
            info.targetUserIsMale = parcel.readInt() == 1;
            info.targetIsGroup = parcel.readInt() == 1;
            info.targetGroupId = parcel.readLong();

            return info;
        }

        @Override
        public MiChatInfo[] newArray(int i) {
            // Makes a sized array for Parcelable arrays; its entries start as null.
            return new MiChatInfo[i];
        }
    };

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getTargetUserHead() {
        return targetUserHead;
    }

    public String getTargetUserAccount() {
        // For a group, the id is returned as a string, so group 42 gives "42" and one account
        // value can stand for either kind of target.
        if(isTargetIsGroup()){
            return getTargetGroupId() + "";
        }
        return targetUserAccount;
    }

    public boolean isTargetUserIsMale() {
        return targetUserIsMale;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public void setTargetUserHead(String targetUserHead) {
        this.targetUserHead = targetUserHead;
    }

    public void setTargetUserAccount(String targetUserAccount) {
        this.targetUserAccount = targetUserAccount;
    }

    public void setTargetUserIsMale(boolean targetUserIsMale) {
        this.targetUserIsMale = targetUserIsMale;
    }

    public void setTargetGroupId(long targetGroupId) {
        this.targetGroupId = targetGroupId;
    }

    public void setTargetIsGroup(boolean targetIsGroup) {
        this.targetIsGroup = targetIsGroup;
    }

    public void setTargetGroupName(String targetGroupName) {
        this.targetGroupName = targetGroupName;
    }

    public long getTargetGroupId() {
        return targetGroupId;
    }

    public String getTargetGroupName() {
        return targetGroupName;
    }

    public String getTargetGroupHead() {
        return targetGroupHead;
    }

    public void setTargetGroupHead(String targetGroupHead) {
        this.targetGroupHead = targetGroupHead;
    }

    public boolean isTargetIsGroup() {
        return targetIsGroup;
    }
}
