// Stand-in for XXPermissions (replacement written for this build): an invisible fragment that asks
// for the permissions (overlay settings screen first, then the runtime permission dialog) and
// reports the resulting state.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {

    private static final int REQUEST_SPECIAL = 1025;
    private static final int REQUEST_RUNTIME = 1026;

    private List<String> permissions = new ArrayList<>();
    private OnPermissionCallback callback;
    private boolean started;

    public PermissionFragment() {
    }

    void setRequest(List<String> permissions, OnPermissionCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (started) {
            return;
        }
        started = true;
        requestSpecial();
    }

    /**
     * Only SYSTEM_ALERT_WINDOW gets a settings screen in this stub, and only the first missing
     * one, whereas the library opens a dedicated settings page for each special permission it
     * knows, such as MANAGE_EXTERNAL_STORAGE.
     */
    private void requestSpecial() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        for (String p : permissions) {
            if (XXPermissions.isSpecial(p) && !XXPermissions.isGranted(activity, p)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                try {
                    startActivityForResult(intent, REQUEST_SPECIAL);
                    return;
                } catch (RuntimeException e) {
                    break;
                }
            }
        }
        requestRuntime();
    }

    private void requestRuntime() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        List<String> runtime = new ArrayList<>();
        for (String p : permissions) {
            if (!XXPermissions.isSpecial(p) && !XXPermissions.isGranted(activity, p)) {
                runtime.add(p);
            }
        }
        if (runtime.isEmpty()) {
            finish(false);
            return;
        }
        requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SPECIAL) {
            return;
        }
        // The settings screen applies the change a moment after it closes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                requestRuntime();
            }
        }, 300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        if (requestCode == REQUEST_RUNTIME) {
            finish(true);
        }
    }

    private void finish(boolean asked) {
        Activity activity = getActivity();
        OnPermissionCallback cb = callback;
        callback = null;
        if (activity != null && cb != null) {
            XXPermissions.report(activity, permissions, cb, asked);
        }
        if (getFragmentManager() != null && isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
