/*
 * Returns false from both touch hooks, so the pager neither takes touches away from its pages nor
 * reacts to drags itself.
 */
package com.apps.voicechat.client.view.emotionkeyboard.emotionkeyboardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that ignores swipes: the emotion grid inside gets every touch, and pages change only
 * through setCurrentItem (the tab bar below).
 */
public class NoHorizontalScrollerViewPager extends ViewPager {

    public NoHorizontalScrollerViewPager(Context context) {
        super(context);
    }

    public NoHorizontalScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Never consuming the event also means the pager starts no drag, even when no child took
        // the touch.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
