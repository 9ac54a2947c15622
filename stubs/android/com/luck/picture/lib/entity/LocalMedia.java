// Stand-in for PictureSelector (replacement written for this build): one picked media item. path
// is what the picker returned (a content:// Uri string or a file path); realPath is a readable
// file path (content is copied into the app's cache directory).
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private String realPath;
    private String mimeType;
    private String fileName;
    private long duration;
    private long size;
    private int width;
    private int height;
    private int chooseModel;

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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Duration in milliseconds (videos and audio; 0 for images). */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** PictureMimeType.ofImage()/ofVideo()/ofAudio() of this item. */
    public int getChooseModel() {
        return chooseModel;
    }

    public void setChooseModel(int chooseModel) {
        this.chooseModel = chooseModel;
    }

    @Override
    public String toString() {
        return "LocalMedia{path='" + path + "', realPath='" + realPath + "', mimeType='" + mimeType
                + "', duration=" + duration + ", size=" + size + ", width=" + width + ", height=" + height + '}';
    }
}
