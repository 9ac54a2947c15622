/*
 * Plain holder of one sound for the players: a local path, a download URL, an int kind and a start
 * offset in milliseconds. Nothing here checks, converts or chooses between the values, and each
 * getter returns its field as stored.
 */
package com.apps.voicechat.client.manager.play;

/**
 * A sound for the players: a local file (preferred) or a download url, its kind, and where to
 * start playing (milliseconds, 0 for the start).
 */
public class AudioInfo {
    private String filePath;
    private String downloadUrl;
    private int type;
    private long playProgress;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getPlayProgress() {
        return playProgress;
    }
}
