/*
 * A mutable record of one download, built from its URL, which never changes afterwards. The other
 * fields are filled in through setters as the download goes on, and toString prints them for logs.
 */
package com.apps.voicechat.client.manager.down;

/**
 * One download's address, where it goes and how far it got.
 */
public class DownloadInfo {

    private String url;
    /** Full length in bytes, -1 when the server does not tell. */
    private long total;
    /** Bytes already on disk. */
    private long progress;
    /**
     * Set by the caller; nothing here derives it from the URL.
     */
    private String fileName;
    /** The local file the download is written to. */
    private String path;
    /** Whether the whole file is already there. */
    private boolean exist;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * exist has a setter but no getter, so it appears only in toString.
     */
    public void setExist(boolean exist) {
        this.exist = exist;
    }

    @Override
    public String toString() {
        // fileName is left out of the log text.
        return "DownloadInfo{url='" + url + "', total=" + total + ", progress=" + progress
                + ", path='" + path + "', exist=" + exist + '}';
    }
}
