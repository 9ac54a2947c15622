/*
 * Mutable pair filled through setters; the FM screen uses totalSecs as the seek bar's maximum and
 * currSecs as its progress.
 */
package com.dorrolix.wlmusic.beans;

/**
 * Payload of the play time event (type 4097): the current position and the length of the track,
 * as MediaPlayerManager reports them (milliseconds).
 */
public class WlTimeBean {
    private int currSecs;
    private int totalSecs;

    public int getCurrSecs() {
        return currSecs;
    }

    public void setCurrSecs(int currSecs) {
        this.currSecs = currSecs;
    }

    public int getTotalSecs() {
        return totalSecs;
    }

    public void setTotalSecs(int totalSecs) {
        this.totalSecs = totalSecs;
    }
}
