// Stand-in for XXPermissions (replacement written for this build): checks permissions with
// checkSelfPermission (SYSTEM_ALERT_WINDOW with Settings.canDrawOverlays) and asks the platform for
// the missing ones from the activity: the overlay settings screen for SYSTEM_ALERT_WINDOW, then
// Activity.requestPermissions for runtime permissions. The result reflects the granted state
// afterwards.
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        if (names != null) {
            for (String p : names) {
                if (p != null && !permissions.contains(p)) {
                    permissions.add(p);
                }
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (context == null || permissions.isEmpty()) {
            return;
        }
        List<String> denied = denied(context, permissions);
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissions), true);
            }
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            report(context, permissions, callback, false);
            return;
        }
        Activity activity = (Activity) context;
        PermissionFragment fragment = new PermissionFragment();
        fragment.setRequest(new ArrayList<>(permissions), callback);
        activity.getFragmentManager().beginTransaction()
                .add(fragment, "XXPermissions" + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... names) {
        return names != null && denied(context, Arrays.asList(names)).isEmpty();
    }

    static boolean isSpecial(String permission) {
        // Only the overlay permission counts as special in this stub; the library treats several
        // more, such as MANAGE_EXTERNAL_STORAGE, as special.
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
        }
        // Every other permission goes through checkSelfPermission in this stub, including the ones
        // the library checks in its own way.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static List<String> denied(Context context, List<String> names) {
        List<String> out = new ArrayList<>();
        for (String p : names) {
            if (!isGranted(context, p)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Tells the callback the current state of the requested permissions. */
    static void report(Context context, List<String> requested, OnPermissionCallback callback, boolean asked) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : requested) {
            if (isGranted(context, p)) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        boolean never = false;
        if (asked && context instanceof Activity) {
            for (String p : denied) {
                if (!isSpecial(p) && !((Activity) context).shouldShowRequestPermissionRationale(p)) {
                    never = true;
                }
            }
        }
        callback.onDenied(denied, never);
    }
}
