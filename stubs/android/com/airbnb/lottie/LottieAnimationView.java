// Stand-in for Lottie (replacement written for this build): an ImageView that is given an animation name.
// It renders no animation frames (renderer stand-in).
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * setAnimation ignores its name, so nothing plays, unlike Lottie.
 */
public class LottieAnimationView extends ImageView {

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The animation file in assets to show (not rendered). */
    public void setAnimation(String assetName) {
    }
}
