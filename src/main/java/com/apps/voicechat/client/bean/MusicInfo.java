/*
 * Describes one music track and can travel either as an Android Parcel or through Java
 * serialization. writeToParcel emits twelve values in field order: an int, a long, seven strings,
 * then three ints. CREATOR reads them back in exactly that sequence. Adding a field means
 * inserting it at the same position on both sides.
 */
package com.apps.voicechat.client.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MusicInfo implements Parcelable, Serializable {

    //歌曲ID
    public int musicId;

    //歌曲时长
    public long musicTimeLength;

    //歌曲名称
    public String musicName;

    //歌曲作者
    public String musicAuthor;

    //歌曲文件 url
    public String musicFileUrl;

    //歌曲 mp3 文件
    public String musicMp3File;

    //icon 地址
    public String musicIconUrl;

    //歌曲介绍
    public String musicIntroduce;

    //歌曲来源 url
    public String musicOriginUrl;

    //使用次数
    private int musicUsedTimes;

    //歌曲类型
    public int musicType;

    //是否已被选中
    public boolean musicSelected;

    /**
     * No setter exists, so inside this class the used-times count is assigned only in CREATOR from
     * a Parcel.
     */
    public int getMusicUsedTimes() {
        return musicUsedTimes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(musicId);
        // The time length is a long written with writeLong; reading it back with readInt would
        // shift every value after it.
        out.writeLong(musicTimeLength);
        out.writeString(musicName);
        out.writeString(musicAuthor);
        out.writeString(musicFileUrl);
        out.writeString(musicMp3File);
        out.writeString(musicIconUrl);
        out.writeString(musicIntroduce);
        out.writeString(musicOriginUrl);
        out.writeInt(musicUsedTimes);
        out.writeInt(musicType);
        // The selected flag is sent as 1 or 0, and CREATOR treats only 1 as true.
        out.writeInt(musicSelected ? 1 : 0);
    }

    public static final Parcelable.Creator<MusicInfo> CREATOR = new Parcelable.Creator<MusicInfo>() {
        public MusicInfo createFromParcel(Parcel in) {
            MusicInfo musicInfo = new MusicInfo();
            // The reads must mirror writeToParcel one for one, since a Parcel carries no field
            // names.
            musicInfo.musicId = in.readInt();
            musicInfo.musicTimeLength = in.readLong();
            musicInfo.musicName = in.readString();
            musicInfo.musicAuthor = in.readString();
            musicInfo.musicFileUrl = in.readString();
            musicInfo.musicMp3File = in.readString();
            musicInfo.musicIconUrl = in.readString();
            musicInfo.musicIntroduce = in.readString();
            musicInfo.musicOriginUrl = in.readString();
            musicInfo.musicUsedTimes = in.readInt();
            musicInfo.musicType = in.readInt();
            musicInfo.musicSelected = in.readInt() == 1;
            return musicInfo;
        }

        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };
}
