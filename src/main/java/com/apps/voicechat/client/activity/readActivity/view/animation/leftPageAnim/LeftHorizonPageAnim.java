/*
 * Keeps two screen-sized bitmaps for the whole life of the animation and swaps them rather than
 * allocating new ones. The loader always paints into getNextBitmap while getBgBitmap keeps the
 * page that was shown. draw sends each frame to drawMove while isRunning and to drawStatic
 * otherwise. clear recycles both bitmaps, so after it neither may be drawn or handed out again.
 */
package com.apps.voicechat.client.activity.readActivity.view.animation.leftPageAnim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.apps.voicechat.client.activity.readActivity.view.animation.PageAnimation;

/**
 * A sideways page turn between two pictures of the screen's size: mCurBitmap is the page shown
 * before the turn, mNextBitmap the page the turn goes to. A cancelled turn (isCancel) stays on the
 * current page. Subclasses say how both are drawn while still (drawStatic) and while moving
 * (drawMove).
 */
public abstract class LeftHorizonPageAnim extends PageAnimation {

    protected Bitmap mCurBitmap;
    protected Bitmap mNextBitmap;
    protected boolean isCancel;

    public LeftHorizonPageAnim(int screenWidth, int screenHeight, View view, PageAnimation.OnPageChangeListener listener) {
        super(screenWidth, screenHeight, view, listener);
        // RGB_565 stores two bytes per pixel and has no alpha. For example, a 1080x1920 screen
        // costs 1080*1920*2, about 4 MB, per bitmap instead of about 8 MB with ARGB_8888.
        mCurBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        mNextBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
    }

    public abstract void drawStatic(Canvas canvas);

    public abstract void drawMove(Canvas canvas);

    /**
     * After a turn the page that was shown becomes the "current" picture, and the other picture is
     * free for the page turned to.
     */
    public void changePage() {
        // Only the references are swapped, so no pixels are copied. Calling it twice restores the
        // original order, so it must run exactly once per completed turn.
        Bitmap bitmap = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = bitmap;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    @Override
    public void draw(Canvas canvas) {
        if (isRunning) {
            drawMove(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    @Override
    public Bitmap getBgBitmap() {
        return mCurBitmap;
    }

    @Override
    public Bitmap getNextBitmap() {
        return mNextBitmap;
    }

    @Override
    public void clear() {
        // A recycled bitmap can no longer be drawn, so any draw or bitmap getter used after this
        // fails.
        mCurBitmap.recycle();
        mNextBitmap.recycle();
    }
}
