/*
 * Runs the phone plus SMS code login. The user asks for a code, and a 60-second countdown blocks
 * repeat requests. SMSSDK then checks the typed code before the presenter is asked to log in.
 * SMSSDK results are reposted to a main-looper Handler, which also drives the countdown ticks, so
 * max, mCodePhone and mSubmitting change on one thread only. mDestroyed and the unregister call in
 * onDestroy keep late results away from a view that is gone. Bind mode hides the login-channel
 * switch and the agreement.
 */
package com.apps.voicechat.client.activity.account.login.phone;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.account.login.phone.presenter.ILoginByPhonePresenter;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.manager.RichTextManager;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;

import java.util.Map;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

/**
 * 手机号＋短信验证码登录界面（未注册的手机号自动注册）；bind mode asks for a phone to bind to the
 * account that is logged in. The code is sent and checked by the SMS service; once it is
 * accepted the presenter logs in, and the reply goes to LoginActivity.
 */
public class LoginByPhoneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Country code passed to SMSSDK both when asking for a code and when checking one.
     */
    private static final String SMS_ZONE = "86";
    /**
     * Length of the countdown in seconds. It is also the value of max that means no countdown is
     * running.
     */
    private static final int COUNT_DOWN = 60;
    // Not 0: that is the code of posted Runnables, which removeMessages(MSG_TICK) would drop too.
    private static final int MSG_TICK = 3;
    /**
     * Both error codes differ from MSG_TICK, so removeMessages(MSG_TICK) leaves a pending error
     * message alone.
     */
    private static final int MSG_CODE_ERROR = 1;
    private static final int MSG_CODE_TOO_OFTEN = 2;

    /**
     * Set from outside. If it is still null when a code is accepted, no login starts.
     */
    private ILoginByPhonePresenter loginByPhonePresenter;

    /**
     * When true, the agreement is not asked for and the screen reads as binding a phone.
     */
    private boolean mIsBind = false;

    private EditText et_phone;
    private EditText et_code;
    private TextView tv_get_identifying_code;
    private CheckBox checkBox_agreement;
    private TextView tv_agreement;
    private Dialog mDialog;

    /** COUNT_DOWN means no countdown is running. */
    private int max = COUNT_DOWN;
    /** The phone the last code was asked for; null until a code is asked for. */
    private String mCodePhone;
    /** True while a typed code is being checked. */
    private boolean mSubmitting = false;
    private boolean mDestroyed = false;

    /**
     * Bound to the main looper, so ticks and SMS results run on the UI thread whichever thread
     * sends them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still arrive after onDestroy, or before initView has found the button;
            // both cases are ignored.
            if (mDestroyed || tv_get_identifying_code == null) {
                return;
            }
            switch (msg.what) {
                case MSG_TICK:
                    // Each tick lowers max by one and schedules the next tick one second later.
                    // requestCode shows 59, so the ticks show 58 down to 0, and the tick that
                    // takes max to -1 resets the button, about a minute in all.
                    max--;
                    if (max < 0) {
                        resetCountDown();
                        return;
                    }
                    tv_get_identifying_code.setText(String.format("%sS", max + ""));
                    sendEmptyMessageDelayed(MSG_TICK, 1000L);
                    break;
                // Either failure shows a toast and frees the button at once, so the user can ask
                // for a code again straight away.
                case MSG_CODE_ERROR:
                    ToastUtil.show("获取验证码失败");
                    resetCountDown();
                    break;
                case MSG_CODE_TOO_OFTEN:
                    ToastUtil.show("你的手机号获取验证码过于频繁");
                    resetCountDown();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * SMS results; only requests this screen made are acted on, since the SMS service delivers to every
     * handler that is registered.
     */
    private final EventHandler mSmsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(final int event, final int result, final Object data) {
            // The result is handed to the main thread, so onSmsEvent reads and changes the same
            // fields as clicks and ticks without locking.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSmsEvent(event, result, data);
                }
            });
        }
    };

    public void setLoginByPhonePresenter(ILoginByPhonePresenter loginByPhonePresenter) {
        this.loginByPhonePresenter = loginByPhonePresenter;
    }

    public void setIsBind(boolean isBind) {
        this.mIsBind = isBind;
        // Before the view exists only the flag is kept; initView applies it.
        if (mMainView != null) {
            applyBindMode();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_phone;
    }

    @Override
    public void initView(View mainView) {
        mainView.findViewById(R.id.rl_login_by_pwd).setOnClickListener(this);
        mainView.findViewById(R.id.rl_login_by_weichat).setOnClickListener(this);
        mainView.findViewById(R.id.tv_button_ok).setOnClickListener(this);

        et_phone = mainView.findViewById(R.id.edit_text_phone_no);
        et_code = mainView.findViewById(R.id.edit_text_code);
        CMAndroidViewUtil.setEditTextFocouseContentShowDeleteListener(et_phone, mainView.findViewById(R.id.textview_text_phone_no_delete));
        CMAndroidViewUtil.setEditTextFocouseContentShowDeleteListener(et_code, mainView.findViewById(R.id.textview_text_code_delete));

        tv_get_identifying_code = mainView.findViewById(R.id.tv_get_identifying_code);
        tv_get_identifying_code.setOnClickListener(this);

        tv_agreement = mainView.findViewById(R.id.tv_agreement_content);
        RichTextManager.getInstance().setText(getActivity(), tv_agreement,
                "已阅读并同意以下协议：<a href='https://app.login-portal.example/privacy_policy.html'>《隐私保护指引》</a>"
                        + "和<a href='https://app.login-portal.example/privacy_agreement.html'>《服务许可协议》</a>，未注册的账号将自动完成账号的注册。");
        checkBox_agreement = mainView.findViewById(R.id.checkBox_agreement);

        // SMSSDK registration is global, so this handler also receives events caused by other
        // screens; onSmsEvent filters them. It stays registered until onDestroy.
        SMSSDK.registerEventHandler(mSmsEventHandler);
        // Covers setIsBind having been called before the view existed.
        if (mIsBind) {
            applyBindMode();
        }
    }

    @Override
    public void onLazyLoad() {
        Bundle bundle = getArguments();
        // Bind mode can also come from the arguments: LoginActivity.INT_CODE_BIND_PHONE stored
        // under PARAM_INT_CODE switches it on.
        if (bundle != null && bundle.getInt(LoginActivity.PARAM_INT_CODE) == LoginActivity.INT_CODE_BIND_PHONE) {
            setIsBind(true);
        }
    }

    private void applyBindMode() {
        // Bind mode only works one way; setting the flag back to false leaves the views as they
        // are.
        if (!mIsBind) {
            return;
        }
        // INVISIBLE rather than GONE keeps the row's space in the layout.
        mMainView.findViewById(R.id.ll_switch_login_channel).setVisibility(View.INVISIBLE);
        TextView tv_chat_tips = mMainView.findViewById(R.id.tv_chat_tips);
        tv_chat_tips.setText("绑定手机号完成登录");
        Button tv_button_ok = mMainView.findViewById(R.id.tv_button_ok);
        tv_button_ok.setText("绑定手机号");
        checkBox_agreement.setVisibility(View.GONE);
        tv_agreement.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_login_by_pwd: {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof LoginActivity) {
                    ((LoginActivity) activity).showLoginByPwdFragment();
                }
            }
            break;
            case R.id.rl_login_by_weichat: {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof LoginActivity) {
                    ((LoginActivity) activity).showLoginByWeichatFragment();
                }
            }
            break;
            case R.id.tv_get_identifying_code:
                requestCode();
                break;
            case R.id.tv_button_ok:
                submitCode();
                break;
            default:
                break;
        }
    }

    private boolean checkAgreement() {
        // Bind mode skips the agreement. Otherwise an unticked box opens a confirm dialog whose
        // button only ticks the box; the submit is not resumed, so the user must tap again.
        if (mIsBind || checkBox_agreement.isChecked()) {
            return true;
        }
        EaseDialogUtil.showConfirmDialog(getActivity(), "请确认阅读了隐私保护和服务协议。", "拒绝", "同意", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox_agreement.setChecked(true);
                    }
                }, true);
        return false;
    }

    /** An empty or malformed phone number is refused with a toast. */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号码");
            return false;
        }
        if (!CMStringFormat.isChinaPhoneNo(phone)) {
            ToastUtil.show("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void requestCode() {
        String phone = et_phone.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.show("网络错误，请检查网络");
            return;
        }
        // max differs from COUNT_DOWN from the moment a code is asked for until the countdown ends
        // or a failure resets it, so a second request in that time is refused.
        if (max != COUNT_DOWN) {
            ToastUtil.show("请稍后尝试");
            return;
        }
        // max is lowered before SMSSDK answers, which blocks repeat requests and tells onSmsEvent
        // that this screen is waiting. The first tick is scheduled only once SMSSDK reports the
        // code as sent.
        max--;
        // Remembered so that a later submit and the check result can be tied to the number the
        // code went to.
        mCodePhone = phone;
        tv_get_identifying_code.setText(String.format("%sS", max + ""));
        SMSSDK.getVerificationCode(SMS_ZONE, phone);
    }

    private void submitCode() {
        // The agreement is checked first, so an unticked box stops the submit before any other
        // check runs.
        if (!checkAgreement()) {
            return;
        }
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.show("网络错误，请检查网络");
            return;
        }
        if (!checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入短信验证码");
            return;
        }
        // The code must have been asked for this same number; editing the phone after asking makes
        // the submit refuse.
        if (mCodePhone == null || !mCodePhone.equals(phone)) {
            ToastUtil.show("请先获取验证码");
            return;
        }
        // Marks that a check result from SMSSDK is expected by this screen; it stays true until
        // that result arrives.
        mSubmitting = true;
        // Kept in a field so the result handler, or onDestroy, can dismiss it.
        mDialog = EaseDialogUtil.showProgressDialog(getActivity(), "正在登录…", true);
        SMSSDK.submitVerificationCode(SMS_ZONE, phone, code);
    }

    private void onSmsEvent(int event, int result, Object data) {
        if (mDestroyed) {
            return;
        }
        LogUtils.e(TAG, "afterEvent() event=" + event + " result=" + result);
        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
            // Only while this screen waits for its own code.
            if (mCodePhone == null || max == COUNT_DOWN) {
                return;
            }
            // A failed request and a too-frequent answer (data is TRUE) both reset the countdown
            // through the Handler; any other success starts the ticks. Removing pending ticks
            // first keeps a duplicate success from starting a second chain, which would count down
            // twice as fast.
            if (result != SMSSDK.RESULT_COMPLETE) {
                mHandler.sendEmptyMessage(MSG_CODE_ERROR);
            } else if (Boolean.TRUE.equals(data)) {
                mHandler.sendEmptyMessage(MSG_CODE_TOO_OFTEN);
            } else {
                mHandler.removeMessages(MSG_TICK);
                mHandler.sendEmptyMessageDelayed(MSG_TICK, 1000L);
            }
        } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
            if (!mSubmitting) {
                return;
            }
            // The number used is the one the code was requested for, not the field's current text;
            // submitCode already required the two to be equal.
            String phone = mCodePhone;
            // A successful result whose data names another phone is left for the screen that
            // asked. Failures, and results without a phone in data, are taken as this screen's.
            if (result == SMSSDK.RESULT_COMPLETE && data instanceof Map && ((Map) data).get("phone") != null
                    && !String.valueOf(((Map) data).get("phone")).equals(phone)) {
                // Another screen's check.
                return;
            }
            // Cleared before the login starts, so any further check result is ignored.
            mSubmitting = false;
            EaseDialogUtil.destoryDialog(mDialog);
            if (result != SMSSDK.RESULT_COMPLETE) {
                ToastUtil.show("验证码错误，请重新输入");
                return;
            }
            if (loginByPhonePresenter != null) {
                // The code is read from the field again at this moment and passed to the
                // presenter.
                loginByPhonePresenter.doLogin(phone, et_code.getText().toString().trim());
            }
        }
    }

    private void resetCountDown() {
        // Pending ticks are removed first so an old chain cannot lower max after the reset.
        mHandler.removeMessages(MSG_TICK);
        max = COUNT_DOWN;
        tv_get_identifying_code.setText("获取验证码");
    }

    @Override
    public void onDestroy() {
        // Set first, so a Runnable already queued by afterEvent returns without touching the
        // views.
        mDestroyed = true;
        SMSSDK.unregisterEventHandler(mSmsEventHandler);
        // A null token removes both pending ticks and posted SMS results.
        mHandler.removeCallbacksAndMessages(null);
        EaseDialogUtil.destoryDialog(mDialog);
        super.onDestroy();
    }
}
