// Stand-in for the TikTok-clone module (replacement written for this build): the full-screen touch layer of the
// player. A single tap toggles play/pause, a double tap pops a heart where it was tapped and reports a like, and
// an upward fling reports a scroll-to-top (the app opens the comments).
package com.bytedance.tiktok.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LikeView extends RelativeLayout {

    public interface OnLikeListener {
        void onLikeListener();

        void onScrollTopListener();
    }

    public interface OnPlayPauseListener {
        void onPlayOrPause();
    }

    private OnLikeListener mOnLikeListener;
    private OnPlayPauseListener mOnPlayPauseListener;
    private final GestureDetector mGestureDetector;
    private final float mDensity;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mDensity = context.getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnPlayPauseListener != null) {
                    mOnPlayPauseListener.onPlayOrPause();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                if (mOnLikeListener != null) {
                    mOnLikeListener.onLikeListener();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dy = e2.getY() - e1.getY();
                float dx = e2.getX() - e1.getX();
                if (dy < -50 * mDensity && Math.abs(dy) > Math.abs(dx) && mOnLikeListener != null) {
                    mOnLikeListener.onScrollTopListener();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        mOnLikeListener = onLikeListener;
    }

    public void setOnPlayPauseListener(OnPlayPauseListener onPlayPauseListener) {
        mOnPlayPauseListener = onPlayPauseListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void showHeart(float x, float y) {
        int size = (int) (90 * mDensity);
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(new HeartDrawable(0xFFFC2C55));
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = (int) (x - size / 2f);
        lp.topMargin = (int) (y - size);
        addView(heart, lp);
        heart.setRotation((float) (Math.random() * 40 - 20));

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator popX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 1.4f, 1f);
        ObjectAnimator popY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 1.4f, 1f);
        popX.setDuration(120);
        popY.setDuration(120);
        ObjectAnimator rise = ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0f, -size);
        ObjectAnimator fade = ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f);
        ObjectAnimator growX = ObjectAnimator.ofFloat(heart, View.SCALE_X, 1f, 1.8f);
        ObjectAnimator growY = ObjectAnimator.ofFloat(heart, View.SCALE_Y, 1f, 1.8f);
        AnimatorSet out = new AnimatorSet();
        out.playTogether(rise, fade, growX, growY);
        out.setDuration(500);
        out.setStartDelay(300);
        AnimatorSet pop = new AnimatorSet();
        pop.playTogether(popX, popY);
        set.playSequentially(pop, out);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }

    /** A filled heart shape in one colour. */
    static final class HeartDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        HeartDrawable(int color) {
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            float w = bounds.width();
            float h = bounds.height();
            float l = bounds.left;
            float t = bounds.top;
            mPath.reset();
            mPath.moveTo(l + w / 2f, t + h * 0.95f);
            mPath.cubicTo(l - w * 0.15f, t + h * 0.55f, l + w * 0.05f, t - h * 0.05f, l + w / 2f, t + h * 0.28f);
            mPath.cubicTo(l + w * 0.95f, t - h * 0.05f, l + w * 1.15f, t + h * 0.55f, l + w / 2f, t + h * 0.95f);
            mPath.close();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
