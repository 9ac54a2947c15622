/*
 * Extends the swipe-back base with a post-creation hook and a status bar colour helper. The
 * onClick here is empty, so a view that registers this screen as its listener does nothing on tap
 * until a subclass overrides it.
 */
package com.apps.voicechat.client.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;

/**
 * Base of the full screens. A subclass builds its views in onCreate; processLogic then runs once
 * the views exist (after onCreate and onStart), for work that needs them, such as status bar
 * offsets. The screen is the click listener of its own views (setOnClickListener(this)); a
 * subclass handles the clicks in onClick.
 */
public abstract class BaseActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    protected abstract void processLogic(Bundle savedInstanceState);

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after super, so the window content is fully set up when subclasses run. It runs
        // on every creation, including recreation with a saved state.
        processLogic(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A solid status bar of the colour, the page starting below it.
     */
    public void setStatusBarColor(int color) {
        // Before Lollipop (API 21) there is no window status bar colour call, so on older devices
        // this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag would let the page draw under the bar and keep the colour from
            // showing, so it is cleared first. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for
            // setStatusBarColor to take effect.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(color);
        }
    }
}
