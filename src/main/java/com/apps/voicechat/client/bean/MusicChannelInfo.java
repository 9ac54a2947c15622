/*
 * Carries a channel's title, integer code and checked flag, and moves them through an Android
 * Parcel. writeToParcel writes the title, then the flag as 1 or 0, then the code, and CREATOR
 * reads them back in that same order. Changing the order on one side without the other would swap
 * the flag and the code.
 */
package com.apps.voicechat.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicChannelInfo implements Parcelable {

    private String title;

    private int code;

    /**
     * The two-argument constructor does not set this flag, so it starts false.
     */
    private boolean isChecked;

    public MusicChannelInfo() {

    }

    public MusicChannelInfo(String title, int code) {
        this.title = title;
        this.code = code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        // The boolean is sent as an int, and CREATOR reads it back as true only when the value is
        // exactly 1.
        out.writeInt(isChecked ? 1 : 0);
        out.writeInt(code);
    }

    public static final Parcelable.Creator<MusicChannelInfo> CREATOR = new Parcelable.Creator<MusicChannelInfo>() {
        public MusicChannelInfo createFromParcel(Parcel in) {
            MusicChannelInfo musicChannel = new MusicChannelInfo();
            musicChannel.setTitle(in.readString());
            musicChannel.setChecked(in.readInt() == 1);
            musicChannel.setCode(in.readInt());
            return musicChannel;
        }

        public MusicChannelInfo[] newArray(int size) {
            return new MusicChannelInfo[size];
        }
    };
}
