// Stand-in for PictureSelector (replacement written for this build): enter/exit animations of the
// library's own screens (the system picker has its own; the values are not used).
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {

    public PictureWindowAnimationStyle() {
    }

    /** Uses the same enter and exit animation for every screen. */
    public void ofAllAnimation(int enterAnimation, int exitAnimation) {
    }
}
