/*
 * Shows one dialog anchored to the bottom of the screen with an image plus OK and cancel buttons.
 * Either button closes it, and only OK then runs the caller's listener. A single shared instance
 * is handed out by getInstance and holds the current dialog, image and listener. A request from
 * the activity whose context matches the existing dialog toggles that dialog instead of building a
 * new one.
 */
package com.apps.voicechat.client.util.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apps.voicechat.client.R;

public class TipsDialog implements View.OnClickListener {

	private static final String TAG = "TipsDialog";
	/**
	 * Lazily created on first getInstance and shared afterwards.
	 */
	private static TipsDialog mMainMenuDialog;
	private Dialog mDialog;
	private Activity mActivity;

	private View.OnClickListener OKListener;
	private int imageRId;

	public TipsDialog() {

	}

	public static TipsDialog getInstance() {
		if (mMainMenuDialog == null) {
			mMainMenuDialog = new TipsDialog();
		}
		return mMainMenuDialog;
	}

	@Override
	public void onClick(View v) {
		// Closing first means the OK listener runs after the dialog is gone.
		dismissDialog();
		switch (v.getId()) {
		case R.id.tv_button_ok:
			if (OKListener != null) {
				OKListener.onClick(v);
			}
			break;
		case R.id.tv_button_cancel:
			break;
		default:
			break;
		}
	}

	public void showDialog(Activity activity, View.OnClickListener okListener, int imageRId) {
		// Both are stored before the branch, so the listener is current even when the old dialog
		// is only toggled. The image is applied only inside createDialog.
		this.imageRId = imageRId;
		this.OKListener = okListener;
		if (mDialog != null && activity == mDialog.getContext()) {
			// Same activity: dismissDialog shows a hidden dialog or hides a visible one, without
			// rebuilding it.
			dismissDialog();
		} else {
			mDialog = createDialog(activity);
			mDialog.show();
		}
	}

	/**
	 * Toggles rather than only closing: a dialog that is not showing gets shown.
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
	

	private Dialog createDialog(Activity activity) {
		mActivity = activity;
		Dialog dialog = new Dialog(activity, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog_tips, null);
		// The large minimum width makes the layout stretch to the widest width the window allows.
		dialogLayout.setMinimumWidth(10000);

		ImageView iv_tips_bg = (ImageView) dialogLayout.findViewById(R.id.iv_tips_bg);
		iv_tips_bg.setImageResource(imageRId);

		// Both buttons route to onClick here, which tells them apart by view id.
		dialogLayout.findViewById(R.id.tv_button_ok).setOnClickListener(this);
		dialogLayout.findViewById(R.id.tv_button_cancel).setOnClickListener(this);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		lp.x = 0; // 新位置X坐标
		lp.y = -1000; // 新位置Y坐标
		// Bottom gravity anchors the dialog at the screen's lower edge, and the x and y values
		// above are applied relative to that anchor.
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(dialogLayout);
		return dialog;
	}
}
