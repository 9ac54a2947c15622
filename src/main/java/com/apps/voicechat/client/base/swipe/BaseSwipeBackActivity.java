/*
 * Looks at touches in dispatchTouchEvent before any view does, following one gesture at a time
 * with its down position and a tracking flag. Only the up event decides: a recognised swipe calls
 * onBackPressed and consumes that up. Every other event, and the up of a swipe that fails, goes on
 * to the views as usual. Permission and activity results reach PermissionManager after the
 * framework has dispatched them.
 */
package com.apps.voicechat.client.base.swipe;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.util.EaseDialogUtil;

/**
 * Base of the app's secondary screens: a drag from the left edge to the right closes the screen
 * (unless isSupportSwipeBack says no), a progress dialog left open is closed with the screen, and
 * permission answers go on to PermissionManager.
 */
public abstract class BaseSwipeBackActivity extends AppCompatActivity {

    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    public String TAG = getClass().getSimpleName();

    public Dialog mProgressDialog;

    /**
     * A drag counts only when it starts this close to the left edge (dp).
     */
    private static final int EDGE_SIZE_DP = 24;

    /**
     * Position of the last down. It is meaningful only while mSwipeTracking is true.
     */
    private float mSwipeDownX;
    private float mSwipeDownY;
    private boolean mSwipeTracking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Screens that need horizontal drags of their own (pagers, readers) return false.
     */
    public boolean isSupportSwipeBack() {
        return true;
    }

    /**
     * Watches the touches on their way to the views: a drag that starts at the left edge, goes
     * mostly sideways and passes a third of the width finishes the screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSupportSwipeBack()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Converts dp to pixels. At density 3.0 the edge is 72px, so a down at x=60
                    // starts tracking and a down at x=100 does not.
                    float edge = EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                    mSwipeTracking = ev.getX() <= edge;
                    mSwipeDownX = ev.getX();
                    mSwipeDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mSwipeTracking) {
                        mSwipeTracking = false;
                        float dx = ev.getX() - mSwipeDownX;
                        float dy = Math.abs(ev.getY() - mSwipeDownY);
                        int width = getWindow().getDecorView().getWidth();
                        int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
                        // All three must hold: past the touch slop, over a third of the window
                        // width, and more than twice as far sideways as vertically. On a 1080px
                        // window, a 400px drag with 150px drift passes (400>360, 400>300); with
                        // 250px drift it fails (400<500).
                        if (dx > touchSlop && dx > width / 3f && dx > 2 * dy) {
                            onBackPressed();
                            // Returning true keeps this up from the views, so a control under the
                            // finger does not also receive it as the end of a tap.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture is dropped so it is never judged as a swipe.
                    mSwipeTracking = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the framework's own dispatch, so fragment result handling is unchanged.
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is passed on; the result code and data stay here.
        PermissionManager.getInstance().onActivityResult(this, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Passed even when no dialog was ever shown, so the value may be null here.
        EaseDialogUtil.destoryDialog(mProgressDialog);
        super.onDestroy();
    }
}
