// Stand-in for Lottie (replacement written for this build): an ImageView that remembers which animation it was
// given and whether it is "playing". It renders no animation frames (renderer stand-in).
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    private String mAnimationName;
    private boolean mAnimating;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The animation file in assets to show (recorded only). */
    public void setAnimation(String assetName) {
        mAnimationName = assetName;
    }

    public void playAnimation() {
        mAnimating = true;
    }

    public void cancelAnimation() {
        mAnimating = false;
    }

    public boolean isAnimating() {
        return mAnimating;
    }
}
