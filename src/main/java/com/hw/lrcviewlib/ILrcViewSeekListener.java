/*
 * One-method callback, set on a lyric view through setLrcViewSeekListener.
 */
package com.hw.lrcviewlib;

/**
 * Hears the row the user let go on after dragging the lyrics, and its start time in milliseconds.
 */
public interface ILrcViewSeekListener {

    void onSeek(LrcRow row, long time);
}
