/*
 * Shows a transparent, undimmed dialog built from a caller-supplied layout, with an optional
 * message line that is hidden when the message is empty.
 */
package com.apps.voicechat.client.util.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.apps.voicechat.client.R;

public class LoadingDialog extends AlertDialog {
	private View mContentView;

	private int layoutResId;
	private String message = null;

	/**
	 * Found only in onCreate, so it is null until the dialog has first been shown.
	 */
	private TextView tips_loading_msg;

	public LoadingDialog(Context context, int layoutResId, String msg) {
		super(context);
		this.layoutResId = layoutResId;
		message = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(0));
		WindowManager.LayoutParams layoutParams = window.getAttributes();

		layoutParams.dimAmount = 0.0f;
		window.setAttributes(layoutParams);

		setContentView(layoutResId);
		tips_loading_msg = (TextView) findViewById(R.id.tips_loading_msg);
		// Hiding the line when empty keeps it from taking up space, and a null message becomes ""
		// for setText.
		tips_loading_msg.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
		tips_loading_msg.setText(TextUtils.isEmpty(message) ? "" : message);
	}

	/**
	 * Call only after show(); before onCreate the text view is null.
	 */
	public void showTips(String str) {
		tips_loading_msg.setText(TextUtils.isEmpty(str) ? "" : str);
	}
}
