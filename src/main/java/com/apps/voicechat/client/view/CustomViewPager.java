/*
 * A ViewPager with finger swiping switched off by default and able to be switched on; page changes
 * made through the one-argument setCurrentItem jump straight to the page without the scroll
 * animation.
 */
package com.apps.voicechat.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Starts false, so swiping is blocked until setSlidingEnable(true) is called.
     */
    private boolean isSlidingEnable = false;

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, the && short-circuits before super runs, so the pager neither scrolls nor
        // consumes the touch.
        return isSlidingEnable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlidingEnable && super.onInterceptTouchEvent(ev);
    }

    public void setSlidingEnable(boolean isSlidingEnable) {
        this.isSlidingEnable = isSlidingEnable;
    }

    @Override
    public void setCurrentItem(int item) {
        // Forces smoothScroll to false; the two-argument overload is not overridden, so callers
        // can still ask for an animated change.
        super.setCurrentItem(item, false);
    }


}
