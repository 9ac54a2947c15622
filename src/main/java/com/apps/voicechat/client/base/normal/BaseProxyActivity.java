/*
 * Lets a plain, non-Activity class act as a screen. NormalActivity creates a subclass
 * reflectively, calls setActivity with itself and then calls onCreate. It then forwards resume,
 * activity-result, back-press and destroy events to the matching hooks here. Window, navigation
 * and result calls are passed straight to the host activity held in baseActivity.
 */
package com.apps.voicechat.client.base.normal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public abstract class BaseProxyActivity {
    public static final int RESULT_OK = android.app.Activity.RESULT_OK;
    /**
     * Evaluated per instance, so it holds the simple name of the concrete subclass, not of this
     * base class.
     */
    public String TAG = getClass().getSimpleName();

    /**
     * Host activity, null until setActivity runs, so every delegating method below needs
     * setActivity to have been called first.
     */
    protected NormalActivity baseActivity;

    public Dialog mProgressDialog;


    protected abstract void onCreate(Bundle savedInstanceState);

    public void onResume() {

    }

    public void setActivity(NormalActivity activity) {
        this.baseActivity = activity;
    }

    protected void finish() {
        baseActivity.finish();
    }

    protected boolean isFinishing() {
        return baseActivity.isFinishing();
    }

    public NormalActivity getActivity() {
        return baseActivity;
    }

    public void setContentView(View decorView) {
        baseActivity.setContentView(decorView);
    }

    public void setContentView(int layoutResID) {
        baseActivity.setContentView(layoutResID);
    }

    protected void startActivity(Intent intent) {
        baseActivity.startActivity(intent);
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        baseActivity.startActivityForResult(intent, requestCode);
    }

    protected void setResult(int resultCode) {
        baseActivity.setResult(resultCode);
    }

    protected void setResult(int resultCode, Intent data) {
        baseActivity.setResult(resultCode, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    ;

    /**
     * Returning true lets the host run its default back handling; a subclass returns false to
     * consume the press.
     */
    public boolean onBackPressed() {
        return true;
    }


    public void onDestroy() {

    }

    /**
     * Searches the host window's view tree, so the proxy must have set its content view first.
     */
    public <T extends View> T findViewById(int resId) {
        return baseActivity.getWindow().findViewById(resId);
    }

    ;

    public void onCallBack(int enumId) {

    }
}
