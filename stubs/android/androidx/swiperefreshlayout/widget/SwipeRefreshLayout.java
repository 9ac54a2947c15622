// Stand-in for androidx.swiperefreshlayout (replacement written for this build): a FrameLayout
// around one scrolling child with a progress spinner at the top. Pulling down while the child is
// at its top (past a threshold) shows the spinner and calls OnRefreshListener.onRefresh();
// setRefreshing shows or hides the spinner.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Keeps the library's pull rule: a pull starts only when enabled, not refreshing and the child is
 * at its top. It moves the spinner at half the finger's rate and calls the listener only on a
 * release past 64dp. Unlike the library, the spinner is a plain indeterminate ProgressBar that
 * shows or hides with no scale or return animation. Nested scrolling is not supported, and there
 * is no color, offset, size or child-scroll callback API.
 */
public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int DEFAULT_TRIGGER_DP = 64;
    private static final int SPINNER_DP = 40;

    private final ProgressBar mSpinner;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private final int mTriggerDistance;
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

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mSpinner) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    // The start both touch paths share: false when no pull may begin now; ACTION_DOWN records the press.
    private boolean startTouch(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mActivePointerId = ev.getPointerId(0);
            mIsBeingDragged = false;
            mInitialDownY = ev.getY();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!startTouch(ev)) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (startDragging(ev) < 0) {
                    return false;
                }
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

    // ACTION_MOVE in both touch paths: starts the drag once the pointer is past the slop; returns
    // the active pointer's index, or -1 when that pointer is gone.
    private int startDragging(MotionEvent ev) {
        int index = ev.findPointerIndex(mActivePointerId);
        if (index < 0) {
            return -1;
        }
        float yDiff = ev.getY(index) - mInitialDownY;
        if (yDiff > mTouchSlop && !mIsBeingDragged) {
            mInitialMotionY = mInitialDownY + mTouchSlop;
            mIsBeingDragged = true;
            mSpinner.bringToFront();
        }
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!startTouch(ev)) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                int index = startDragging(ev);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                if (mIsBeingDragged) {
                    float overscroll = (y - mInitialMotionY) * 0.5f;
                    mSpinner.setVisibility(overscroll > 0 ? View.VISIBLE : View.GONE);
                    // The spinner stops here at the trigger distance. The library keeps moving it
                    // past the trigger with falling tension and draws a growing arrow as the pull
                    // goes on.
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
