// Stand-in for EasyFloat (replacement written for this build): where and when a float shows.
// CURRENT_ACTIVITY: inside the given activity only; BACKGROUND: a system overlay window (needs the
// overlay permission) visible while the app is in the background.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    CURRENT_ACTIVITY,
    BACKGROUND
}
