/*
 * Value object the search builds with name, paths, size and type; the sound length and the text
 * content are filled in later through setters. Parcelable lets results travel in an Intent or
 * Bundle. MultiItemEntity lets the list adapter choose a row layout by getItemType.
 */
package com.apps.voicechat.client.chat.chat.activity.files.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.apps.voicechat.client.chat.chat.pickerimage.utils.FileUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A file found on the device by the local file search: its name, its path (relative to the
 * external storage root) and absolute path, its size, for a sound its length in milliseconds, and
 * for a text file its content once read. The item type is the search's file type (0 text, 1 mp3).
 */
public class FileItem implements MultiItemEntity, Parcelable {

    private String name;
    private String path;
    private String absolutePath;
    private long sizeBytes;
    private long fileMp3Length;
    private String content;
    private int itemType;

    /**
     * fileMp3Length starts at 0 and content at null until their setters run.
     */
    public FileItem(String name, String path, String absolutePath, long sizeBytes, int itemType) {
        this.name = name;
        this.path = path;
        this.absolutePath = absolutePath;
        this.sizeBytes = sizeBytes;
        this.itemType = itemType;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go in the
     * same place in both methods, or every field after it is read wrongly.
     */
    protected FileItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        absolutePath = in.readString();
        sizeBytes = in.readLong();
        fileMp3Length = in.readLong();
        content = in.readString();
        itemType = in.readInt();
    }

    /**
     * Parcelable requires this: the framework finds CREATOR by name to rebuild items and arrays of
     * items.
     */
    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(in);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(absolutePath);
        dest.writeLong(sizeBytes);
        dest.writeLong(fileMp3Length);
        // writeString accepts null, so content that was never read travels as null and comes back
        // as null.
        dest.writeString(content);
        dest.writeInt(itemType);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no special flags are reported.
        return 0;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    /**
     * Relative to the external storage root.
     */
    public String getPath() {
        return path;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    /**
     * The size for people, e.g. "1.5mb".
     */
    public String getSize() {
        // Formatted anew on every call from the raw byte count, which has no getter of its own.
        return FileUtil.formatFileSize(sizeBytes);
    }

    /**
     * Length of the sound in milliseconds; 0 when unknown or not a sound.
     */
    public long getFileMp3Length() {
        return fileMp3Length;
    }

    public void setFileMp3Length(long fileMp3Length) {
        this.fileMp3Length = fileMp3Length;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
