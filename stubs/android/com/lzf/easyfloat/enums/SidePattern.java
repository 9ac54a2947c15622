// Stand-in for EasyFloat (replacement written for this build): how a dragged float settles.
// DEFAULT: where it was dropped; RESULT_HORIZONTAL: at the nearer left or right edge.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    DEFAULT,
    RESULT_HORIZONTAL
}
