// Stand-in for PictureSelector (replacement written for this build): one picked media item. path
// is what the picker returned (a content:// Uri string or a file path); realPath is a readable
// file path (content is copied into the app's cache directory).
package com.luck.picture.lib.entity;

/**
 * This stub holds only these four properties, while the library's LocalMedia also carries size,
 * width, height and compressed or cropped paths.
 */
public class LocalMedia {

    private String path;
    private String realPath;
    private String mimeType;
    private long duration;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** Duration in milliseconds (videos and audio; 0 for images). */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
