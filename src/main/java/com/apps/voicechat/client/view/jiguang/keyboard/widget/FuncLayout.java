/*
 * A frame that is shown or hidden as a whole, telling every registered listener of each change.
 * showFunc and hideFunc check the current visibility first, so repeated calls send no repeat
 * events. Panel views added through addFuncView each fill the whole frame.
 */
package com.apps.voicechat.client.view.jiguang.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The function panel under the chat input row. It holds the panel views added by the screen and
 * tells its listeners when it opens (with its height) and when it closes.
 */
public class FuncLayout extends FrameLayout {

    public interface OnFuncKeyBoardListener {
        /**
         * The panel opened.
         *
         * @param height the panel's height in pixels
         */
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    /**
     * Listeners are called in registration order; addOnKeyBoardListener refuses null and
     * duplicates.
     */
    private final List<OnFuncKeyBoardListener> mListeners = new ArrayList<OnFuncKeyBoardListener>();

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts GONE, so isFuncShowing stays false until the first showFunc.
        setVisibility(GONE);
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Adds one panel view; the panel shows the views it holds, one above the other.
     */
    public void addFuncView(View view) {
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isFuncShowing() {
        return getVisibility() == VISIBLE;
    }

    public void showFunc() {
        if (isFuncShowing()) {
            return;
        }
        setVisibility(VISIBLE);
        // A fixed height from the layout params wins. With MATCH_PARENT or WRAP_CONTENT (negative
        // values) it falls back to getHeight, which can still be 0 on the first show, because
        // setVisibility only requests a layout.
        int height = getLayoutParams() != null && getLayoutParams().height > 0
                ? getLayoutParams().height : getHeight();
        // Iterating over a copy lets a listener register other listeners during the callback
        // without a ConcurrentModificationException.
        for (OnFuncKeyBoardListener listener : new ArrayList<OnFuncKeyBoardListener>(mListeners)) {
            listener.OnFuncPop(height);
        }
    }

    public void hideFunc() {
        if (!isFuncShowing()) {
            return;
        }
        setVisibility(GONE);
        for (OnFuncKeyBoardListener listener : new ArrayList<OnFuncKeyBoardListener>(mListeners)) {
            listener.OnFuncClose();
        }
    }
}
