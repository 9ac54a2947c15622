/*
 * Bottom-sheet share menu kept as a single shared instance, with three share choices and a cancel
 * item. showDialog either toggles the existing dialog, when it belongs to the same activity, or
 * builds a new one, and every item tap closes the sheet and passes the tapped view's id to the
 * listener.
 */
package com.apps.voicechat.client.activity.main.wd.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.apps.voicechat.client.R;

/**
 * 分享 弹出窗
 */

public class WDShareDialog implements View.OnClickListener {
    private static final String TAG = "OfficeShareDialog";
    /**
     * Single shared instance, created lazily on first getInstance call without locking.
     */
    private static WDShareDialog mMainMenuDialog;
    private Activity mActivity;
    private Dialog mDialog;
    private WDShareDialogListener mShareDialogListener;

    public static WDShareDialog getInstance() {
        if (mMainMenuDialog == null) {
            mMainMenuDialog = new WDShareDialog();
        }
        return mMainMenuDialog;
    }

    public interface WDShareDialogListener {
        void onClickItemOK(int viewID);
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        if (mShareDialogListener != null) {
            mShareDialogListener.onClickItemOK(v.getId());
        }
    }

    /**
     * The listener is replaced on every call; a second call from the same activity goes to
     * dismissDialog, which shows or hides the existing sheet instead of building a new one.
     */
    public void showDialog(Activity activity, WDShareDialogListener listener) {
        mShareDialogListener = listener;
        if (mDialog != null && activity == mDialog.getContext()) {
            dismissDialog();
        } else {
            mDialog = createDialog(activity);
            mDialog.show();
        }
    }

    /**
     * Toggles: a showing dialog is dismissed, a hidden one is shown again.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            } else {
                mDialog.show();
            }
        }
    }

    /**
     * Each of the four items routes to onClick, which hands its view id to the current listener.
     */
    private Dialog createDialog(Activity activity) {
        mActivity = activity;
        Dialog mDialog = new Dialog(activity, R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_wd_share, null);
        // A minimum width far above any screen width makes the sheet as wide as its window allows.
        layout.setMinimumWidth(10000);
		layout.findViewById(R.id.textView_layout20).setOnClickListener(this);//转发WE
		layout.findViewById(R.id.textView_layout21).setOnClickListener(this);//分享WX
		layout.findViewById(R.id.textView_layout22).setOnClickListener(this);//生成图文
        layout.findViewById(R.id.textview_cancel).setOnClickListener(this);

        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams mAttributes = mWindow.getAttributes();
        mAttributes.x = 0;
        mAttributes.y = -1000;
        mAttributes.gravity = Gravity.BOTTOM;
        // Applies the bottom gravity and offsets set above; they take effect only after this call.
        mDialog.onWindowAttributesChanged(mAttributes);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(layout);
        return mDialog;
    }

}
