/*
 * Reads and writes the system clipboard through the application context from VoiceChatApplication.
 * Below Honeycomb it uses the text-only android.text clipboard; on newer versions it reads the
 * primary clip's items and writes a plain-text ClipData. The singleton holds no state, so its
 * methods only forward to the platform service.
 */
package com.apps.voicechat.client.manager;

import android.content.ClipData;
import android.content.ClipData.Item;
import android.content.Context;
import android.text.TextUtils;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DiscoClipboardManager {
	
	private static final String TAG = "DiscoClipboardManager";
	private static DiscoClipboardManager mInstance;

	public static DiscoClipboardManager getInstance() {
		if (mInstance == null) {
			synchronized (DiscoClipboardManager.class) {
				// Checked again inside the lock so that two threads arriving together create only
				// one instance.
				if (mInstance == null) {
					mInstance = new DiscoClipboardManager();
				}
			}
		}
		return mInstance;
	}
  
	/**
	 * 取得现在复制的文字
	 */
	public String getNowCopyText() {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) VoiceChatApplication
					.getInstance().getSystemService(
							Context.CLIPBOARD_SERVICE);
			return clipboard.getText().toString();
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) VoiceChatApplication
					.getInstance().getSystemService(
							Context.CLIPBOARD_SERVICE);
			// Returns null when the clip is missing, empty, or its first item yields no text; only
			// the first item is read.
			if (clipboard.getPrimaryClip() != null
					&& clipboard.getPrimaryClip().getItemCount() > 0) {
				Item item = clipboard.getPrimaryClip().getItemAt(0);
				if (item != null) {
					// coerceToText also turns URI and intent items into text, so non-text clips
					// can still produce a string.
					CharSequence str = item.coerceToText(VoiceChatApplication
							.getInstance());
					if (str != null) {
						return str.toString();
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 取得现在复制的文字
	 */
	public List<String> getNowCopyTexts() {
		// Unlike getNowCopyText, this uses the android.content clipboard with no version check.
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) VoiceChatApplication
				.getInstance().getSystemService(
						Context.CLIPBOARD_SERVICE);
		List<String> allCopyString = new ArrayList<String>();
		if (clipboard.getPrimaryClip() != null
				&& clipboard.getPrimaryClip().getItemCount() > 0) {
			int size = clipboard.getPrimaryClip().getItemCount();
			LogUtils.e(TAG, "getNowCopyTexts()" + " size=" + size);
			for (int i = 0; i < size; i++) {
				Item item = clipboard.getPrimaryClip().getItemAt(i);
				CharSequence str = item.coerceToText(VoiceChatApplication
						.getInstance());
				// Null and empty items are skipped, so the list may be shorter than the item
				// count; an empty clipboard gives an empty list, never null.
				if(!TextUtils.isEmpty(str)){
					allCopyString.add(str.toString());
				}
			}
		}
		return allCopyString;
	}

	/***
	 * 輸入自己要複製的文字，再將他貼在剪貼簿上面
	 */
	public void copyText(String msg) {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) VoiceChatApplication
					.getInstance().getSystemService(
							Context.CLIPBOARD_SERVICE);
			clipboard.setText(msg);

		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) VoiceChatApplication
					.getInstance().getSystemService(
							Context.CLIPBOARD_SERVICE);
			// The label is only the clip's description; the copied content is msg.
			ClipData clip = android.content.ClipData.newPlainText("readMaster",
					msg);
			clipboard.setPrimaryClip(clip);
		}
		
		// The toast shows on both branches once the text has been set.
		ToastUtil.show("复制成功");
	}

}
