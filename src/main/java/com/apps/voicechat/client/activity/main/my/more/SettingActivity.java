/*
 * Settings screen that shows the logged-in account's binding state and sends each row tap to the
 * matching flow. onCreate sets the layout, registers this activity on every row, caches the four
 * status TextViews and then calls refreshUI, which reads AppAcountCache and writes the labels.
 * refreshUI is called only there, so the labels show the cache as it was when the screen was
 * created. Taps branch on the same cached values: an unbound phone or wx opens LoginActivity in a
 * bind mode, the password row needs a bound phone first, and the logout text clears the account
 * and notifies listeners before closing.
 */
package com.apps.voicechat.client.activity.main.my.more;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.forget.ForgetPasswordActivity;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.account.logout.LogoutActivity;
import com.apps.voicechat.client.activity.main.my.AboutActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.event.MyHomeDataEvent;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class SettingActivity extends BaseProxyActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before refreshUI runs, since refreshUI writes to all four.
     */
    private TextView tv_phone, tv_wx, tv_pwd, tv_auth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);

        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_privacy).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_auth).setOnClickListener(this);
        findViewById(R.id.rl_logout).setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_wx).setOnClickListener(this);
        findViewById(R.id.rl_pwd).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);

        tv_phone = findViewById(R.id.tv_phone);
        tv_wx = findViewById(R.id.tv_wx);
        tv_pwd = findViewById(R.id.tv_pwd);
        tv_auth = findViewById(R.id.tv_auth);

        // Must come after the findViewById assignments above, because it writes to the four
        // TextViews.
        refreshUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;

            case R.id.rl_phone:
                // An empty or null phone counts as unbound, so the tap starts LoginActivity in
                // bind-phone mode; otherwise it only shows a toast.
                if (TextUtils.isEmpty(AppAcountCache.getLoginPhone())) {
                    LoginActivity.startLoginActivity(getActivity(), LoginActivity.INT_CODE_BIND_PHONE);
                } else {
                    ToastUtil.show("已经成功手机号，可以手机号登录");
                }
                break;
            case R.id.rl_wx:
                if (TextUtils.isEmpty(AppAcountCache.getLoginUserWxid())) {
                    LoginActivity.startLoginActivity(getActivity(), LoginActivity.INT_CODE_BIND_WX);
                } else {
                    ToastUtil.show("已经成功绑定微信，可以微信登录");
                }
                break;
            case R.id.rl_pwd:
                boolean isSetPassword = AppAcountCache.getLoginIsSetPassword();
                // Setting a password depends on a bound phone: without one the user is sent to
                // bind it, with a toast saying why; with one, ForgetPasswordActivity opens in
                // reset mode if a password exists and in set mode if not.
                if (TextUtils.isEmpty(AppAcountCache.getLoginPhone())) {
                    LoginActivity.startLoginActivity(getActivity(), LoginActivity.INT_CODE_BIND_PHONE);
                    ToastUtil.show("请先绑定手机号");
                } else {
                    ForgetPasswordActivity.startForgetPasswordActivity(getActivity(), isSetPassword ? ForgetPasswordActivity.CODE_RESET_PWD : ForgetPasswordActivity.CODE_SET_PWD);
                }
                break;
            case R.id.rl_auth:
                // Only statuses 1 and 2 give feedback; any other value, including 4, which
                // refreshUI labels as failed, leaves the tap silent.
                if (AppAcountCache.getAuthStatus() == 1) {
                    ToastUtil.show("审核中，请耐心等待");
                } else if (AppAcountCache.getAuthStatus() == 2) {
                    ToastUtil.show("审核通过，已经认证");
                }
                break;
            case R.id.rl_logout:
                ProxyActivityManager.getInstance().startActivity(getActivity(), LogoutActivity.class);
                break;
            case R.id.rl_about:
                ProxyActivityManager.getInstance().startActivity(getActivity(), AboutActivity.class);
                break;
            case R.id.tv_logout:
                // The account work runs only inside the listener passed to the dialog, not on the
                // tap itself.
                EaseDialogUtil.showConfirmDialog(getActivity(), "退出确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cache is cleared first, so anything reacting to the observer
                        // notification or to the event sees an account already logged out; this
                        // screen closes last.
                        AppAcountCache.logout();
                        UserNetController.mEaseObservable.notifyObservers();

                        MyHomeDataEvent event = new MyHomeDataEvent();
                        // The flag marks the main account data as changed for EventBus subscribers
                        // of MyHomeDataEvent.
                        event.setMainAcountDataChange(true);
                        EventBus.getDefault().post(event);

                        finish();
                    }
                });
                break;
            case R.id.rl_privacy:
                // The message is HTML with links to the two policy pages; of the two listeners,
                // the first closes this screen and the second stores checkAppAgreement as true in
                // PersistTool.
                EaseDialogUtil.showConfirmDialog(getActivity(),
                        "感谢您选择使用语音聊天！在使用我们的服务前，请你阅读<a href='https://app.voicechat.example/privacy_policy.html'>《隐私保护指引》</a>和<a href='https://app.voicechat.example/privacy_agreement.html'>《服务许可协议》</a>的全部内容，了解您的个人信息的使用情况与自和选择的权利。<br>我们将严格按照协议指引为您提供服务，并以先进的安全的技术全天候为您 的隐私保驾护航。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //已经同意
                        PersistTool.saveBoolean("checkAppAgreement", true);
                    }
                }, false);

                break;
            default:
                break;
        }
    }

    private void refreshUI() {
        // When no one is logged in nothing is written, so every label keeps its layout text.
        if (AppAcountCache.getLoginIsLogined()) {
            String phone = AppAcountCache.getLoginPhone();
            // An empty phone leaves tv_phone unchanged; otherwise it shows the string returned by
            // getPhonePointToShow, not the raw number.
            if (!TextUtils.isEmpty(phone)) {
                String secet = CMStringFormat.getPhonePointToShow(phone);
                tv_phone.setText(secet);
            }
            String wx = AppAcountCache.getLoginUserWxid();
            tv_wx.setText(TextUtils.isEmpty(wx) ? "绑定微信" : "已经绑定微信");
            boolean isSetPassword = AppAcountCache.getLoginIsSetPassword();
            tv_pwd.setText(isSetPassword ? "修改密码" : "设置密码");

            // Statuses 1, 4 and 2 map to labels; any other value leaves tv_auth as it was.
            if (AppAcountCache.getAuthStatus() == 1) {
                tv_auth.setText("审核中");
            } else if (AppAcountCache.getAuthStatus() == 4) {
                tv_auth.setText("审核失败");
            } else if (AppAcountCache.getAuthStatus() == 2) {
                tv_auth.setText("已经认证");
            }
        }
    }
}
