package com.hw.lrcviewlib;

/**
 * 歌词控件的状态: normal (following playback) or Seeking (the user drags the lyrics).
 */
public enum LrcViewState {
    normal,
    Seeking
}
