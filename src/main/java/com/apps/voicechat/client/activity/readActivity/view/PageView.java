/*
 * The view and its PageLoader can be made in either order: onSizeChanged builds the page animation
 * and passes the size on, and getPageLoader passes on a size already known. A turn runs from
 * onTouchEvent or autoNextPage into turnPage. turnPage asks the loader to move, has the animation
 * change pages, paints the new page into the animation's next bitmap and invalidates, and onDraw
 * then lets the animation draw. redrawCurPage paints into that same bitmap.
 */
package com.apps.voicechat.client.activity.readActivity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.apps.voicechat.client.activity.readActivity.bean.CollBookBean;
import com.apps.voicechat.client.activity.readActivity.view.animation.PageAnimation;
import com.apps.voicechat.client.activity.readActivity.view.animation.leftPageAnim.LeftHorizonPageAnim;
import com.apps.voicechat.client.activity.readActivity.view.animation.leftPageAnim.LeftNonePageAnim;

/**
 * The reading page of a TXT book. Its PageLoader splits the book into pages and paints them; this
 * view shows the page and turns it: a tap on the left third or a swipe to the right goes back a
 * page, a tap on the right third or a swipe to the left goes forward, a tap in the middle is
 * reported as onCenter. The page turns at once, whatever the page mode.
 */
public class PageView extends View {

    /**
     * Hears the touches on the page. onTouch is asked first; false leaves the touch unhandled.
     * onPrePage/onNextPage report a page turned back/forward (true when it moved to another
     * chapter); onCancel reports a turn that could not be made (start or end of the book).
     */
    public interface TouchListener {
        boolean onTouch();

        void onCenter();

        void onPrePage(boolean isPreChapterList);

        void onNextPage(boolean isNextChapterList);

        void onCancel();
    }

    private PageLoader mPageLoader;
    private LeftHorizonPageAnim mPageAnim;
    private PageMode mPageMode = PageMode.COVER;
    private TouchListener mTouchListener;
    private int mViewWidth;
    private int mViewHeight;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    /**
     * A true answer from hasPrev or hasNext means PageLoader has already moved to the other page,
     * not merely that one exists.
     */
    private final PageAnimation.OnPageChangeListener mPageAnimListener = new PageAnimation.OnPageChangeListener() {
        @Override
        public boolean hasPrev() {
            return mPageLoader != null && mPageLoader.prev();
        }

        @Override
        public boolean hasNext() {
            return mPageLoader != null && mPageLoader.next();
        }
    };

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movement within this distance counts as a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * The page loader of the book shown here, made on the first call.
     */
    public PageLoader getPageLoader(CollBookBean collBook) {
        // Only the first call's book is used; later calls return the same loader whatever book
        // they pass.
        if (mPageLoader == null) {
            mPageLoader = new PageLoader(this, collBook);
            // onSizeChanged may have run before the loader existed, so a known size is passed on
            // now.
            if (mViewWidth > 0 && mViewHeight > 0) {
                mPageLoader.prepareDisplay(mViewWidth, mViewHeight);
            }
        }
        return mPageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        // A zero size keeps the old animation and does not prepare the loader.
        if (w <= 0 || h <= 0) {
            return;
        }
        if (mPageAnim != null) {
            // The old animation is cleared before one sized for the new dimensions replaces it.
            mPageAnim.clear();
        }
        // The no-effect animation is used for every page mode.
        mPageAnim = new LeftNonePageAnim(w, h, this, mPageAnimListener);
        if (mPageLoader != null) {
            // The loader lays out the open chapter again for the new size.
            mPageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    /**
     * Paints the current page again (e.g. after the line being read changed) and shows it.
     */
    public void redrawCurPage() {
        if (mPageAnim != null && mPageLoader != null) {
            // Paints into the animation's next bitmap, the same one turnPage paints into.
            mPageLoader.drawPage(mPageAnim.getNextBitmap());
        }
        invalidate();
    }

    /**
     * Turns to the next page as a reader would; false at the end of the book.
     */
    public boolean autoNextPage() {
        // Unlike a touch, this turn tells the TouchListener nothing.
        return turnPage(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps the normal click handling; its result is ignored.
        super.onTouchEvent(event);
        // When the listener returns false, the touch is consumed but does nothing.
        if (mTouchListener != null && !mTouchListener.onTouch()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                // Both axes must stay within the touch slop for a tap. Anything else is a swipe,
                // judged by its horizontal direction only.
                boolean isTap = Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop;
                boolean next;
                if (isTap) {
                    float x = event.getX();
                    // In a 900px view, 300 < x < 600 is the centre; x = 300 counts as back and x =
                    // 600 as forward.
                    if (x > mViewWidth / 3f && x < mViewWidth * 2 / 3f) {
                        if (mTouchListener != null) {
                            mTouchListener.onCenter();
                        }
                        break;
                    }
                    next = x >= mViewWidth * 2 / 3f;
                } else {
                    // A swipe with dx of 0 or more goes back, including a mostly vertical one.
                    next = dx < 0;
                }
                // Compared after the turn to tell onPrePage or onNextPage whether the chapter
                // changed.
                int chapterBefore = mPageLoader == null ? -1 : mPageLoader.getChapterPos();
                boolean turned = turnPage(next);
                if (mTouchListener != null) {
                    if (!turned) {
                        mTouchListener.onCancel();
                    } else {
                        // mPageLoader is not null here, because turnPage returns false without it.
                        boolean chapterChanged = mPageLoader.getChapterPos() != chapterBefore;
                        if (next) {
                            mTouchListener.onNextPage(chapterChanged);
                        } else {
                            mTouchListener.onPrePage(chapterChanged);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Always consumed, so the later events of the gesture keep arriving.
        return true;
    }

    private boolean turnPage(boolean next) {
        if (mPageAnim == null || mPageLoader == null) {
            return false;
        }
        // This call already moves the loader's current page.
        boolean moved = next ? mPageAnimListener.hasNext() : mPageAnimListener.hasPrev();
        if (moved) {
            mPageAnim.changePage();
            mPageAnim.setCancel(false);
            mPageAnim.startAnim();
            // The new page is painted only after changePage and startAnim, into the bitmap
            // getNextBitmap returns at that point.
            mPageLoader.drawPage(mPageAnim.getNextBitmap());
            invalidate();
        }
        return moved;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPageAnim != null) {
            // Stops any running animation when the view leaves the window.
            mPageAnim.abortAnim();
        }
    }
}
