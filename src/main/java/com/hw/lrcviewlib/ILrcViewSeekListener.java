package com.hw.lrcviewlib;

/**
 * 拖动歌词选中一行后的回调: the row the user let go on and its start time in milliseconds.
 */
public interface ILrcViewSeekListener {

    void onSeek(LrcRow row, long time);
}
