/*
 * Negates CustomViewPager's sliding switch: both constructors turn sliding on, and setNoScroll
 * passes the opposite of its argument to setSlidingEnable.
 */
package com.apps.voicechat.client.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A CustomViewPager that swipes unless setNoScroll(true) turns swiping off; setCurrentItem
 * always works.
 */
public class NoScrollViewPager extends CustomViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
        setSlidingEnable(true);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlidingEnable(true);
    }

    /**
     * setNoScroll(true) calls setSlidingEnable(false), and a later call with false turns sliding
     * back on.
     */
    public void setNoScroll(boolean noScroll) {
        setSlidingEnable(!noScroll);
    }
}
