/*
 * LrcViewContext starts in normal, and its onDestroy returns there.
 */
package com.hw.lrcviewlib;

/**
 * Whether the lyric view is normal (following playback) or Seeking (the user drags the lyrics).
 */
public enum LrcViewState {
    normal,
    Seeking
}
