// Stand-in for material-components (replacement written for this build): a horizontal row of tabs
// (text and/or icon, or a custom view) with a selection indicator; tapping a tab selects it and
// tells the OnTabSelectedListeners. setupWithViewPager fills the tabs from the pager adapter's page
// titles and keeps the selected tab and the pager's page in step both ways.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int MODE_AUTO = 2;
    public static final int GRAVITY_FILL = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_START = 1 << 1;

    public interface BaseOnTabSelectedListener<T extends Tab> {
        void onTabSelected(T tab);

        void onTabUnselected(T tab);

        void onTabReselected(T tab);
    }

    public interface OnTabSelectedListener extends BaseOnTabSelectedListener<Tab> {
    }

    private final ArrayList<Tab> mTabs = new ArrayList<Tab>();
    private Tab mSelectedTab;
    private final SlidingTabStrip mTabStrip;
    private final ArrayList<BaseOnTabSelectedListener> mSelectedListeners = new ArrayList<BaseOnTabSelectedListener>();
    private BaseOnTabSelectedListener mSelectedListener;
    private BaseOnTabSelectedListener mCurrentVpSelectedListener;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private DataSetObserver mPagerAdapterObserver;
    private TabLayoutOnPageChangeListener mPageChangeListener;
    private AdapterChangeListener mAdapterChangeListener;
    private int mMode = MODE_FIXED;
    private int mTabGravity = GRAVITY_FILL;
    private ColorStateList mTabTextColors;
    private final int mTabPaddingHorizontal;
    private final int mTabMinHeight;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        int normalColor = 0x8A000000;
        int selectedColor = accent;
        mTabStrip.mIndicatorColor = accent;
        boolean hasNormal = false;
        ColorStateList textColors = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("tabTextColor".equals(name)) {
                    ColorStateList csl = readColorList(context, attrs, i);
                    if (csl != null) {
                        textColors = csl;
                        normalColor = csl.getDefaultColor();
                        hasNormal = true;
                    }
                } else if ("tabSelectedTextColor".equals(name)) {
                    ColorStateList csl = readColorList(context, attrs, i);
                    if (csl != null) {
                        selectedColor = csl.getDefaultColor();
                    }
                } else if ("tabIndicatorColor".equals(name)) {
                    ColorStateList csl = readColorList(context, attrs, i);
                    if (csl != null) {
                        mTabStrip.mIndicatorColor = csl.getDefaultColor();
                    }
                } else if ("tabIndicatorHeight".equals(name)) {
                    int px = readDimension(context, attrs, i);
                    if (px >= 0) {
                        mTabStrip.mIndicatorHeight = px;
                    }
                } else if ("tabMode".equals(name)) {
                    String v = attrs.getAttributeValue(i);
                    if ("scrollable".equals(v)) {
                        mMode = MODE_SCROLLABLE;
                    } else if ("fixed".equals(v)) {
                        mMode = MODE_FIXED;
                    } else {
                        mMode = attrs.getAttributeIntValue(i, MODE_FIXED);
                    }
                } else if ("tabGravity".equals(name)) {
                    String v = attrs.getAttributeValue(i);
                    if ("center".equals(v)) {
                        mTabGravity = GRAVITY_CENTER;
                    } else if ("fill".equals(v)) {
                        mTabGravity = GRAVITY_FILL;
                    } else {
                        mTabGravity = attrs.getAttributeIntValue(i, GRAVITY_FILL);
                    }
                }
            }
        }
        if (textColors == null || !hasNormal || textColors.isStateful() == false) {
            mTabTextColors = createColorStateList(normalColor, selectedColor);
        } else {
            mTabTextColors = textColors;
        }
        applyModeAndGravity();
    }

    private static ColorStateList readColorList(Context context, AttributeSet attrs, int index) {
        try {
            int resId = attrs.getAttributeResourceValue(index, 0);
            if (resId != 0) {
                return context.getColorStateList(resId);
            }
            String v = attrs.getAttributeValue(index);
            if (v != null && v.startsWith("#")) {
                return ColorStateList.valueOf(Color.parseColor(v));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    private static int readDimension(Context context, AttributeSet attrs, int index) {
        try {
            int resId = attrs.getAttributeResourceValue(index, 0);
            if (resId != 0) {
                return context.getResources().getDimensionPixelSize(resId);
            }
            String v = attrs.getAttributeValue(index);
            if (v == null) {
                return -1;
            }
            float density = context.getResources().getDisplayMetrics().density;
            float scaled = context.getResources().getDisplayMetrics().scaledDensity;
            if (v.endsWith("dip")) {
                return Math.round(Float.parseFloat(v.substring(0, v.length() - 3)) * density);
            } else if (v.endsWith("dp")) {
                return Math.round(Float.parseFloat(v.substring(0, v.length() - 2)) * density);
            } else if (v.endsWith("sp")) {
                return Math.round(Float.parseFloat(v.substring(0, v.length() - 2)) * scaled);
            } else if (v.endsWith("px")) {
                return Math.round(Float.parseFloat(v.substring(0, v.length() - 2)));
            }
        } catch (RuntimeException e) {
            return -1;
        }
        return -1;
    }

    private static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[0]};
        int[] colors = new int[]{selectedColor, defaultColor};
        return new ColorStateList(states, colors);
    }

    // ---- tabs ----

    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        tab.mView = new TabView(getContext(), tab);
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(Tab tab, int position) {
        addTab(tab, position, mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, mTabs.size(), setSelected);
    }

    public void addTab(Tab tab, int position, boolean setSelected) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tab.mPosition = position;
        mTabs.add(position, tab);
        for (int i = position + 1; i < mTabs.size(); i++) {
            mTabs.get(i).mPosition = i;
        }
        mTabStrip.addView(tab.mView, position, createLayoutParamsForTabs());
        if (setSelected) {
            tab.select();
        }
    }

    private LinearLayout.LayoutParams createLayoutParamsForTabs() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mMode == MODE_FIXED && mTabGravity == GRAVITY_FILL) {
            lp.width = 0;
            lp.weight = 1;
        }
        return lp;
    }

    private void applyModeAndGravity() {
        setFillViewport(mMode == MODE_FIXED);
        mTabStrip.setGravity(mMode == MODE_FIXED && mTabGravity == GRAVITY_CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setLayoutParams(createLayoutParamsForTabs());
        }
        requestLayout();
    }

    public void removeTab(Tab tab) {
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab does not belong to this TabLayout.");
        }
        removeTabAt(tab.getPosition());
    }

    public void removeTabAt(int position) {
        int selectedTabPosition = mSelectedTab != null ? mSelectedTab.getPosition() : 0;
        mTabStrip.removeViewAt(position);
        Tab removedTab = mTabs.remove(position);
        if (removedTab != null) {
            removedTab.reset();
        }
        for (int i = position; i < mTabs.size(); i++) {
            mTabs.get(i).mPosition = i;
        }
        if (selectedTabPosition == position) {
            selectTab(mTabs.isEmpty() ? null : mTabs.get(Math.max(0, position - 1)));
        }
    }

    public void removeAllTabs() {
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
        for (BaseOnTabSelectedListener l : listenersSnapshot()) {
            l.onTabSelected(tab);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatchTabUnselected(Tab tab) {
        for (BaseOnTabSelectedListener l : listenersSnapshot()) {
            l.onTabUnselected(tab);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatchTabReselected(Tab tab) {
        for (BaseOnTabSelectedListener l : listenersSnapshot()) {
            l.onTabReselected(tab);
        }
    }

    private ArrayList<BaseOnTabSelectedListener> listenersSnapshot() {
        return new ArrayList<BaseOnTabSelectedListener>(mSelectedListeners);
    }

    @Deprecated
    public void setOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        if (mSelectedListener != null) {
            removeOnTabSelectedListener(mSelectedListener);
        }
        mSelectedListener = listener;
        if (listener != null) {
            addOnTabSelectedListener(listener);
        }
    }

    public void addOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(BaseOnTabSelectedListener listener) {
        mSelectedListeners.remove(listener);
    }

    public void clearOnTabSelectedListeners() {
        mSelectedListeners.clear();
    }

    // ---- look ----

    public void setTabMode(int mode) {
        if (mode != mMode) {
            mMode = mode;
            applyModeAndGravity();
        }
    }

    public int getTabMode() {
        return mMode;
    }

    public void setTabGravity(int gravity) {
        if (mTabGravity != gravity) {
            mTabGravity = gravity;
            applyModeAndGravity();
        }
    }

    public int getTabGravity() {
        return mTabGravity;
    }

    public void setSelectedTabIndicatorColor(int color) {
        mTabStrip.mIndicatorColor = color;
        mTabStrip.invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mTabStrip.mIndicatorHeight = height;
        mTabStrip.invalidate();
    }

    public void setTabTextColors(ColorStateList textColor) {
        if (mTabTextColors != textColor) {
            mTabTextColors = textColor;
            for (Tab tab : mTabs) {
                tab.updateView();
            }
        }
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        setTabTextColors(createColorStateList(normalColor, selectedColor));
    }

    public ColorStateList getTabTextColors() {
        return mTabTextColors;
    }

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        setScrollPosition(position, positionOffset, updateSelectedText, true);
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
        scrollTo(calculateScrollXForTab(position, positionOffset), 0);
        if (updateSelectedText) {
            setSelectedTabView(roundedPosition);
        }
    }

    private int calculateScrollXForTab(int position, float positionOffset) {
        if (mMode != MODE_SCROLLABLE) {
            return 0;
        }
        View selectedChild = mTabStrip.getChildAt(position);
        View nextChild = position + 1 < mTabStrip.getChildCount() ? mTabStrip.getChildAt(position + 1) : null;
        int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
        int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
        int scrollBase = (selectedChild != null ? selectedChild.getLeft() : 0) + selectedWidth / 2 - getWidth() / 2;
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);
        return scrollBase + scrollOffset;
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
        setupWithViewPager(viewPager, true);
    }

    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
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
                setPagerAdapter(adapter, autoRefresh);
            }
            if (mAdapterChangeListener == null) {
                mAdapterChangeListener = new AdapterChangeListener();
            }
            mAdapterChangeListener.mAutoRefresh = autoRefresh;
            viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
            setScrollPosition(viewPager.getCurrentItem(), 0f, true);
        } else {
            mViewPager = null;
            setPagerAdapter(null, false);
        }
    }

    void setPagerAdapter(PagerAdapter adapter, boolean addObserver) {
        if (mPagerAdapter != null && mPagerAdapterObserver != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }
        mPagerAdapter = adapter;
        if (addObserver && adapter != null) {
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
        boolean mAutoRefresh;

        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            if (mViewPager == viewPager) {
                setPagerAdapter(newAdapter, mAutoRefresh);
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

        private Object mTag;
        private Drawable mIcon;
        private CharSequence mText;
        private CharSequence mContentDesc;
        int mPosition = INVALID_POSITION;
        private View mCustomView;
        TabLayout mParent;
        TabView mView;

        public Tab() {
        }

        public Object getTag() {
            return mTag;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public View getCustomView() {
            return mCustomView;
        }

        public Tab setCustomView(View view) {
            mCustomView = view;
            updateView();
            return this;
        }

        public Tab setCustomView(int resId) {
            LayoutInflater inflater = LayoutInflater.from(mView.getContext());
            return setCustomView(inflater.inflate(resId, mView, false));
        }

        public Drawable getIcon() {
            return mIcon;
        }

        public int getPosition() {
            return mPosition;
        }

        public Tab setIcon(Drawable icon) {
            mIcon = icon;
            updateView();
            return this;
        }

        public Tab setIcon(int resId) {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            return setIcon(mParent.getContext().getDrawable(resId));
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setText(CharSequence text) {
            if (mView != null && TextUtils.isEmpty(mContentDesc) && !TextUtils.isEmpty(text)) {
                mView.setContentDescription(text);
            }
            mText = text;
            updateView();
            return this;
        }

        public Tab setText(int resId) {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            return setText(mParent.getResources().getText(resId));
        }

        public Tab setContentDescription(CharSequence contentDesc) {
            mContentDesc = contentDesc;
            updateView();
            return this;
        }

        public Tab setContentDescription(int resId) {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            return setContentDescription(mParent.getResources().getText(resId));
        }

        public CharSequence getContentDescription() {
            return mContentDesc;
        }

        public void select() {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            mParent.selectTab(this);
        }

        public boolean isSelected() {
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            return mParent.getSelectedTabPosition() == mPosition;
        }

        void updateView() {
            if (mView != null) {
                mView.update();
            }
        }

        void reset() {
            mParent = null;
            mView = null;
            mTag = null;
            mIcon = null;
            mText = null;
            mContentDesc = null;
            mPosition = INVALID_POSITION;
            mCustomView = null;
        }
    }

    final class TabView extends LinearLayout {
        private final Tab mTab;
        private final TextView mTextView;
        private final ImageView mIconView;
        private View mCustomView;

        TabView(Context context, Tab tab) {
            super(context);
            mTab = tab;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setMinimumHeight(mTabMinHeight);
            setPadding(mTabPaddingHorizontal, 0, mTabPaddingHorizontal, 0);
            setClickable(true);
            setFocusable(true);
            mIconView = new ImageView(context);
            mIconView.setVisibility(GONE);
            addView(mIconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
            View custom = mTab.getCustomView();
            if (custom != mCustomView) {
                if (mCustomView != null) {
                    removeView(mCustomView);
                }
                if (custom != null) {
                    if (custom.getParent() instanceof ViewGroup && custom.getParent() != this) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    addView(custom);
                }
                mCustomView = custom;
            }
            boolean hasCustom = mCustomView != null;
            Drawable icon = mTab.getIcon();
            CharSequence text = mTab.getText();
            mIconView.setImageDrawable(icon);
            mIconView.setVisibility(!hasCustom && icon != null ? VISIBLE : GONE);
            mTextView.setText(text);
            mTextView.setVisibility(!hasCustom && !TextUtils.isEmpty(text) ? VISIBLE : GONE);
            mTextView.setTextColor(mTabTextColors);
            CharSequence desc = mTab.getContentDescription();
            if (!TextUtils.isEmpty(desc)) {
                setContentDescription(desc);
            }
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            mTextView.setSelected(selected);
            mIconView.setSelected(selected);
            if (mCustomView != null) {
                mCustomView.setSelected(selected);
            }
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
