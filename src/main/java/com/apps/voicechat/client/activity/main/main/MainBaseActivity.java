package com.apps.voicechat.client.activity.main.main;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.apps.voicechat.client.app.AppSdksManager;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.ToastUtil;

/**
 * Base of the main screen: the agreement check for a main screen opened without the splash, and
 * permission answers handed on to PermissionManager.
 */
public abstract class MainBaseActivity extends AppCompatActivity {

    private static final String TAG = "MainBaseActivity";

    /**
     * Same flow as SplashActivityTX.checkAppAgreement: until the flag is saved the agreement
     * dialog shows; declining closes the screen, accepting starts the SDKs and saves the flag.
     */
    public void checkAppAgreement() {
        LogUtils.e(TAG, "checkAppAgreement() ");
        boolean hasAgreement = PersistTool.getBoolean("checkAppAgreement", false);
        if (!hasAgreement) {
            String copyStr = "感谢您选择使用语音聊天！在使用我们的服务前，请你阅读<a href='https://privacy.example/privacy_policy.html'>《隐私保护指引》</a>和<a href='https://privacy.example/privacy_agreement.html'>《服务许可协议》</a>的全部内容，了解您的个人信息的使用情况与自和选择的权利。<br>我们将严格按照协议指引为您提供服务，并以先进的安全的技术全天候为您 的隐私保驾护航。";
            EaseDialogUtil.showAgreementDialog(this, copyStr, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.show("你选择拒绝，很遗憾我们将无法为您提供服务。");
                    MainBaseActivity.this.finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppSdksManager.getInstance().initSdks();
                    PersistTool.saveBoolean("checkAppAgreement", true);
                }
            }, false);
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
