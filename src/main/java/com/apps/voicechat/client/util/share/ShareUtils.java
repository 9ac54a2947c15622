/*
 * Lazy singleton that turns a file path into an ACTION_SEND intent with a readable Uri and a mime
 * type guessed from the extension, then starts it through the chooser or aims it at a fixed
 * activity inside one app. Product shares build a text intent with a title and a detail link
 * instead. Calls given an Activity start inside its task, calls on the Application context get
 * FLAG_ACTIVITY_NEW_TASK in startSafely, and a missing file or target ends in a toast.
 */
package com.apps.voicechat.client.util.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.bean.ProductInfo;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import java.io.File;
import java.util.Locale;

/**
 * Shares files and works through the system: the share sheet, or straight to WeChat or QQ by their
 * share screens. Files go out as content:// Uris of the app's FileProvider (authority
 * "<package>.fileprovider", paths in res/xml/core_file_paths.xml).
 */
public class ShareUtils {

	private static final String TAG = "ShareUtils";
	private static final String PACKAGE_WEIXIN = "com.tencent.mm";
	/**
	 * Explicit activity names inside the target apps; if an installed version lacks one,
	 * startActivity fails and startSafely shows the install toast.
	 */
	private static final String WEIXIN_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
	private static final String WEIXIN_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	private static final String PACKAGE_QQ = "com.tencent.mobileqq";
	private static final String QQ_FRIEND_UI = "com.tencent.mobileqq.activity.JumpActivity";
	/**
	 * Same page as the share dialog's copied link.
	 */
	private static final String PRODUCT_DETAIL_URL = "https://app.example/product_detail?productId=";

	private static ShareUtils mInstance;

	public static ShareUtils getInstance() {
		if (mInstance == null) {
			synchronized (ShareUtils.class) {
				if (mInstance == null) {
					mInstance = new ShareUtils();
				}
			}
		}
		return mInstance;
	}

	private Context getContext() {
		return VoiceChatApplication.getInstance();
	}

	/**
	 * The system share sheet with the file.
	 */
	public void shareFileToSystem(Activity activity, String filePath) {
		// A null intent means the file check already showed its toast, so nothing more is done.
		Intent send = buildFileIntent(activity, filePath);
		if (send == null) {
			return;
		}
		startSafely(activity, Intent.createChooser(send, "分享"), "没有可以分享的应用");
	}

	/**
	 * The file to a WeChat friend. The title goes along as the text; the cover image link is
	 * only used by WeChat's own SDK, which is not part of this build.
	 */
	public void shareFileToWXFriend(String title, String filePath, String imageUrl) {
		// imageUrl is only logged and goes nowhere else.
		LogUtils.e(TAG, "shareFileToWXFriend() imageUrl=" + imageUrl);
		if (!isAppInstalled(PACKAGE_WEIXIN)) {
			ToastUtil.show("请先安装微信");
			return;
		}
		// Built with the Application context, so startSafely will add FLAG_ACTIVITY_NEW_TASK.
		Intent send = buildFileIntent(getContext(), filePath);
		if (send == null) {
			return;
		}
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.setComponent(new ComponentName(PACKAGE_WEIXIN, WEIXIN_FRIEND_UI));
		startSafely(getContext(), send, "请先安装微信");
	}

	/**
	 * An audio file to a QQ friend.
	 */
	public void shareFileToQQFriendMp3(Activity activity, String filePath) {
		if (!isAppInstalled(PACKAGE_QQ)) {
			ToastUtil.show("请先安装QQ");
			return;
		}
		Intent send = buildFileIntent(activity, filePath);
		if (send == null) {
			return;
		}
		// Overrides the extension-based type, so any file is offered as audio.
		send.setType("audio/*");
		send.setComponent(new ComponentName(PACKAGE_QQ, QQ_FRIEND_UI));
		startSafely(activity, send, "请先安装QQ");
	}

	/**
	 * The work's title and link to a WeChat friend.
	 */
	public void shareProductInfoWXFriend(ProductInfo productInfo) {
		shareProductToWeixin(productInfo, WEIXIN_FRIEND_UI);
	}

	/**
	 * The work's title and link to the WeChat moments.
	 */
	public void shareProductInfoWXTimeLine(ProductInfo productInfo) {
		shareProductToWeixin(productInfo, WEIXIN_TIMELINE_UI);
	}

	private void shareProductToWeixin(ProductInfo productInfo, String shareUi) {
		if (productInfo == null) {
			return;
		}
		if (!isAppInstalled(PACKAGE_WEIXIN)) {
			ToastUtil.show("请先安装微信");
			return;
		}
		// A null or empty title falls back to a fixed app name, so the subject and the text are
		// never blank.
		String title = TextUtils.isEmpty(productInfo.getProductTitle()) ? "语音聊天" : productInfo.getProductTitle();
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// The text is the title, a newline, then the detail link ending in the product id.
		send.putExtra(Intent.EXTRA_TEXT, title + "\n" + PRODUCT_DETAIL_URL + productInfo.getProductId());
		send.setComponent(new ComponentName(PACKAGE_WEIXIN, shareUi));
		startSafely(getContext(), send, "请先安装微信");
	}

	/**
	 * ACTION_SEND with the file as a stream and its mime type; null (with a toast) when the file
	 * is missing.
	 */
	private Intent buildFileIntent(Context context, String filePath) {
		// Rejects a null, empty or nonexistent path before any Uri work.
		if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
			ToastUtil.show("文件不存在");
			return null;
		}
		File file = new File(filePath);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			} catch (IllegalArgumentException e) {
				LogUtils.e(TAG, "buildFileIntent() " + e);
				ToastUtil.show("文件无法分享");
				return null;
			}
		} else {
			// Older versions accept a plain file Uri.
			uri = Uri.fromFile(file);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType(getMimeType(file));
		send.putExtra(Intent.EXTRA_STREAM, uri);
		// Lets the receiving app open the content Uri.
		send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return send;
	}

	private String getMimeType(File file) {
		String name = file.getName();
		// The text after the last dot is the extension: song.MP3 gives mp3, and archive.tar.gz
		// gives gz.
		int dot = name.lastIndexOf('.');
		if (dot >= 0) {
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
			if (!TextUtils.isEmpty(type)) {
				return type;
			}
		}
		// A name with no dot, or an extension MimeTypeMap does not know, yields the wildcard type
		// and leaves the choice to the receivers.
		return "*/*";
	}

	private boolean isAppInstalled(String packageName) {
		try {
			getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void startSafely(Context context, Intent intent, String failTips) {
		// An Activity starts the target in its own task; any other context needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtils.e(TAG, "startSafely() " + e);
			ToastUtil.show(failTips);
		}
	}
}
