// Stand-in for SmartRefreshLayout 1.1 (replacement written for this build): a container holding a refresh
// header above one content view. Pulling the content down past the header height and letting go starts a
// refresh (the listener is told; finishRefresh closes the header); when load-more is enabled, pulling up at the
// end starts a load-more the same way.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int REFRESHING = 2;
    private static final int REFRESH_FINISHING = 3;
    private static final int PULL_UP = 4;
    private static final int LOADING = 5;
    private static final int LOAD_FINISHING = 6;

    private View mHeaderView;
    private View mContentView;
    private TextView mFooterView;

    private int mState = IDLE;
    private int mSpinner;
    private float mHeaderMaxDragRate = 2.5f;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private final float mDensity;
    private float mDownY;
    private float mDragStartY;
    private int mDragStartSpinner;
    private boolean mDragging;
    private long mRefreshStartTime;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDensity = context.getResources().getDisplayMetrics().density;
        setClipChildren(true);
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureChildren();
    }

    private void ensureChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mFooterView) {
                continue;
            }
            if (mHeaderView == null && child instanceof RefreshHeader) {
                mHeaderView = child;
            } else if (mContentView == null && child != mHeaderView) {
                mContentView = child;
            }
        }
        if (mHeaderView == null) {
            mHeaderView = new ClassicsHeader(getContext());
            addView(mHeaderView, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooterView == null) {
            mFooterView = new TextView(getContext());
            mFooterView.setGravity(Gravity.CENTER);
            mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mFooterView.setTextColor(0xFF666666);
            mFooterView.setMinHeight((int) (60 * mDensity));
            mFooterView.setText("上拉加载更多");
            addView(mFooterView, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContentView == null && child != mHeaderView && child != mFooterView && !(child instanceof RefreshHeader)) {
            mContentView = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeaderView == null || mFooterView == null) {
            ensureChildren();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ------------------------------------------------------------------ measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContentView) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            } else {
                LayoutParams lp = child.getLayoutParams();
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, hPad, LayoutParams.MATCH_PARENT);
                int childHeightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
        setMeasuredDimension(resolveSize(Math.max(width + hPad, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height + vPad, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mContentView) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            } else if (child == mFooterView) {
                child.layout(left, height, left + child.getMeasuredWidth(), height + child.getMeasuredHeight());
            } else if (child == mHeaderView) {
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        applySpinner();
    }

    private int headerHeight() {
        int h = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        return h > 0 ? h : (int) (60 * mDensity);
    }

    private int footerHeight() {
        int h = mFooterView == null ? 0 : mFooterView.getMeasuredHeight();
        return h > 0 ? h : (int) (60 * mDensity);
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        applySpinner();
    }

    private void applySpinner() {
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(Math.max(mSpinner, 0));
        }
        if (mContentView != null) {
            mContentView.setTranslationY(mSpinner);
        }
        if (mFooterView != null) {
            mFooterView.setTranslationY(Math.min(mSpinner, 0));
        }
    }

    private void animateSpinner(int target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == target) {
            mAnimator = null;
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    // ------------------------------------------------------------------ touch

    private boolean contentCanScrollUp() {
        return mContentView != null && mContentView.canScrollVertically(-1);
    }

    private boolean contentCanScrollDown() {
        return mContentView != null && mContentView.canScrollVertically(1);
    }

    private boolean loadMoreEnabled() {
        return mEnableLoadMore;
    }

    private boolean startDragIfPulled(float y) {
        float dy = y - mDownY;
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        int state;
        if (dy > 0 && mEnableRefresh && (mState == IDLE) && !contentCanScrollUp()) {
            state = PULL_DOWN;
        } else if (dy < 0 && loadMoreEnabled() && (mState == IDLE) && !contentCanScrollDown()) {
            state = PULL_UP;
        } else {
            return false;
        }
        mDragging = true;
        mDragStartY = y;
        mDragStartSpinner = 0;
        setState(state);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!mDragging && !startDragIfPulled(ev.getY())) {
                    return true;
                }
                float dy = (ev.getY() - mDragStartY) * 0.5f + mDragStartSpinner;
                if (mState == PULL_DOWN) {
                    int max = (int) (headerHeight() * mHeaderMaxDragRate);
                    int spinner = (int) Math.max(0, Math.min(dy, max));
                    moveSpinner(spinner);
                    notifyHeader(spinner >= headerHeight() ? RefreshHeader.STATE_RELEASE_TO_REFRESH
                            : RefreshHeader.STATE_PULL_DOWN);
                } else if (mState == PULL_UP) {
                    int max = (int) (footerHeight() * 2f);
                    int spinner = (int) Math.min(0, Math.max(dy, -max));
                    moveSpinner(spinner);
                    mFooterView.setText(-spinner >= footerHeight() ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == PULL_DOWN) {
                        if (mSpinner >= headerHeight() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                            startRefresh();
                        } else {
                            resetToIdle();
                        }
                    } else if (mState == PULL_UP) {
                        if (-mSpinner >= footerHeight() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                            startLoadMore();
                        } else {
                            resetToIdle();
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void resetToIdle() {
        animateSpinner(0, new Runnable() {
            @Override
            public void run() {
                setState(IDLE);
                notifyHeader(RefreshHeader.STATE_PULL_DOWN);
                if (mFooterView != null) {
                    mFooterView.setText("上拉加载更多");
                }
            }
        });
    }

    private void setState(int state) {
        mState = state;
    }

    private void notifyHeader(int headerState) {
        if (mHeaderView instanceof RefreshHeader) {
            ((RefreshHeader) mHeaderView).onRefreshStateChanged(headerState);
        }
    }

    // ------------------------------------------------------------------ refresh / load more

    private void startRefresh() {
        setState(REFRESHING);
        mRefreshStartTime = SystemClock.uptimeMillis();
        notifyHeader(RefreshHeader.STATE_REFRESHING);
        animateSpinner(headerHeight(), null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh(1000, true);
        }
    }

    private void startLoadMore() {
        setState(LOADING);
        mFooterView.setText("正在加载...");
        animateSpinner(-footerHeight(), null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(1000);
        }
    }

    public boolean autoRefresh() {
        if (mState != IDLE || !mEnableRefresh) {
            return false;
        }
        if (mHeaderView == null) {
            ensureChildren();
        }
        setState(PULL_DOWN);
        notifyHeader(RefreshHeader.STATE_RELEASE_TO_REFRESH);
        animateSpinner(headerHeight(), new Runnable() {
            @Override
            public void run() {
                if (mState == PULL_DOWN) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    public RefreshLayout finishRefresh() {
        long shown = SystemClock.uptimeMillis() - mRefreshStartTime;
        return finishRefresh((int) Math.max(0, Math.min(300, 300 - shown)), true);
    }

    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != REFRESHING && mState != PULL_DOWN) {
                    return;
                }
                setState(REFRESH_FINISHING);
                notifyHeader(success ? RefreshHeader.STATE_FINISH_SUCCESS : RefreshHeader.STATE_FINISH_FAIL);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetToIdle();
                    }
                }, 300);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState != LOADING && mState != PULL_UP) {
                    return;
                }
                setState(LOAD_FINISHING);
                mFooterView.setText("加载完成");
                resetToIdle();
            }
        }, Math.max(0, delayed));
        return this;
    }

    // ------------------------------------------------------------------ settings

    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Setting a listener turns load-more on unless setEnableLoadMore has already decided it. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore && listener != null) {
            mEnableLoadMore = true;
        }
        return this;
    }
}
