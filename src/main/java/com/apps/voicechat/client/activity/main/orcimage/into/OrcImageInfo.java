/*
 * Represents one page of a book: position, total, type and status codes, local file path, remote
 * URL, text content and timestamps. These are kept in public fields that the accessors also reach.
 * As a Parcelable, a page can be written to a Parcel and rebuilt through CREATOR, and the edit
 * screen uses this to copy a page before changing its text. writeToParcel and createFromParcel
 * must handle the fields in the same order and with the same types, because a Parcel is read back
 * by position, not by name.
 */
package com.apps.voicechat.client.activity.main.orcimage.into;

import android.os.Parcel;
import android.os.Parcelable;

public class OrcImageInfo implements Parcelable {
    public int OrcImageId;
    /**
     * Number shown on the page's row; new pages get the book's image count plus their place in the
     * pick.
     */
    public int OrcImageIndex;
    public int OrcImageTotal;
    public int OrcImageType;
    public int OrcImageStatus;
    public String OrcImageFilePath;
    public String OrcImageFileUrl;
    /**
     * Page text; the edit screen refuses blank replacements before setting it.
     */
    public String OrcImageContent;
    public long OrcImageCreateDate;
    public long OrcImageUpdateDate;

    public void setOrcImageId(int orcImageId) {
        OrcImageId = orcImageId;
    }

    public void setOrcImageIndex(int orcImageIndex) {
        OrcImageIndex = orcImageIndex;
    }

    public int getOrcImageTotal() {
        return OrcImageTotal;
    }

    public void setOrcImageTotal(int orcImageTotal) {
        OrcImageTotal = orcImageTotal;
    }

    public void setOrcImageType(int orcImageType) {
        OrcImageType = orcImageType;
    }

    public void setOrcImageStatus(int orcImageStatus) {
        OrcImageStatus = orcImageStatus;
    }

    public void setOrcImageFilePath(String orcImageFilePath) {
        OrcImageFilePath = orcImageFilePath;
    }

    public void setOrcImageFileUrl(String orcImageFileUrl) {
        OrcImageFileUrl = orcImageFileUrl;
    }

    public void setOrcImageContent(String orcImageContent) {
        OrcImageContent = orcImageContent;
    }

    public void setOrcImageCreateDate(long orcImageCreateDate) {
        OrcImageCreateDate = orcImageCreateDate;
    }

    public void setOrcImageUpdateDate(long orcImageUpdateDate) {
        OrcImageUpdateDate = orcImageUpdateDate;
    }

    public int getOrcImageId() {
        return OrcImageId;
    }

    public int getOrcImageIndex() {
        return OrcImageIndex;
    }

    public int getOrcImageType() {
        return OrcImageType;
    }

    public int getOrcImageStatus() {
        return OrcImageStatus;
    }

    public String getOrcImageFilePath() {
        return OrcImageFilePath;
    }

    public String getOrcImageFileUrl() {
        return OrcImageFileUrl;
    }

    public String getOrcImageContent() {
        return OrcImageContent;
    }

    public long getOrcImageCreateDate() {
        return OrcImageCreateDate;
    }

    public long getOrcImageUpdateDate() {
        return OrcImageUpdateDate;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is three strings, five ints, then two longs; createFromParcel reads them back in
        // exactly this sequence.
        dest.writeString(OrcImageFilePath);
        dest.writeString(OrcImageFileUrl);
        dest.writeString(OrcImageContent);
        dest.writeInt(OrcImageId);
        dest.writeInt(OrcImageIndex);
        dest.writeInt(OrcImageTotal);
        dest.writeInt(OrcImageType);
        dest.writeInt(OrcImageStatus);
        dest.writeLong(OrcImageCreateDate);
        dest.writeLong(OrcImageUpdateDate);
    }

    /**
     * Required static factory for Parcelable; it fills a new object field by field, so any new
     * field needs a matching write and read at the same place in both methods.
     */
    public static final Creator<OrcImageInfo> CREATOR = new Creator<OrcImageInfo>() {
        @Override
        public OrcImageInfo createFromParcel(Parcel source) {
            OrcImageInfo mDownloadInfo = new OrcImageInfo();
            mDownloadInfo.OrcImageFilePath = source.readString();
            mDownloadInfo.OrcImageFileUrl = source.readString();
            mDownloadInfo.OrcImageContent = source.readString();
            mDownloadInfo.OrcImageId = source.readInt();
            mDownloadInfo.OrcImageIndex = source.readInt();
            mDownloadInfo.OrcImageTotal = source.readInt();
            mDownloadInfo.OrcImageType = source.readInt();
            mDownloadInfo.OrcImageStatus = source.readInt();
            mDownloadInfo.OrcImageCreateDate = source.readLong();
            mDownloadInfo.OrcImageUpdateDate = source.readLong();
            return mDownloadInfo;
        }

        @Override
        public OrcImageInfo[] newArray(int size) {
            // Allocates an empty typed array of the requested size for unparceling arrays of
            // pages.
            return new OrcImageInfo[size];
        }
    };
}
