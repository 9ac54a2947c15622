/*
 * Subclasses get the MainDataTool callbacks with defaults: main data is ignored, a coupon opens
 * the VIP page, and an update bean goes to UpdateDialog. Permission answers and activity results
 * pass on to PermissionManager after the framework's own handling.
 */
package com.apps.voicechat.client.activity.main.main;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.voicechat.client.activity.main.main.maindata.MainDataTool;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.bean.MainDataInfo;
import com.apps.voicechat.client.bean.UpdateAppBean;
import com.apps.voicechat.client.bean.VipCouponInfo;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.view.UpdateDialog;

/**
 * Base of the main screen: the agreement check for a main screen opened without the splash,
 * permission answers handed on to PermissionManager, and the start-up update and VIP coupon prompts
 * from MainDataTool.
 */
public abstract class MainBaseActivity extends AppCompatActivity implements MainDataTool.MainDataToolListener {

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
        // Called after super so fragments get their answers first; PermissionManager then receives
        // every request code and has to ignore the ones it did not start.
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is passed on, not resultCode or data, and every result goes there
        // whatever its code.
        PermissionManager.getInstance().onActivityResult(this, requestCode);
    }

    /**
     * Empty by default; a subclass overrides it to use the main data.
     */
    @Override
    public void onGetMainDataInfo(MainDataInfo mainDataInfo) {
    }

    /** Opens the VIP page with the served coupon, unless this screen is already closing. */
    @Override
    public void onGetMainVipCouponInfo(VipCouponInfo vipCouponInfo) {
        if (!isFinishing()) {
            OpenVipActivity.startActivity(this, vipCouponInfo);
        }
    }

    /** Shows the update prompt; UpdateDialog.checkShow decides (switched on, newer, screen not closing). */
    @Override
    public void onGetUpdateAppBean(UpdateAppBean updateAppBean) {
        new UpdateDialog(this, updateAppBean).checkShow();
    }
}
