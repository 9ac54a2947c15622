/*
 * Lazy singleton with no state of its own: every action takes the Application object as context,
 * builds an intent and hands it to startSafely, which adds FLAG_ACTIVITY_NEW_TASK and turns a
 * missing target into a toast. Sends aimed at one app check that it is installed first, so the
 * user gets a specific message instead of an empty chooser.
 */
package com.apps.voicechat.client.util.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.manager.DiscoClipboardManager;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends text out of the app through system intents: the clipboard, the share sheet, a named app
 * (Weibo, QQ, WeChat) or the app store page. Everything starts from the Application context in a
 * new task, so no screen is needed.
 */
public class CMSendActionHelper {

	private static final String TAG = "CMSendActionHelper";
	private static final String PACKAGE_WEIXIN = "com.tencent.mm";
	private static final String PACKAGE_QQ = "com.tencent.mobileqq";
	private static final String PACKAGE_SINA_WEIBO = "com.sina.weibo";

	private static CMSendActionHelper mInstance;

	/**
	 * Double-checked creation; the helper keeps no per-call state, so all callers share one
	 * instance.
	 */
	public static CMSendActionHelper getInstance() {
		if (mInstance == null) {
			synchronized (CMSendActionHelper.class) {
				if (mInstance == null) {
					mInstance = new CMSendActionHelper();
				}
			}
		}
		return mInstance;
	}

	private Context getContext() {
		// An Application context cannot start an activity inside an existing task, which is why
		// every start below adds FLAG_ACTIVITY_NEW_TASK.
		return VoiceChatApplication.getInstance();
	}

	/**
	 * Puts the text on the clipboard and says so.
	 */
	public void sendTextToCopy(String text) {
		// Delegates entirely; whether a message is shown is decided by the clipboard manager.
		DiscoClipboardManager.getInstance().copyText(text);
	}

	private Intent buildTextIntent(String text) {
		// Plain-text ACTION_SEND used by every text action; callers wrap it in a chooser or
		// restrict it to a package.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	/**
	 * The system share sheet with the title on top.
	 */
	public void sendText(String text, String title) {
		Intent chooser = Intent.createChooser(buildTextIntent(text), title);
		startSafely(chooser, "没有可以分享的应用");
	}

	/**
	 * The share sheet without WeChat (WeChat does not take plain text from other apps).
	 */
	public void sendTextNOWeichat(String text, String title) {
		Intent send = buildTextIntent(text);
		Intent chooser = Intent.createChooser(send, title);
		// EXTRA_EXCLUDE_COMPONENTS is honoured only from API 24, so older devices get the full
		// chooser.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			List<ComponentName> excluded = new ArrayList<>();
			// The inner send intent is queried, not the chooser, to find which activities of the
			// excluded package would take plain text.
			List<ResolveInfo> targets = getContext().getPackageManager().queryIntentActivities(send, 0);
			if (targets != null) {
				for (ResolveInfo info : targets) {
					if (info.activityInfo != null && PACKAGE_WEIXIN.equals(info.activityInfo.packageName)) {
						excluded.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
					}
				}
			}
			// When the package is not installed the list is empty and no extra is added; the extra
			// must be a Parcelable array.
			if (!excluded.isEmpty()) {
				chooser.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excluded.toArray(new Parcelable[0]));
			}
		}
		startSafely(chooser, "没有可以分享的应用");
	}

	public void sendTextToSinaWeibo(String text) {
		sendTextToPackage(text, PACKAGE_SINA_WEIBO, "请先安装微博");
	}

	public void sendTextToQQ(String text) {
		sendTextToPackage(text, PACKAGE_QQ, "请先安装QQ");
	}

	private void sendTextToPackage(String text, String packageName, String notInstalledTips) {
		// Checking installation first gives the specific toast before any intent is built.
		if (!isAppInstalled(packageName)) {
			ToastUtil.show(notInstalledTips);
			return;
		}
		Intent intent = buildTextIntent(text);
		// setPackage limits resolution to that package, so no chooser appears; if the package has
		// no plain-text receiver, startSafely catches the failure and shows the same tip.
		intent.setPackage(packageName);
		startSafely(intent, notInstalledTips);
	}

	/**
	 * Opens WeChat's main screen, e.g. after a number or text was copied for pasting there.
	 */
	public void checkOpenWeixinApp() {
		// Null when the package is missing or has no launcher activity.
		Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(PACKAGE_WEIXIN);
		if (intent == null) {
			ToastUtil.show("请先安装微信");
			return;
		}
		startSafely(intent, "请先安装微信");
	}

	/**
	 * The store page of the package; without any store the web page of the listing is opened.
	 */
	public void openAppDetailOnMarket(String packageName, String appName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// Added here because this first start bypasses startSafely.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtils.e(TAG, "openAppDetailOnMarket() no market for " + appName);
			// Fallback web listing for the same package id; if nothing handles that either, the
			// toast names the app for a manual search.
			Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			startSafely(web, "没有找到应用市场，请手动搜索 " + appName);
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an unknown package, which maps to false.
	 */
	private boolean isAppInstalled(String packageName) {
		try {
			getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Only ActivityNotFoundException is caught; any other exception from startActivity still
	 * reaches the caller.
	 */
	private void startSafely(Intent intent, String failTips) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtils.e(TAG, "startSafely() " + e);
			ToastUtil.show(failTips);
		}
	}
}
