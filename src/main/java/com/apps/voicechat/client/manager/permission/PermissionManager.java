/*
 * Runs one permission request at a time through the singleton's fields. requestPermissions sorts
 * its input into runtime permissions still missing, the all-files-access page, or notifications
 * that cannot be asked for. It answers at once when nothing is needed; otherwise it stores the
 * request and hands it to the system. The settings page reports back through onActivityResult,
 * which may then go on to the runtime dialog, and the dialog reports through
 * onRequestPermissionsResult. finishRequest is the single exit: it removes the banner, clears the
 * state and calls the listener once.
 */
package com.apps.voicechat.client.manager.permission;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.apps.voicechat.client.util.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions on behalf of a screen and answers once through a listener. While
 * the system asks, a banner on top of the screen shows why each permission is needed.
 * <p>
 * The system's answer reaches this class through the screen: the app's base activities
 * (BaseSwipeBackActivity, MainBaseActivity) hand on their onRequestPermissionsResult and
 * onActivityResult. Permissions already held are answered at once.
 * <p>
 * Besides real permissions the callers name two special ones: "android.permission.NOTIFICATION_SERVICE"
 * means notifications are allowed (POST_NOTIFICATIONS from Android 13), and MANAGE_EXTERNAL_STORAGE
 * is granted on the system's all-files-access settings page. Read/write external storage no longer
 * grant anything from Android 13 and count as held there (the app keeps its files in its own
 * folders).
 */
public class PermissionManager {

    private static final String TAG = "PermissionManager";

    /**
     * Kept within the low 16 bits, which FragmentActivity requires of request codes.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0x5301;
    /**
     * Answered through onActivityResult when the user returns from the all-files-access page.
     */
    private static final int REQUEST_CODE_MANAGE_STORAGE = 0x5302;

    /**
     * Not a name the system knows; requestPermissions uses it only to recognise the notification
     * case.
     */
    private static final String PERMISSION_NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";
    private static final String PERMISSION_MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private static final String PERMISSION_POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    public interface PermissionListener {
        /**
         * @param isAllGranted    every permission asked for is held now
         * @param isDeniedForever some permission was refused with "don't ask again", so only the
         *                        app's settings page can grant it
         */
        void onPermissionResult(boolean isAllGranted, boolean isDeniedForever);
    }

    /**
     * All requests share this instance's fields, which is why only one can be under way at a time.
     */
    private static PermissionManager mInstance;

    /**
     * The one request under way; a new request first answers the old one as refused.
     */
    private Activity mActivity;
    private PermissionListener mListener;
    private String[] mRuntimePermissions;
    private boolean mNeedManageStorage;
    private View mExplainView;

