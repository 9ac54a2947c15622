/*
 * Draws a page turn with no motion: startAnim does nothing, and both the resting and the dragging
 * frame paint one full-screen bitmap at the origin, so the view jumps straight between pages.
 */
package com.apps.voicechat.client.activity.readActivity.view.animation.leftPageAnim;

import android.graphics.Canvas;
import android.view.View;

import com.apps.voicechat.client.activity.readActivity.view.animation.PageAnimation;

public class LeftNonePageAnim extends LeftHorizonPageAnim {

    public LeftNonePageAnim(int screenWidth, int screenHeight, View view, PageAnimation.OnPageChangeListener listener) {
        super(screenWidth, screenHeight, view, listener);
    }

    @Override
    public void startAnim() {

    }

    @Override
    public void drawStatic(Canvas canvas) {
        // A cancelled turn keeps showing the current page; otherwise the next page appears at
        // once.
        if (isCancel) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
        }
    }

    @Override
    public void drawMove(Canvas canvas) {
        if (isCancel) {
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
        }
    }
}
