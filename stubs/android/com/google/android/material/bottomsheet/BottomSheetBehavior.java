// Stand-in for material-components (replacement written for this build): the behavior of a bottom
// sheet inside a CoordinatorLayout; its state (expanded, collapsed to the peek height, hidden)
// decides how far the sheet is moved down, and callbacks hear state changes.
package com.google.android.material.bottomsheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int PEEK_HEIGHT_AUTO = -1;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);
    }

    private int mState = STATE_COLLAPSED;
    private int mPeekHeight = PEEK_HEIGHT_AUTO;
    private boolean mHideable;
    private WeakReference<V> mViewRef;
    private final ArrayList<BottomSheetCallback> mCallbacks = new ArrayList<BottomSheetCallback>();

    public BottomSheetBehavior() {
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        BottomSheetBehavior<V> result = (BottomSheetBehavior<V>) behavior;
        result.mViewRef = new WeakReference<V>(view);
        return result;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        mViewRef = new WeakReference<V>(child);
        applyState(child);
        return true;
    }

    private void applyState(View child) {
        int height = child.getHeight();
        float offset;
        switch (mState) {
            case STATE_HIDDEN:
                offset = height;
                break;
            case STATE_COLLAPSED: {
                // An auto peek shows the whole sheet here, giving offset 0, while the library
                // derives an auto peek from the parent's size; a height of 800 with a peek of 300
                // gives offset 500.
                int peek = mPeekHeight == PEEK_HEIGHT_AUTO ? height : Math.min(mPeekHeight, height);
                offset = height - peek;
                break;
            }
            default:
                offset = 0;
                break;
        }
        // The sheet jumps straight to its offset, with no settling animation or STATE_SETTLING,
        // and it cannot be dragged, unlike the library's behavior.
        child.setTranslationY(offset);
    }

    public void setPeekHeight(int peekHeight) {
        mPeekHeight = peekHeight < 0 ? PEEK_HEIGHT_AUTO : peekHeight;
        V view = mViewRef == null ? null : mViewRef.get();
        if (view != null && mState == STATE_COLLAPSED) {
            applyState(view);
        }
    }

    public void setHideable(boolean hideable) {
        mHideable = hideable;
        if (!hideable && mState == STATE_HIDDEN) {
            setState(STATE_COLLAPSED);
        }
    }

    public void setState(int state) {
        if (state == mState) {
            return;
        }
        if (state == STATE_HIDDEN && !mHideable) {
            return;
        }
        mState = state;
        V view = mViewRef == null ? null : mViewRef.get();
        if (view != null) {
            applyState(view);
            for (BottomSheetCallback cb : new ArrayList<BottomSheetCallback>(mCallbacks)) {
                cb.onStateChanged(view, state);
            }
        }
    }

    public int getState() {
        return mState;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }
}