    public static PermissionManager getInstance() {
        if (mInstance == null) {
            synchronized (PermissionManager.class) {
                if (mInstance == null) {
                    mInstance = new PermissionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Answers through the listener either right away or later from the result handlers; a null or
     * finishing activity gets no answer at all.
     */
    public void requestPermissions(Activity activity, List<PermissionExplainInfo> explainInfos, PermissionListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only one request is kept, so the earlier caller hears (false, false) before this one
        // starts.
        if (mListener != null) {
            LogUtils.e(TAG, "requestPermissions() an earlier request is dropped as refused");
            finishRequest(false, false);
        }

        // The set drops duplicates, e.g. storage named twice below Android 11, and keeps the order
        // in which permissions are given.
        Set<String> missing = new LinkedHashSet<>();
        boolean needManageStorage = false;
        boolean cannotAsk = false;
        if (explainInfos != null) {
            for (PermissionExplainInfo info : explainInfos) {
                String permission = info.getPermission();
                // Entries with empty names are skipped, not asked for.
                if (TextUtils.isEmpty(permission)) {
                    continue;
                }
                if (PERMISSION_NOTIFICATION_SERVICE.equals(permission)) {
                    if (!areNotificationsEnabled(activity)) {
                        // 33 is Android 13, from which notifications are a runtime permission.
                        if (Build.VERSION.SDK_INT >= 33) {
                            missing.add(PERMISSION_POST_NOTIFICATIONS);
                        } else {
                            // Before Android 13 only the settings page can turn notifications on.
                            cannotAsk = true;
                        }
                    }
                } else if (PERMISSION_MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // From Android 11 this access is granted only on the settings page, not in
                        // the dialog; the flag stays false when access is already on.
                        needManageStorage = !Environment.isExternalStorageManager();
                    } else {
                        // Below Android 11 the same need is met by the two classic storage
                        // permissions.
                        addIfMissing(activity, missing, Manifest.permission.READ_EXTERNAL_STORAGE);
                        addIfMissing(activity, missing, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (Build.VERSION.SDK_INT >= 33
                        && (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                        || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))) {
                    // Only logged; nothing is added, so such an entry counts as held.
                    LogUtils.e(TAG, "requestPermissions() " + permission + " has no effect from Android 13");
                } else {
                    addIfMissing(activity, missing, permission);
                }
            }
        }

        // Checked first, so when notifications are off below Android 13 the answer is always
        // (false, true), even if other permissions are missing, and nothing is asked.
        if (cannotAsk) {
            if (listener != null) {
                listener.onPermissionResult(false, true);
            }
            return;
        }
        // E.g. only CAMERA named and already granted gives (true, false) at once, with no banner.
        if (missing.isEmpty() && !needManageStorage) {
            if (listener != null) {
                listener.onPermissionResult(true, false);
            }
            return;
        }

        // Stored before the system is asked, because both result handlers match on mActivity and
        // mListener.
        mActivity = activity;
        mListener = listener;
        mRuntimePermissions = missing.toArray(new String[0]);
        mNeedManageStorage = needManageStorage;
        showExplainView(activity, explainInfos);
        // The settings page goes first; onActivityResult then asks for any runtime permissions
        // that remain.
        if (mNeedManageStorage) {
            openManageStorageSettings(activity);
        } else {
            activity.requestPermissions(mRuntimePermissions, REQUEST_CODE_PERMISSIONS);
        }
    }

    /**
     * Handed on by the base activities; other request codes are not this class's.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // No listener means no request is under way, so a late or duplicate result is ignored.
        if (requestCode != REQUEST_CODE_PERMISSIONS || mListener == null) {
            return;
        }
        if (activity != mActivity) {
            // A recreated screen: the listener belongs to the destroyed one, so only let go of it.
            mListener = null;
            // finishRequest still removes the banner and clears the state; with the listener
            // already cleared, it calls nobody.
            finishRequest(false, false);
            return;
        }
        // Starts true only when every permission has a result; the loop turns it false on any
        // refusal. E.g. [CAMERA, RECORD_AUDIO] with [GRANTED, DENIED] gives false.
        boolean allGranted = permissions != null && grantResults != null && grantResults.length >= permissions.length;
        boolean deniedForever = false;
        if (permissions != null && grantResults != null) {
            // Bounded by both arrays, so a shorter result array cannot index out of range.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    // Refused without the system offering to explain again: only settings help.
                    if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                        deniedForever = true;
                    }
                }
            }
        }
        // An empty answer means the request was cancelled.
        if (grantResults == null || grantResults.length == 0) {
            allGranted = false;
        }
        // deniedForever can be true even when other permissions were granted; it only means at
        // least one needs the settings page.
        finishRequest(allGranted, deniedForever);
    }

    /**
     * Handed on by the base activities: the user is back from the all-files-access page.
     */
    public void onActivityResult(Activity activity, int requestCode) {
        if (requestCode != REQUEST_CODE_MANAGE_STORAGE || mListener == null) {
            return;
        }
        if (activity != mActivity) {
            // A recreated screen: the listener belongs to the destroyed one, so only let go of it.
            mListener = null;
            finishRequest(false, false);
            return;
        }
        // Read again on return, because the page gives back no result data; below Android 11 this
        // is always false.
        boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager();
        if (!granted) {
            finishRequest(false, false);
        } else if (mRuntimePermissions != null && mRuntimePermissions.length > 0) {
            mNeedManageStorage = false;
            activity.requestPermissions(mRuntimePermissions, REQUEST_CODE_PERMISSIONS);
        } else {
            finishRequest(true, false);
        }
    }

    private void finishRequest(boolean allGranted, boolean deniedForever) {
        // The listener is taken before the fields are cleared, so a new request started from
        // inside the callback finds a clean state and is not dropped as refused.
        PermissionListener listener = mListener;
        hideExplainView();
        mActivity = null;
        mListener = null;
        mRuntimePermissions = null;
        mNeedManageStorage = false;
        if (listener != null) {
            listener.onPermissionResult(allGranted, deniedForever);
        }
    }

    /**
     * Only missing permissions are collected, so granted ones never reach the dialog.
     */
    private void addIfMissing(Activity activity, Set<String> missing, String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            missing.add(permission);
        }
    }

    private boolean areNotificationsEnabled(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager counts as notifications being off.
        return nm != null && nm.areNotificationsEnabled();
    }

    private void openManageStorageSettings(Activity activity) {
        // The package URI opens this app's own entry on the all-files-access page.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_MANAGE_STORAGE);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "openManageStorageSettings() " + e);
            // With no such page on the device, the request ends as (false, true), which points the
            // caller to settings.
            finishRequest(false, true);
        }
    }

    /**
     * A banner over the top of the screen with each permission's title and reason.
     */
    private void showExplainView(Activity activity, List<PermissionExplainInfo> explainInfos) {
        // Removes any earlier banner first, so banners do not stack.
        hideExplainView();
        View content = activity.findViewById(android.R.id.content);
        // When the content view is not a FrameLayout, no banner is shown, but the request still
        // goes on.
        if (!(content instanceof FrameLayout) || explainInfos == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        for (PermissionExplainInfo info : explainInfos) {
            // The line is the title, then '：' and the reason when there is one; e.g. title "Mic"
            // and reason "voice chat" give "Mic：voice chat".
            String line = (info.getExplainTitle() == null ? "" : info.getExplainTitle())
                    + (TextUtils.isEmpty(info.getExplainContent()) ? "" : "：" + info.getExplainContent());
            // Empty and repeated lines are dropped, so entries with identical texts appear only
            // once.
            if (!TextUtils.isEmpty(line) && !lines.contains(line)) {
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText(TextUtils.join("\n", lines));
        banner.setTextColor(Color.WHITE);
        banner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        banner.setBackgroundColor(Color.parseColor("#E6333333"));
        // 12 dp converted to pixels for this screen; e.g. 36 px at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        banner.setPadding(padding, padding, padding, padding);
        // Full width, its own height and pinned to the top; added last, so it is drawn over the
        // page.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        ((FrameLayout) content).addView(banner, lp);
        mExplainView = banner;
    }

    private void hideExplainView() {
        if (mExplainView != null && mExplainView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mExplainView.getParent()).removeView(mExplainView);
        }
        // Cleared even when the view had no parent, so a stale reference is never kept.
        mExplainView = null;
    }
}
