/*
 * Base of the page-turn animations. It keeps the screen size, the view to draw on and the turn
 * listener, and leaves drawing and the two page pictures to subclasses. isRunning is the only
 * state shared here: abortAnim clears it, and LeftHorizonPageAnim chooses between its moving and
 * still drawing by it.
 */
package com.apps.voicechat.client.activity.readActivity.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws the reading page, and the page turn between two pages, on the page view. The page loader
 * paints the page to show into getNextBitmap(); draw() puts the right picture on the screen.
 */
public abstract class PageAnimation {

    /**
     * Asked whether a turn is possible; a yes also moves the book to that page.
     */
    public interface OnPageChangeListener {
        boolean hasPrev();

        boolean hasNext();
    }

    protected View mView;
    protected OnPageChangeListener mListener;
    protected int mScreenWidth;
    protected int mScreenHeight;
    /**
     * True while a turn is being drawn.
     */
    protected boolean isRunning;

    /**
     * Only stores the references and sizes. The pictures themselves are allocated by subclasses;
     * LeftHorizonPageAnim makes two screen-sized bitmaps.
     */
    public PageAnimation(int screenWidth, int screenHeight, View view, OnPageChangeListener listener) {
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mView = view;
        mListener = listener;
    }

    /**
     * Starts drawing a turn.
     */
    public abstract void startAnim();

    /**
     * Ends a turn at once, showing where it was going.
     */
    public void abortAnim() {
        // The base version only clears the flag. Nothing else about the turn is reset here, so the
        // next draw takes the still path.
        isRunning = false;
    }

    public abstract void draw(Canvas canvas);

    /**
     * The picture of the page shown before the last turn.
     */
    public abstract Bitmap getBgBitmap();

    /**
     * The picture of the page to show now.
     */
    public abstract Bitmap getNextBitmap();

    /**
     * Frees the pictures.
     */
    public abstract void clear();
}
