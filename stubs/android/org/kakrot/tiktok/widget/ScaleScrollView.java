// Stand-in for the TikTok-demo module (replacement written for this build): a NestedScrollView that, when
// pulled down while already at the top, stretches its target view (the profile banner) and springs it back
// on release.
package org.kakrot.tiktok.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.core.widget.NestedScrollView;

public class ScaleScrollView extends NestedScrollView {

    private static final float DAMPING = 0.5f;
    private static final float MAX_STRETCH_RATE = 0.6f;

    private View mTargetView;
    private int mTargetOriginalHeight;
    private int mTargetOriginalLpHeight;
    private float mFirstY;
    private boolean mScaling;
    private ValueAnimator mRestoreAnimator;

    public ScaleScrollView(Context context) {
        super(context);
        init();
    }

    public ScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** The view to stretch when the list is pulled down at the top. */
    public void setTargetView(View targetView) {
        mTargetView = targetView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTargetView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFirstY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                if (!mScaling) {
                    if (getScrollY() == 0 && ev.getY() > mFirstY) {
                        beginStretch(ev.getY());
                    } else {
                        if (getScrollY() > 0) {
                            mFirstY = ev.getY();
                        }
                        break;
                    }
                }
                int distance = (int) ((ev.getY() - mFirstY) * DAMPING);
                if (distance < 0) {
                    setTargetHeight(mTargetOriginalHeight);
                    mScaling = false;
                    break;
                }
                int max = (int) (mTargetOriginalHeight * MAX_STRETCH_RATE);
                setTargetHeight(mTargetOriginalHeight + Math.min(distance, max));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScaling) {
                    mScaling = false;
                    restore();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void beginStretch(float y) {
        if (mRestoreAnimator != null) {
            mRestoreAnimator.cancel();
            mRestoreAnimator = null;
        } else {
            ViewGroup.LayoutParams lp = mTargetView.getLayoutParams();
            mTargetOriginalLpHeight = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            mTargetOriginalHeight = mTargetView.getHeight();
        }
        mFirstY = y;
        mScaling = mTargetOriginalHeight > 0;
    }

    private void setTargetHeight(int height) {
        ViewGroup.LayoutParams lp = mTargetView.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = height;
        mTargetView.setLayoutParams(lp);
    }

    private void restore() {
        int from = mTargetView.getHeight();
        if (from <= mTargetOriginalHeight) {
            resetTargetLayout();
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(from, mTargetOriginalHeight);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTargetHeight((Integer) animation.getAnimatedValue());
                if (animation.getAnimatedFraction() >= 1f && mRestoreAnimator == animator) {
                    mRestoreAnimator = null;
                    resetTargetLayout();
                }
            }
        });
        mRestoreAnimator = animator;
        animator.start();
    }

    private void resetTargetLayout() {
        ViewGroup.LayoutParams lp = mTargetView.getLayoutParams();
        if (lp != null) {
            lp.height = mTargetOriginalLpHeight;
            mTargetView.setLayoutParams(lp);
        }
    }
}
