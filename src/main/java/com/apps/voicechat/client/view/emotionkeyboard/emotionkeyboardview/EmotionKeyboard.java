/*
 * Set up with a fluent chain: with() fetches the InputMethodManager, the set and bind calls store
 * the panel, the content, the text box and the emotion button, and build() hides the panel. Every
 * switch runs in the same order. First the content is locked to its current pixel height, then the
 * panel and the soft keyboard swap. After 200ms the content's weight is restored so it can refill
 * the space. The panel's visibility is the only state, read through isEmotionShown.
 */
package com.apps.voicechat.client.view.emotionkeyboard.emotionkeyboardview;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Switches an input bar between the soft keyboard and an emotion panel. The emotion button
 * toggles between them; touching the text box brings the keyboard back. While switching, the
 * content above keeps its height so the page does not jump.
 */
public class EmotionKeyboard {

    private InputMethodManager mInputManager;
    private View mEmotionLayout;
    private View mContentView;
    private EditText mEditText;

    /**
     * Private, so instances come only from with(), which always sets mInputManager.
     */
    private EmotionKeyboard() {
    }

    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard emotionKeyboard = new EmotionKeyboard();
        emotionKeyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return emotionKeyboard;
    }

    /**
     * The emotion panel; it starts hidden.
     */
    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    /**
     * The content above the input bar; may be null.
     */
    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        // Requesting focus at bind time gives the box the cursor before any keyboard is shown.
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only an ACTION_UP while the panel is open triggers a switch. Any other touch is
                // left alone.
                if (event.getAction() == MotionEvent.ACTION_UP && isEmotionShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                // Returning false lets the EditText still handle the touch itself, placing the
                // cursor as usual.
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock comes before the swap, so the content keeps its old height while the
                // keyboard and the panel trade places.
                lockContentHeight();
                if (isEmotionShown()) {
                    hideEmotionLayout(true);
                } else {
                    showEmotionLayout();
                }
                unlockContentHeightDelayed();
            }
        });
        return this;
    }

    public EmotionKeyboard build() {
        // With no panel set, isEmotionShown is always false, so the emotion button then only hides
        // the soft keyboard.
        if (mEmotionLayout != null) {
            mEmotionLayout.setVisibility(View.GONE);
        }
        return this;
    }

    private boolean isEmotionShown() {
        return mEmotionLayout != null && mEmotionLayout.getVisibility() == View.VISIBLE;
    }

    private void showEmotionLayout() {
        // Hiding the keyboard first lets the panel take the space the keyboard frees.
        hideSoftInput();
        if (mEmotionLayout != null) {
            mEmotionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        if (mEmotionLayout != null) {
            mEmotionLayout.setVisibility(View.GONE);
        }
        if (showSoftInput) {
            showSoftInput();
        }
    }

    /**
     * Fixes the content's current height so the panel swap does not resize it.
     */
    private void lockContentHeight() {
        // Weight exists only on LinearLayout params, so content with any other params is left
        // untouched by both the lock and the unlock.
        if (mContentView == null || !(mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        // Pinning the measured height and zeroing the weight stops the LinearLayout from
        // stretching or shrinking the content while the space left over changes.
        params.height = mContentView.getHeight();
        params.weight = 0.0F;
        mContentView.setLayoutParams(params);
    }

    /**
     * Gives the content its free height back once the keyboard or panel has settled.
     */
    private void unlockContentHeightDelayed() {
        if (mEditText == null) {
            return;
        }
        // The restore is posted through the EditText, so with no EditText bound the content stays
        // at its locked height.
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContentView != null && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
                    // The params were changed in place, so requestLayout is what makes the new
                    // weight take effect.
                    mContentView.requestLayout();
                }
            }
        }, 200L);
    }

    private void showSoftInput() {
        if (mEditText == null) {
            return;
        }
        // The box needs focus before the keyboard can show. The show call is posted so that it
        // runs after the focus change has been handled.
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private void hideSoftInput() {
        if (mEditText != null) {
            // The box's window token names the window whose soft keyboard is closed.
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }
}
