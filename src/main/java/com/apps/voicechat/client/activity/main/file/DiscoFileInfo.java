/*
 * Carries one file's metadata between the file screens and across Android parcels. writeToParcel
 * and CREATOR.createFromParcel move only the name, path, MIME type, size, modification date,
 * duration, database id and five flags, in one fixed order. Each boolean travels as an int of 1 or
 * 0. Count, fileTypes and every wd-prefixed field stay out of the parcel, so a copy rebuilt from a
 * parcel holds zero, false or null in them. Any field added to the parcel must be written and read
 * at the same position in both methods.
 */
package com.apps.voicechat.client.activity.main.file;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoFileInfo implements Parcelable {

    public String fileName;
    public String filePath;
    public String mimeType;
    public long fileSize;

    public long duration;
    public long dbId;
    /**
     * Holds whatever the filler supplies; queryPickFileInfoByPath(path, mime) sets it from
     * File.lastModified, in milliseconds since the epoch.
     */
    public long ModifiedDate;
    public boolean IsDir;
    public boolean Selected;
    public int Count;
    /**
     * The category this entry was listed under; getFileInfoListByType sets it to the category it
     * queried. It is not parcelled, so it reads null after a parcel round trip.
     */
    public FileCategoryHelper.FileCategory fileTypes;
    /**
     * The wd fields from here down live only in memory behind their getters and setters; none of
     * them is written to a parcel.
     */
    private int wdStatus;
    private int wdId;	//表id
    private String wdFileUri; //文件uri地址
    private long wdFileUsedFirstDate;	//第一次打开时间
    private long wdFileUsedLastDate;  //最后一次打开时间
    private int wdFileUsedTimes;  //打开次数
    private int  wdPageTotal; //页面总数
    private int  wdPageCurrent; //上一次打开的页面
    private String wdOther1; //备用字段
    private String wdOther2; //备用字段
    public boolean canRead;
    public boolean canWrite;
    public boolean isHidden;

    public void setFileTypes(FileCategoryHelper.FileCategory type) {
        this.fileTypes = type;
    }

    public FileCategoryHelper.FileCategory getFileTypes() {
        return fileTypes;
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(mimeType);
        dest.writeLong(fileSize);
        // ModifiedDate goes before duration, unlike the field declarations; the reader follows
        // this order, not the field list.
        dest.writeLong(ModifiedDate);
        dest.writeLong(duration);
        dest.writeLong(dbId);
        // Booleans travel as ints: true is written as 1, false as 0.
        dest.writeInt(IsDir ? 1 : 0);
        dest.writeInt(Selected ? 1 : 0);
        dest.writeInt(canRead ? 1 : 0);
        dest.writeInt(canWrite ? 1 : 0);
        dest.writeInt(isHidden ? 1 : 0);
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isDir() {
        return IsDir;
    }

    public int getCount() {
        return Count;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public long getModifiedDate() {
        return ModifiedDate;
    }

    public boolean isSelected() {
        return Selected;
    }

    public boolean isCanRead() {
        return canRead;
    }

    public boolean isCanWrite() {
        return canWrite;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDir(boolean IsDir) {
        this.IsDir = IsDir;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public void setModifiedDate(long modifiedDate) {
        this.ModifiedDate = modifiedDate;
    }

    public void setSelected(boolean Selected) {
        this.Selected = Selected;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public void setCanWrite(boolean canWrite) {
        this.canWrite = canWrite;
    }

    public void setHidden(boolean hidden) {
        this.isHidden = hidden;
    }

    public void setWdFileUsedLastDate(long wdFileUsedLastDate) {
        this.wdFileUsedLastDate = wdFileUsedLastDate;
    }
    public void setWdFileUsedFirstDate(long wdFileUsedFirstDate) {
        this.wdFileUsedFirstDate = wdFileUsedFirstDate;
    }

    public long getWdFileUsedFirstDate() {
        return wdFileUsedFirstDate;
    }

    public long getWdFileUsedLastDate() {

        return wdFileUsedLastDate;
    }

    public void setWdStatus(int wdStatus) {
        this.wdStatus = wdStatus;
    }
    public int getWdStatus() {
        return wdStatus;
    }

    public void setWdFileUri(String wdFileUri) {
        this.wdFileUri = wdFileUri;
    }
    public String getWdFileUri() {
        return wdFileUri;
    }

    public void setWdFileUsedTimes(int wdFileUsedTimes) {
        this.wdFileUsedTimes = wdFileUsedTimes;
    }

    public int getWdFileUsedTimes() {
        return wdFileUsedTimes;
    }


    public int getWdPageTotal() { return wdPageTotal; }


    public int getWdPageCurrent() { return wdPageCurrent; }

    public void setWdPageTotal(int wdPageTotal) {
        this.wdPageTotal = wdPageTotal;
    }

    public void  setWdPageCurrent(int wdPageCurrent) {
        this.wdPageCurrent = wdPageCurrent;
    }


    public void setWdOther1(String wdOther1) {
        this.wdOther1 = wdOther1;
    }

    public void setWdOther2(String wdOther2) {
        this.wdOther2 = wdOther2;
    }

    public String getWdOther1() {
        return wdOther1;
    }

    public String getWdOther2() {
        return wdOther2;
    }

    /**
     * Rebuilds an instance from a parcel filled by writeToParcel; newArray lets Android size typed
     * arrays when it unparcels lists or arrays of this class.
     */
    public static final Creator<DiscoFileInfo> CREATOR = new Creator<DiscoFileInfo>() {
        @Override
        public DiscoFileInfo createFromParcel(Parcel in) {

            // Starts from a blank instance, so every field not read below keeps its Java default.
            DiscoFileInfo info = new DiscoFileInfo();
            info.fileName = in.readString();
            info.filePath = in.readString();
            info.mimeType = in.readString();
            info.fileSize = in.readLong();
            info.ModifiedDate = in.readLong();
            info.duration = in.readLong();
            info.dbId = in.readLong();
            // Only the value 1 reads as true; 0 and any other int read as false.
            info.IsDir = (in.readInt() == 1) ? true : false;
            info.Selected = (in.readInt() == 1) ? true : false;
            info.canRead = (in.readInt() == 1) ? true : false;
            info.canWrite = (in.readInt() == 1) ? true : false;
            info.isHidden = (in.readInt() == 1) ? true : false;
            return info;
        }

        @Override
        public DiscoFileInfo[] newArray(int size) {
            return new DiscoFileInfo[size];
        }
    };

    public void setWdId(int wdId) {
        this.wdId = wdId;
    }
    public int getWdId() {
        return wdId;
    }
}
