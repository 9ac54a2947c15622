/*
 * Immutable carrier of one seek target, filled by the FM screen from the seek bar's progress when
 * a drag ends.
 */
package com.dorrolix.wlmusic.beans;

/**
 * Payload of the seek command (type 4104): the position to play from, in milliseconds.
 */
public class WlSeekBeanWl {
    private long position;

    public WlSeekBeanWl(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }
}
