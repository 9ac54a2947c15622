/*
 * Every public call ends in showToast. It drops empty text, then shows the toast at once on the
 * main thread, or posts it to mMainHandler when called from any other thread.
 */
package com.apps.voicechat.client.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.apps.voicechat.client.app.VoiceChatApplication;

/**
 * Short messages shown with the Application context, so they need no screen and can be called
 * from any thread: a call off the main thread is posted to it.
 */
public class ToastUtil {

	/**
	 * Bound to the main looper when the class loads, so posts from any thread run on the main
	 * thread.
	 */
	private static final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static void show(String message) {
		showToast(message, Toast.LENGTH_SHORT);
	}

	public static void showLongTime(String message) {
		showToast(message, Toast.LENGTH_LONG);
	}

	/**
	 * Shows the message, or the fallback text when the message is empty.
	 */
	public static void showError(String message, String defaultMessage) {
		// When the fallback is empty as well, nothing is shown.
		show(TextUtils.isEmpty(message) ? defaultMessage : message);
	}

	public static void showNetError() {
		show("网络不可用，请检查网络设置");
	}

	private static void showToast(final String message, final int duration) {
		// Nothing to say for an empty message.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		// A Toast needs a looper thread; comparing loopers tells whether this call is already on
		// the main one.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(VoiceChatApplication.getInstance(), message, duration).show();
		} else {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(VoiceChatApplication.getInstance(), message, duration).show();
				}
			});
		}
	}
}
