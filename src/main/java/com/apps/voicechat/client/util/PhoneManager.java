/*
 * One lazily created instance serves the whole app and reaches Android through the Application
 * context. The version lookups read this package's PackageInfo and fall back to BuildConfig.
 * playMediaRaw and stopMediaRaw share mRawPlayer, so at most one raw sound plays, and each
 * finished or replaced player is released. callDial hands the number to a dialer screen and shows
 * a toast when that fails.
 */
package com.apps.voicechat.client.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.apps.voicechat.client.BuildConfig;
import com.apps.voicechat.client.app.ad.AdsMangers;
import com.apps.voicechat.client.app.VoiceChatApplication;

/**
 * Device-side helpers: network state, this app's version, short raw sounds and the dialer.
 */
public class PhoneManager {

	private static final String TAG = "PhoneManager";
	private static PhoneManager mInstance;

	/**
	 * The sound that playMediaRaw is playing; a new call stops it first.
	 */
	private MediaPlayer mRawPlayer;

	/**
	 * The instance is created on the first call; the lock keeps two threads from each building
	 * one.
	 */
	public static PhoneManager getInstance() {
		if (mInstance == null) {
			synchronized (PhoneManager.class) {
				if (mInstance == null) {
					mInstance = new PhoneManager();
				}
			}
		}
		return mInstance;
	}

	private Context getContext() {
		return VoiceChatApplication.getInstance();
	}

	/**
	 * True while some network is connected or connecting: AdsMangers' test.
	 */
	public boolean checkNetworkEnable() {
		return AdsMangers.isNetworkConnected();
	}

	private PackageInfo getMyPackageInfo() {
		try {
			return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e(TAG, "getMyPackageInfo() " + e);
			return null;
		}
	}

	/**
	 * The installed versionCode; the build's own value if the package cannot be read.
	 */
	public int getMyAppVersionCode() {
		PackageInfo info = getMyPackageInfo();
		return info != null ? info.versionCode : BuildConfig.VERSION_CODE;
	}

	/**
	 * The installed versionName, e.g. "4.1.2"; the build's own value if the package cannot be
	 * read.
	 */
	public String getMyAppVersionName() {
		PackageInfo info = getMyPackageInfo();
		return info != null && !TextUtils.isEmpty(info.versionName) ? info.versionName : BuildConfig.VERSION_NAME;
	}

	/**
	 * Plays a sound from res/raw once. The listener hears the end of the sound; the player is
	 * released after it.
	 */
	public void playMediaRaw(int rawRes, final MediaPlayer.OnCompletionListener listener) {
		// Stops and releases any earlier sound first, so sounds never overlap.
		stopMediaRaw();
		// create returns a player that is already prepared, or null when the resource cannot be
		// played; in that case nothing plays and the listener is never called.
		final MediaPlayer player = MediaPlayer.create(getContext(), rawRes);
		if (player == null) {
			LogUtils.e(TAG, "playMediaRaw() cannot open raw " + rawRes);
			return;
		}
		mRawPlayer = player;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (listener != null) {
					listener.onCompletion(mp);
				}
				// The field is cleared only if no newer sound has replaced this player in the
				// meantime.
				if (mRawPlayer == player) {
					mRawPlayer = null;
				}
				mp.release();
			}
		});
		player.start();
	}

	private void stopMediaRaw() {
		if (mRawPlayer != null) {
			// stop throws IllegalStateException in some player states; the player is released
			// either way.
			try {
				mRawPlayer.stop();
			} catch (IllegalStateException e) {
				LogUtils.e(TAG, "stopMediaRaw() " + e);
			}
			mRawPlayer.release();
			mRawPlayer = null;
		}
	}

	/**
	 * Opens the dialer with the number filled in; the user still presses call.
	 */
	public void callDial(String phone) {
		if (TextUtils.isEmpty(phone)) {
			// The toast says that there is no phone number.
			ToastUtil.show("没有电话号码");
			return;
		}
		// ACTION_DIAL only fills in the number, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Starting an activity from the Application context needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Shown when no installed app handles the dial intent.
			ToastUtil.show("没有找到拨号应用");
		}
	}
}
