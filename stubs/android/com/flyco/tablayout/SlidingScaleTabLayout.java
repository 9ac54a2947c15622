// Stand-in for FlycoTabLayout's SlidingScaleTabLayout (replacement written for this build): a horizontally
// scrolling row of tab titles bound to a ViewPager. The selected title is drawn larger and darker with an
// indicator line under it; tapping a title moves the pager and tells the OnTabSelectListener, and paging moves
// the selection.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingScaleTabLayout extends HorizontalScrollView {

    private static final float UNSELECTED_TEXT_SP = 15f;
    private static final float SELECTED_SCALE = 18f / 15f;

    private final LinearLayout mTabsContainer;
    private final List<CharSequence> mTitles = new ArrayList<CharSequence>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private float mCurrentPositionOffset;
    private int mSelectedColor = 0xFF333333;
    private int mUnselectedColor = 0xFF999999;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentTab = position;
            mCurrentPositionOffset = positionOffset;
            updateTabStyles();
            scrollToCurrentTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingScaleTabLayout(Context context) {
        this(context, null);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        // None of the layout's own XML attributes are read, so text sizes, colours and the
        // indicator are fixed here, while the library styles them from its tl_ attributes.
        super(context, attrs, 0);
        mDensity = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        setClipChildren(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(mSelectedColor);
    }

    /** Binds to the pager and takes the titles from its adapter's getPageTitle. */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        PagerAdapter adapter = vp.getAdapter();
        List<CharSequence> titles = new ArrayList<CharSequence>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title);
        }
        bind(vp, titles);
    }

    /** Binds to the pager with the given titles, one per page. */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        // The length of titles is never checked against the adapter's page count, while the
        // library throws IllegalStateException on a mismatch; here a mismatch just gives more or
        // fewer tabs than pages.
        List<CharSequence> list = new ArrayList<CharSequence>();
        for (String t : titles) {
            list.add(t == null ? "" : t);
        }
        bind(vp, list);
    }

    private void bind(ViewPager vp, List<CharSequence> titles) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = vp;
        mTitles.clear();
        mTitles.addAll(titles);
        vp.removeOnPageChangeListener(mPageListener);
        vp.addOnPageChangeListener(mPageListener);
        mCurrentTab = vp.getCurrentItem();
        mCurrentPositionOffset = 0;
        buildTabs();
    }

    private void buildTabs() {
        mTabsContainer.removeAllViews();
        int pad = (int) (12 * mDensity);
        for (int i = 0; i < mTitles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, UNSELECTED_TEXT_SP);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
        post(new Runnable() {
            @Override
            public void run() {
                scrollToCurrentTab();
            }
        });
    }

    private void onTabClick(int position) {
        int current = mViewPager != null ? mViewPager.getCurrentItem() : mCurrentTab;
        if (current != position) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
            selectTab(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        } else if (mListener != null) {
            mListener.onTabReselect(position);
        }
    }

    private void selectTab(int position) {
        mCurrentTab = position;
        mCurrentPositionOffset = 0;
        updateTabStyles();
        scrollToCurrentTab();
        invalidate();
    }

    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || (!mTitles.isEmpty() && currentTab >= mTitles.size())) {
            return;
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != currentTab) {
            mViewPager.setCurrentItem(currentTab);
        }
        selectTab(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Each title's scale and colour follow how far the pager is between the current and next page. */
    private void updateTabStyles() {
        int count = mTabsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            float selectedness = 0f;
            if (i == mCurrentTab) {
                selectedness = 1f - mCurrentPositionOffset;
            } else if (i == mCurrentTab + 1) {
                selectedness = mCurrentPositionOffset;
            }
            float scale = 1f + (SELECTED_SCALE - 1f) * selectedness;
            tab.setScaleX(scale);
            tab.setScaleY(scale);
            tab.setTextColor(selectedness >= 0.5f ? mSelectedColor : mUnselectedColor);
        }
    }

    private void scrollToCurrentTab() {
        if (mCurrentTab < 0 || mCurrentTab >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        int target = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (count == 0 || mCurrentTab < 0 || mCurrentTab >= count) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (mCurrentPositionOffset > 0 && mCurrentTab < count - 1) {
            View next = mTabsContainer.getChildAt(mCurrentTab + 1);
            left += mCurrentPositionOffset * (next.getLeft() - left);
            right += mCurrentPositionOffset * (next.getRight() - right);
        }
        float center = (left + right) / 2f;
        float half = 10 * mDensity;
        float height = 3 * mDensity;
        int bottom = getHeight() - getPaddingBottom() - (int) (2 * mDensity);
        canvas.drawRoundRect(center - half, bottom - height, center + half, bottom, height / 2, height / 2, mIndicatorPaint);
    }
}
