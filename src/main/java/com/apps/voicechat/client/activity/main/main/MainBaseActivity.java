package com.apps.voicechat.client.activity.main.main;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;

/**
 * Base of the main screen: the agreement check for a main screen opened without the splash, and
 * permission answers handed on to PermissionManager.
 */
public abstract class MainBaseActivity extends AppCompatActivity {

    private static final String TAG = "MainBaseActivity";

    /**
     * Same flow as SplashActivityTX.checkAppAgreement: until the flag is saved the agreement
     * dialog shows; declining closes the screen, accepting starts the SDKs and saves the flag
     * (the main screen is already open, so nothing follows).
     */
    public void checkAppAgreement() {
        LogUtils.e(TAG, "checkAppAgreement() ");
        if (!PersistTool.getBoolean("checkAppAgreement", false)) {
            SplashActivityTX.showAgreementDialog(this, new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionManager.getInstance().onActivityResult(this, requestCode);
    }
}
