// Stand-in for PictureSelector (replacement written for this build): enter/exit animations of the
// library's own screens (kept as set).
package com.luck.picture.lib.style;

public class PictureWindowAnimationStyle {
    public int activityEnterAnimation;
    public int activityExitAnimation;

    public PictureWindowAnimationStyle() {
    }

    /** Uses the same enter and exit animation for every screen. */
    public void ofAllAnimation(int enterAnimation, int exitAnimation) {
        this.activityEnterAnimation = enterAnimation;
        this.activityExitAnimation = exitAnimation;
    }
}
