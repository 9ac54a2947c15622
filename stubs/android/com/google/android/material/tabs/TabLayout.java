// Stand-in for material-components (replacement written for this build): a horizontal row of text
// tabs with a selection indicator; tapping a tab selects it and tells the OnTabSelectedListeners. setupWithViewPager fills the tabs from the pager adapter's page
// titles and keeps the selected tab and the pager's page in step both ways.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    private final ArrayList<Tab> mTabs = new ArrayList<Tab>();
    private Tab mSelectedTab;
    private final SlidingTabStrip mTabStrip;
    private final ArrayList<OnTabSelectedListener> mSelectedListeners = new ArrayList<OnTabSelectedListener>();
    private OnTabSelectedListener mCurrentVpSelectedListener;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerAdapterObserver;
    private TabLayoutOnPageChangeListener mPageChangeListener;
    private AdapterChangeListener mAdapterChangeListener;
    private ColorStateList mTabTextColors;
    private final int mTabPaddingHorizontal;
    private final int mTabMinHeight;

    public TabLayout(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes are ignored here apart from what the superclass reads, so
     * tabIndicatorColor, tabTextColor, tabMode and the like have no effect; the indicator takes
     * the theme's colorAccent and unselected text a fixed translucent black, whereas the library
     * reads its own attributes.
     */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setHorizontalScrollBarEnabled(false);
        float density = context.getResources().getDisplayMetrics().density;
        mTabPaddingHorizontal = (int) (12 * density);
        mTabMinHeight = (int) (48 * density);
        mTabStrip = new SlidingTabStrip(context);
        mTabStrip.mIndicatorHeight = (int) (2 * density);
        super.addView(mTabStrip, 0, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int accent = a.getColor(0, 0xFF008577);
        a.recycle();
        mTabStrip.mIndicatorColor = accent;
        mTabTextColors = createColorStateList(0x8A000000, accent);
        setFillViewport(true);
    }

    private static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[0]};
        int[] colors = new int[]{selectedColor, defaultColor};
        return new ColorStateList(states, colors);
    }

    // ---- tabs ----

    private Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        tab.mView = new TabView(getContext(), tab);
        return tab;
    }

    /**
     * Private in this stub, unlike the library, where newTab and addTab are public, so here tabs
     * only ever come from the ViewPager adapter's page titles.
     */
    private void addTab(Tab tab, boolean setSelected) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        int position = mTabs.size();
        tab.mPosition = position;
        mTabs.add(position, tab);
        mTabStrip.addView(tab.mView, position, createLayoutParamsForTabs());
        if (setSelected) {
            tab.select();
        }
    }

    /**
     * Every tab gets an equal share of the width, as in the library's fixed mode with fill
     * gravity; this stub has no scrollable mode.
     */
    private LinearLayout.LayoutParams createLayoutParamsForTabs() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.width = 0;
        lp.weight = 1;
        return lp;
    }

    private void removeAllTabs() {
        mTabStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.reset();
        }
        mTabs.clear();
        mSelectedTab = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return (index < 0 || index >= getTabCount()) ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    public void selectTab(Tab tab) {
        selectTab(tab, true);
    }

    /**
     * The indicator jumps straight to the new tab in this stub, whereas the library animates it
     * across once the tab row is laid out.
     */
    public void selectTab(Tab tab, boolean updateIndicator) {
        Tab currentTab = mSelectedTab;
        if (currentTab == tab) {
            if (currentTab != null) {
                dispatchTabReselected(tab);
                setScrollPosition(tab.getPosition(), 0f, false, updateIndicator);
            }
        } else {
            int newPosition = tab != null ? tab.getPosition() : Tab.INVALID_POSITION;
            if (newPosition != Tab.INVALID_POSITION) {
                setScrollPosition(newPosition, 0f, true, updateIndicator);
            }
            mSelectedTab = tab;
            if (currentTab != null) {
                dispatchTabUnselected(currentTab);
            }
            if (tab != null) {
                dispatchTabSelected(tab);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatchTabSelected(Tab tab) {
        for (OnTabSelectedListener l : listenersSnapshot()) {
            l.onTabSelected(tab);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatchTabUnselected(Tab tab) {
        for (OnTabSelectedListener l : listenersSnapshot()) {
            l.onTabUnselected(tab);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatchTabReselected(Tab tab) {
        for (OnTabSelectedListener l : listenersSnapshot()) {
            l.onTabReselected(tab);
        }
    }

    private ArrayList<OnTabSelectedListener> listenersSnapshot() {
        return new ArrayList<OnTabSelectedListener>(mSelectedListeners);
    }

    /**
     * Private in this stub, unlike the library's public method, so only the ViewPager link ever
     * listens for tab selection here.
     */
    private void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    private void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mSelectedListeners.remove(listener);
    }

    void setScrollPosition(int position, float positionOffset, boolean updateSelectedText, boolean updateIndicator) {
        int roundedPosition = Math.round(position + positionOffset);
        if (roundedPosition < 0 || roundedPosition >= mTabStrip.getChildCount()) {
            return;
        }
        if (updateIndicator) {
            mTabStrip.mSelectedPosition = position;
            mTabStrip.mSelectionOffset = positionOffset;
            mTabStrip.invalidate();
        }
        // The row always goes back to the start in this stub, whereas the library in scrollable
        // mode scrolls so that the selected tab comes into view.
        scrollTo(0, 0);
        if (updateSelectedText) {
            setSelectedTabView(roundedPosition);
        }
    }

    private void setSelectedTabView(int position) {
        int tabCount = mTabStrip.getChildCount();
        if (position < tabCount) {
            for (int i = 0; i < tabCount; i++) {
                View child = mTabStrip.getChildAt(i);
                child.setSelected(i == position);
                child.setActivated(i == position);
            }
        }
    }

    // ---- ViewPager link ----

    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            if (mPageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            if (mAdapterChangeListener != null) {
                mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
            }
        }
        if (mCurrentVpSelectedListener != null) {
            removeOnTabSelectedListener(mCurrentVpSelectedListener);
            mCurrentVpSelectedListener = null;
        }
        if (viewPager != null) {
            mViewPager = viewPager;
            if (mPageChangeListener == null) {
                mPageChangeListener = new TabLayoutOnPageChangeListener(this);
            }
            mPageChangeListener.reset();
            viewPager.addOnPageChangeListener(mPageChangeListener);
            mCurrentVpSelectedListener = new ViewPagerOnTabSelectedListener(viewPager);
            addOnTabSelectedListener(mCurrentVpSelectedListener);
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                setPagerAdapter(adapter);
            }
            if (mAdapterChangeListener == null) {
                mAdapterChangeListener = new AdapterChangeListener();
            }
            viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
            setScrollPosition(viewPager.getCurrentItem(), 0f, true, true);
        }
    }

    void setPagerAdapter(PagerAdapter adapter) {
        if (mPagerAdapter != null && mPagerAdapterObserver != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }
        mPagerAdapter = adapter;
        if (adapter != null) {
            if (mPagerAdapterObserver == null) {
                mPagerAdapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        populateFromPagerAdapter();
                    }

                    @Override
                    public void onInvalidated() {
                        populateFromPagerAdapter();
                    }
                };
            }
            adapter.registerDataSetObserver(mPagerAdapterObserver);
        }
        populateFromPagerAdapter();
    }

    void populateFromPagerAdapter() {
        removeAllTabs();
        if (mPagerAdapter != null) {
            int adapterCount = mPagerAdapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
            }
            if (mViewPager != null && adapterCount > 0) {
                int curItem = mViewPager.getCurrentItem();
                if (curItem != getSelectedTabPosition() && curItem < getTabCount()) {
                    selectTab(getTabAt(curItem));
                }
            }
        }
    }

    private class AdapterChangeListener implements ViewPager.OnAdapterChangeListener {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            if (mViewPager == viewPager) {
                setPagerAdapter(newAdapter);
            }
        }
    }

    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final WeakReference<TabLayout> mTabLayoutRef;
        private int mPreviousScrollState;
        private int mScrollState;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            mTabLayoutRef = new WeakReference<TabLayout>(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mPreviousScrollState = mScrollState;
            mScrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            TabLayout tabLayout = mTabLayoutRef.get();
            if (tabLayout != null) {
                boolean updateText = mScrollState != ViewPager.SCROLL_STATE_SETTLING
                        || mPreviousScrollState == ViewPager.SCROLL_STATE_DRAGGING;
                boolean updateIndicator = !(mScrollState == ViewPager.SCROLL_STATE_SETTLING
                        && mPreviousScrollState == ViewPager.SCROLL_STATE_IDLE);
                tabLayout.setScrollPosition(position, positionOffset, updateText, updateIndicator);
            }
        }

        @Override
        public void onPageSelected(int position) {
            TabLayout tabLayout = mTabLayoutRef.get();
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                boolean updateIndicator = mScrollState == ViewPager.SCROLL_STATE_IDLE
                        || (mScrollState == ViewPager.SCROLL_STATE_SETTLING
                        && mPreviousScrollState == ViewPager.SCROLL_STATE_IDLE);
                tabLayout.selectTab(tabLayout.getTabAt(position), updateIndicator);
            }
        }

        void reset() {
            mPreviousScrollState = mScrollState = ViewPager.SCROLL_STATE_IDLE;
        }
    }

    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager mViewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }

    // ---- the tab ----

    public static class Tab {
        public static final int INVALID_POSITION = -1;

        /**
         * A tab here holds only its text; the library's icons, custom views, tags and badges are
         * absent.
         */
        private CharSequence mText;
        int mPosition = INVALID_POSITION;
        TabLayout mParent;
        TabView mView;

        public Tab() {
        }

        public int getPosition() {
            return mPosition;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setText(CharSequence text) {
            if (mView != null && !TextUtils.isEmpty(text)) {
                mView.setContentDescription(text);
            }
            mText = text;
            updateView();
            return this;
        }

        public void select() {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            mParent.selectTab(this);
        }

        void updateView() {
            if (mView != null) {
                mView.update();
            }
        }

        void reset() {
            mParent = null;
            mView = null;
            mText = null;
            mPosition = INVALID_POSITION;
        }
    }

    final class TabView extends LinearLayout {
        private final Tab mTab;
        private final TextView mTextView;

        TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setMinimumHeight(mTabMinHeight);
            setPadding(mTabPaddingHorizontal, 0, mTabPaddingHorizontal, 0);
            setClickable(true);
            setFocusable(true);
            mTextView = new TextView(context);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTextView.setMaxLines(2);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setGravity(Gravity.CENTER);
            addView(mTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            update();
        }

        @Override
        public boolean performClick() {
            boolean handled = super.performClick();
            if (mTab.mParent != null) {
                mTab.select();
                return true;
            }
            return handled;
        }

        void update() {
            CharSequence text = mTab.getText();
            mTextView.setText(text);
            mTextView.setVisibility(!TextUtils.isEmpty(text) ? VISIBLE : GONE);
            mTextView.setTextColor(mTabTextColors);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            mTextView.setSelected(selected);
        }
    }

    private static final class SlidingTabStrip extends LinearLayout {
        int mIndicatorColor;
        int mIndicatorHeight;
        int mSelectedPosition = -1;
        float mSelectionOffset;
        private final Paint mPaint = new Paint();

        SlidingTabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (mSelectedPosition < 0 || mSelectedPosition >= getChildCount() || mIndicatorHeight <= 0) {
                return;
            }
            View selected = getChildAt(mSelectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
                View next = getChildAt(mSelectedPosition + 1);
                left = (int) (mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right);
            }
            if (right > left) {
                mPaint.setColor(mIndicatorColor);
                canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
            }
        }
    }
}
