/*
 * Holds one article channel: a display name and the numeric code sent as articleType, plus a
 * checked flag. ArticleFragment stores lists of these as JSON through Gson, and an instance can
 * also travel in a Parcel. Parceling writes the name, the code and the checked flag as 1 or 0.
 * channelId and channelStatus are not parceled, so they come back as 0.
 */
package com.apps.voicechat.client.activity.main.line.article;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 频道
 */
public class ChannelInfo implements Parcelable {
    private int channelId;
    private String channelName;
    private int channelCode;
    private int channelStatus;
    private boolean isChecked;//用户是否选中频道

    public ChannelInfo() {
    }

    public ChannelInfo(String channelName, int channeCode) {
        this.channelName = channelName;
        this.channelCode = channeCode;
    }

    public void setChannelCode(int channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelCode() {
        return channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    // 实现Parcelable接口---------------------
    public static final Parcelable.Creator<ChannelInfo> CREATOR = new Parcelable.Creator<ChannelInfo>() {
        public ChannelInfo createFromParcel(Parcel source) {
            // Fields must be read in exactly the order writeToParcel writes them. Adding a field
            // means adding it at the same position in both methods.
            ChannelInfo mChannelInfo = new ChannelInfo();
            mChannelInfo.channelName = source.readString();
            mChannelInfo.channelCode = source.readInt();
            mChannelInfo.isChecked = source.readInt() == 1 ? true : false;
            return mChannelInfo;
        }

        public ChannelInfo[] newArray(int size) {
            return new ChannelInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelName);
        dest.writeInt(channelCode);
        dest.writeInt(isChecked ? 1 : 0);

    }
}
