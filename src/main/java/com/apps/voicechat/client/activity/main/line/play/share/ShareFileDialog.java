/*
 * Shows a bottom-sheet menu for a single file path and hands the tapped row back to the caller
 * through a listener. One shared instance keeps the dialog, path and listener between calls. A
 * show method stores the path and listener, then builds a dialog or toggles the existing one.
 * Every tap, including cancel, hides the sheet and reports the path together with the tapped
 * view's id.
 */
package com.apps.voicechat.client.activity.main.line.play.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.apps.voicechat.client.R;

public class ShareFileDialog implements View.OnClickListener {
    
    private static final String TAG = "ShareFileDialog";
    
    private static ShareFileDialog mMainMenuDialog;
    
    private Dialog mDialog;
    
    private Activity mActivity;
    
    /**
     * Held in a field only so showDialogBianyin can hide this row after the dialog is shown.
     */
    private View textView_layout4;
    
    private String mFilePath;
    
    public static ShareFileDialog getInstance() {
        if (mMainMenuDialog == null) {
            mMainMenuDialog = new ShareFileDialog();
        }
        return mMainMenuDialog;
    }
    
    private ShareDialogListener mShareDialogListener;
    
    public interface ShareDialogListener {
        
        void onClickItemOK(String path, int position);
        
        void onClickItemError(int position, int errorCode);
    }
    
    public void showDialog(Activity activity, String path,
            ShareDialogListener listener) {
        mFilePath = path;
        mShareDialogListener = listener;
        showDialog(activity);
    }
    
    /**
     * Hides row 4 after showing; this works because showDialog has already built or reused the
     * dialog and so has set textView_layout4. The hidden state stays on that view while this
     * dialog is reused.
     */
    public void showDialogBianyin(Activity activity, String path,
            ShareDialogListener listener) {
        mFilePath = path;
        mShareDialogListener = listener;
        showDialog(activity);
        textView_layout4.setVisibility(View.GONE);
    }
    
    @Override
    public void onClick(View v) {
        dismissDialog();
        if (mShareDialogListener != null) {
            // The "position" is the raw view id, so callers must compare it against the layout's
            // R.id values. A cancel tap is reported too, with the cancel row's id.
            mShareDialogListener.onClickItemOK(mFilePath, v.getId());
        }
    }
    
    private void showDialog(final Activity activity) {
        // Same reuse rule as the main share dialog: toggle when the context matches this activity,
        // otherwise build a new dialog.
        if (mDialog != null && activity == mDialog.getContext()) {
            dismissDialog();
        } else {
            mDialog = createDialog(activity);
            mDialog.show();
        }
    }
    
    /** Toggles the dialog: hides it when showing, otherwise shows it. */
    private void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            } else {
                mDialog.show();
            }
        }
    }
    
    private Dialog createDialog(
            final Activity activity) {
        mActivity = activity;
        final Dialog dialog = new Dialog(activity, R.style.MMTheme_DataSheet);
        LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
            .inflate(R.layout.dialog_main_share_file, null);
        // The oversized minimum width stretches the sheet across the window, and bottom gravity
        // below anchors it to the screen's bottom edge.
        linearLayout.setMinimumWidth(10000);
        linearLayout.findViewById(R.id.textView_layout1)
            .setOnClickListener(this);
        linearLayout.findViewById(R.id.textView_layout2)
            .setOnClickListener(this);
        linearLayout.findViewById(R.id.textView_layout3)
            .setOnClickListener(this);
        textView_layout4 = linearLayout.findViewById(R.id.textView_layout4);
        textView_layout4.setOnClickListener(this);
        linearLayout.findViewById(R.id.textView_layout5)
            .setOnClickListener(this);
        linearLayout.findViewById(R.id.textview_cancel)
            .setOnClickListener(this);
        WindowManager.LayoutParams localLayoutParams = dialog.getWindow()
            .getAttributes();
        localLayoutParams.x = 0;
        localLayoutParams.y = -1000;
        localLayoutParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(localLayoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(linearLayout);
        return dialog;
    }
    
}
