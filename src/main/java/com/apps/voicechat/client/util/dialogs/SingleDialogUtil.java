/*
 * Builds list dialogs for picking one string, passing the tapped row to the caller's listener
 * after closing the dialog. The first method builds a new dialog on every call. The other two keep
 * one dialog in static fields and reuse it while the same activity asks, rebuilding it when the
 * activity changes. Every call inflates a fresh layout and replaces the dialog's content with it.
 */
package com.apps.voicechat.client.util.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.voicechat.client.R;

public class SingleDialogUtil {
	/**
	 * Compared by identity to decide whether mDialog can be reused; both fields are shared by
	 * every caller.
	 */
	private static Activity mActivity;
	private static Dialog mDialog;

	public static void showListDialogToChose(Activity activity,
			String[] contentArrays, String title, final OnItemClickListener listener) {
		// A new dialog every time, yet still stored in mDialog so the row click handler can
		// dismiss it.
		mDialog = new Dialog(activity, android.R.style.Theme_Dialog);

		// 去掉标题部份
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_single_chose,
				null);

		ListView lvItem = (ListView) dialogLayout.findViewById(R.id.xListView);
		// The title string is handed over as the selected value, so a row whose text equals the
		// title gets the selected icon.
		final DialogAdapter adapter = new DialogAdapter(contentArrays, title);
		lvItem.setAdapter(adapter);
		lvItem.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With a null listener a tap neither closes the dialog nor reports anything; only
				// touching outside or Back closes it.
				if (listener != null) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					listener.onItemClick(parent, view, position, id);
				}
			}
		});

		Window window = mDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		window.setBackgroundDrawableResource(R.drawable.shape_dialog_bg_normal);

		// 设置显示位置
		params.x = 0;
		params.y = 0;

		// Takes 300 off whatever width the window attributes already hold, before the centring
		// below.
		params.width = params.width - 300;

		// 居中显示
		params.gravity = Gravity.CENTER;

		// 更新参数
		mDialog.onWindowAttributesChanged(params);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
		mDialog.setContentView(dialogLayout);
		mDialog.show();
	}

	public static void showListDialogToChose2(Activity activity,
			String[] contentArrays, String title, final OnItemClickListener listener) {
		// Reuse is keyed only on the activity, so a second call from the same one replaces the
		// content of the same dialog.
		if (mActivity == null || mActivity != activity) {
			mDialog = initChoseDialog(activity);
			mActivity = activity;
		}

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_single_chose,
				null);

		TextView textViewTitle = (TextView) dialogLayout.findViewById(R.id.textView_title);
		// An empty or null title removes the title row; the same string still goes to the adapter
		// below.
		if (!TextUtils.isEmpty(title)) {
			textViewTitle.setText(title);
		} else {
			textViewTitle.setVisibility(View.GONE);
		}

		ListView lvItem = (ListView) dialogLayout.findViewById(R.id.xListView);
		final DialogAdapter adapter = new DialogAdapter(contentArrays, title);
		lvItem.setAdapter(adapter);
		lvItem.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					listener.onItemClick(parent, view, position, id);
				}
			}
		});

		mDialog.setContentView(dialogLayout);
		mDialog.show();
	}

	public static void showListDialogToChose3(Activity activity,
			String[] contentArrays, final OnItemClickListener listener) {
		// Same reuse rule as showListDialogToChose2, with no title row at all.
		if (mActivity == null || mActivity != activity) {
			mDialog = initChoseDialog(activity);
			mActivity = activity;
		}

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_single_chose,
				null);

		TextView textViewTitle = (TextView) dialogLayout.findViewById(R.id.textView_title);
		textViewTitle.setVisibility(View.GONE);


		ListView lvItem = (ListView) dialogLayout.findViewById(R.id.xListView);
		// An empty selection string means no row shows the selected icon.
		final DialogAdapter adapter = new DialogAdapter(contentArrays, "");
		lvItem.setAdapter(adapter);
		lvItem.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					listener.onItemClick(parent, view, position, id);
				}
			}
		});

		mDialog.setContentView(dialogLayout);
		mDialog.show();
	}

	/**
	 * Sets up the window once for a cached dialog: no title, background shape, centred, reduced
	 * width, cancelable by Back or an outside touch. Callers replace the content view this method
	 * sets before showing.
	 */
	private static Dialog initChoseDialog(Activity activity) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);

		// 去掉标题部份
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_single_chose,
				null);

		ListView lvItem = (ListView) dialogLayout.findViewById(R.id.xListView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setBackgroundDrawableResource(R.drawable.shape_dialog_bg_normal);

		// 设置显示位置
		params.x = 0;
		params.y = 0;
		params.width = params.width - 300;
		// 居中显示
		params.gravity = Gravity.CENTER;
		// 更新参数
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(dialogLayout);
		return dialog;
	}
}
