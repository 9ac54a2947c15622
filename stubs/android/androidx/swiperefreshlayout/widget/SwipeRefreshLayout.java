// Stand-in for androidx.swiperefreshlayout (replacement written for this build): a FrameLayout
// around one scrolling child with a progress spinner at the top. Pulling down while the child is
// at its top (past a threshold) shows the spinner and calls OnRefreshListener.onRefresh();
// setRefreshing shows or hides the spinner.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    public static final int DEFAULT = 1;
    public static final int LARGE = 0;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnChildScrollUpCallback {
        boolean canChildScrollUp(SwipeRefreshLayout parent, View child);
    }

    private static final int DEFAULT_TRIGGER_DP = 64;
    private static final int SPINNER_DP = 40;

    private final ProgressBar mSpinner;
    private OnRefreshListener mListener;
    private OnChildScrollUpCallback mChildScrollUpCallback;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private int mTriggerDistance;
    private float mInitialDownY;
    private float mInitialMotionY;
    private boolean mIsBeingDragged;
    private int mActivePointerId = -1;
    private final int mSpinnerSize;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (DEFAULT_TRIGGER_DP * density);
        mSpinnerSize = (int) (SPINNER_DP * density);
        mSpinner = new ProgressBar(context);
        mSpinner.setIndeterminate(true);
        mSpinner.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mSpinnerSize, mSpinnerSize,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (16 * density);
        addView(mSpinner, lp);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setOnChildScrollUpCallback(OnChildScrollUpCallback callback) {
        mChildScrollUpCallback = callback;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mSpinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        if (refreshing) {
            mSpinner.bringToFront();
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getContext().getColor(colorResIds[i]);
        }
        setColorSchemeColors(colors);
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            mSpinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    public void setDistanceToTriggerSync(int distance) {
        mTriggerDistance = distance;
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mSpinner) {
                return child;
            }
        }
        return null;
    }

    public boolean canChildScrollUp() {
        View target = getTarget();
        if (mChildScrollUpCallback != null) {
            return mChildScrollUpCallback.canChildScrollUp(this, target);
        }
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                startDragging(ev.getY(index));
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = -1;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    private void startDragging(float y) {
        float yDiff = y - mInitialDownY;
        if (yDiff > mTouchSlop && !mIsBeingDragged) {
            mInitialMotionY = mInitialDownY + mTouchSlop;
            mIsBeingDragged = true;
            mSpinner.bringToFront();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;
                mInitialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                startDragging(y);
                if (mIsBeingDragged) {
                    float overscroll = (y - mInitialMotionY) * 0.5f;
                    mSpinner.setVisibility(overscroll > 0 ? View.VISIBLE : View.GONE);
                    mSpinner.setTranslationY(Math.min(overscroll, mTriggerDistance) - mSpinnerSize);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    return false;
                }
                if (mIsBeingDragged) {
                    float overscroll = (ev.getY(index) - mInitialMotionY) * 0.5f;
                    mIsBeingDragged = false;
                    mSpinner.setTranslationY(0);
                    if (overscroll > mTriggerDistance) {
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setRefreshing(false);
                    }
                }
                mActivePointerId = -1;
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mSpinner.setTranslationY(0);
                setRefreshing(mRefreshing);
                return false;
            default:
                break;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        View target = getTarget();
        if (!disallow || target == null || target.canScrollVertically(-1)) {
            super.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
