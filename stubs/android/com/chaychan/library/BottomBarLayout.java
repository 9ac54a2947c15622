// Stand-in for chaychan BottomBarLayout (replacement written for this build): a row of BottomBarItem children
// (declared in the layout XML). Tapping an item selects it and, when bound with setViewPager, shows that page;
// paging selects the matching item. The OnItemSelectedListener hears every selection (also a repeat tap).
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BottomBarLayout extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(BottomBarItem bottomBarItem, int previousPosition, int currentPosition);
    }

    private ViewPager mViewPager;
    private OnItemSelectedListener mOnItemSelectedListener;
    private int mCurrentItem;
    private boolean mSmoothScroll;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position != mCurrentItem) {
                changeSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // smoothScroll is read by local name from the raw AttributeSet, not through styled
                // attributes, so a value set in a style or theme is ignored.
                if ("smoothScroll".equals(attrs.getAttributeName(i))) {
                    mSmoothScroll = attrs.getAttributeBooleanValue(i, false);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindItems();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        bindItems();
    }

    private List<BottomBarItem> items() {
        List<BottomBarItem> list = new ArrayList<BottomBarItem>();
        collect(this, list);
        return list;
    }

    private static void collect(ViewGroup group, List<BottomBarItem> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof BottomBarItem) {
                out.add((BottomBarItem) child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, out);
            }
        }
    }

    private void bindItems() {
        List<BottomBarItem> items = items();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            BottomBarItem item = items.get(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(index);
                }
            });
            item.setStatus(i == mCurrentItem);
        }
    }

    private void onItemClick(int index) {
        if (index == mCurrentItem) {
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(getBottomItem(index), mCurrentItem, index);
            }
            return;
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index, mSmoothScroll);
        }
        if (mCurrentItem != index) {
            changeSelected(index);
        }
    }

    private void changeSelected(int index) {
        List<BottomBarItem> items = items();
        if (index < 0 || index >= items.size()) {
            return;
        }
        int previous = mCurrentItem;
        mCurrentItem = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setStatus(i == index);
        }
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(items.get(index), previous, index);
        }
    }

    /** Taps show the matching page and page changes select the matching item. */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        // Unlike the library, which throws when the pager's page count differs from the number of
        // items, this stub binds any ViewPager without checking.
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.removeOnPageChangeListener(mPageListener);
        viewPager.addOnPageChangeListener(mPageListener);
        mCurrentItem = viewPager.getCurrentItem();
        bindItems();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** The item at this index, or null. */
    public BottomBarItem getBottomItem(int position) {
        List<BottomBarItem> items = items();
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Shows the unread count on the item's badge; 0 hides it. */
    public void setUnread(int position, int unreadNum) {
        BottomBarItem item = getBottomItem(position);
        if (item != null) {
            item.setUnreadNum(unreadNum);
        }
    }
}
