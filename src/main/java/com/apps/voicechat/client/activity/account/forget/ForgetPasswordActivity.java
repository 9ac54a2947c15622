/*
 * Lets a user prove ownership of a phone number with an SMS code and then submit a new password.
 * Requesting a code goes through the SMS service and starts a 60-second countdown, kept in max and
 * driven by mHandler. Pressing the main button has the service check the code; its callback
 * records the verified phone and code and calls excuteLogin. excuteLogin sends an encrypted form
 * request, and onResponse decrypts and checks the signed reply, caches the returned user, and then
 * either closes or hands over to LoginActivity. The intent code read in onCreate only changes the
 * title and button text.
 */
package com.apps.voicechat.client.activity.account.forget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.mob.MobSDK;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends BaseProxyActivity implements View.OnClickListener, Callback<AppBean<AppData>> {
    /**
     * Intent codes passed through ProxyActivityManager; onCreate uses them only to pick the title
     * and the button label.
     */
    public static final int CODE_FORGET_PWD = 0;
    public static final int CODE_RESET_PWD = 2;
    public static final int CODE_SET_PWD = 1;
    private EditText et_code;
    private EditText et_login_name;
    private EditText et_password;
    private View iv_login_code_clear;
    private View iv_login_name_clear;
    private View iv_login_password_clear;
    private Dialog mDialog;
    /**
     * mSendedCode and mSendedPhone are set only after the SMS service accepts a code. onClick
     * compares them with the current fields so an already verified pair is not sent for checking
     * again.
     */
    private String mSendedCode;
    private String mSendedPhone;
    private TextView tv_get_identifying_code;
    /**
     * Becomes true on the first accepted code and is not reset in this class, so editing the
     * fields later leaves it true; the phone and code comparison in onClick is what catches
     * changed input.
     */
    private boolean checkCodeOK = false;
    /**
     * Set once the service reports that a code was sent; the main button refuses to submit
     * anything until then.
     */
    private boolean sendSmsed = false;
    private EventHandler mEventHandler;
    /**
     * Seconds left in the resend countdown. Exactly 60 means idle and is the only value that lets
     * onClick request a code; failure, throttling and the countdown passing zero all put it back
     * to 60.
     */
    private int max = 60;
    // 0: countdown tick, 1: sending the code failed, 2: code requested too often
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            int i = msg.what;
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        ForgetPasswordActivity.this.max = 60;
                        ForgetPasswordActivity.this.tv_get_identifying_code.setText("获取验证码");
                        ToastUtil.show("你的手机号获取验证码过于频繁");
                        return;
                    }
                    return;
                }
                ToastUtil.show("获取验证码失败");
                ForgetPasswordActivity.this.max = 60;
                ForgetPasswordActivity.this.tv_get_identifying_code.setText("获取验证码");
                return;
            }
            // Each tick lowers max and schedules the next one a second later. onClick leaves max
            // at 59, so the label runs 58S, 57S … 0S. The tick after 0S drops max to -1, which
            // resets it to 60, restores the label and stops the loop.
            ForgetPasswordActivity.this.max--;
            if (ForgetPasswordActivity.this.max < 0) {
                ForgetPasswordActivity.this.max = 60;
                ForgetPasswordActivity.this.tv_get_identifying_code.setText("获取验证码");
                return;
            }
            ForgetPasswordActivity.this.tv_get_identifying_code.setText(String.format("%sS", ForgetPasswordActivity.this.max + ""));
            ForgetPasswordActivity.this.mHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call here or in initViews, or every
        // lookup returns null.
        setContentView(R.layout.activity_forget_password);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_ok = (Button) findViewById(R.id.tv_button_ok);
        tv_title.setText("忘记密码");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_button_ok).setOnClickListener(this);
        initViews();
        // Any code other than the three constants keeps the default title and the button text from
        // the layout.
        int intentCode = ProxyActivityManager.getInstance().getIntentCode(getActivity());
        if (intentCode == CODE_FORGET_PWD) {
            tv_title.setText("忘记密码");
            btn_ok.setText("重新设置密码并登录");
        } else if (intentCode == CODE_SET_PWD) {
            tv_title.setText("设置密码");
            btn_ok.setText("设置密码");
        } else if (intentCode == CODE_RESET_PWD) {
            tv_title.setText("修改密码");
            btn_ok.setText("重新设置密码");
        }
        // The SDK is initialised before the handler is registered and before any SMSSDK call can
        // come from onClick.
        MobSDK.init(getActivity());
        this.mEventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // The SMS service keeps every handler registered: a closed screen must not act on later codes.
                if (getActivity().isFinishing()) return;
                LogUtils.e(ForgetPasswordActivity.this.TAG, "result=" + result + "  event=" + event + " data=" + data);
                // On any failed event, the progress dialog is closed and message 1 resets the
                // countdown so the user can request again.
                if (result != SMSSDK.RESULT_COMPLETE) {
                    EaseDialogUtil.destoryDialog(ForgetPasswordActivity.this.mDialog);
                    ((Throwable) data).printStackTrace();
                    ForgetPasswordActivity.this.mHandler.sendEmptyMessage(1);
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // verification code accepted
                    String phone = ForgetPasswordActivity.this.et_login_name.getText().toString();
                    String code = ForgetPasswordActivity.this.et_code.getText().toString();
                    String pwd = ForgetPasswordActivity.this.et_password.getText().toString();
                    ForgetPasswordActivity.this.mSendedCode = code;
                    ForgetPasswordActivity.this.mSendedPhone = phone;
                    ForgetPasswordActivity.this.checkCodeOK = true;
                    ForgetPasswordActivity.this.excuteLogin(phone, code, pwd);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // verification code sent
                    ForgetPasswordActivity.this.sendSmsed = true;
                    // The Boolean decides the next step. False starts the countdown ticks, and
                    // true triggers the throttling message and reset. Any other data sends no
                    // message, so max stays where onClick left it.
                    if (data != null && (data instanceof Boolean)) {
                        if (!((Boolean) data).booleanValue()) {
                            ForgetPasswordActivity.this.mHandler.sendEmptyMessage(0);
                        } else {
                            ForgetPasswordActivity.this.mHandler.sendEmptyMessage(2);
                        }
                    }
                }
            }
        };
        // The handler stays registered until onDestroy removes it.
        SMSSDK.registerEventHandler(this.mEventHandler);
    }

    @Override
    public void onDestroy() {
        // Clearing the field after unregistering means the handler is removed at most once.
        if (this.mEventHandler != null) {
            SMSSDK.unregisterEventHandler(this.mEventHandler);
            this.mEventHandler = null;
        }
        super.onDestroy();
    }

    /**
     * The code given here is what onCreate reads back through ProxyActivityManager to choose the
     * labels.
     */
    public static void startForgetPasswordActivity(Activity activity, int code) {
        ProxyActivityManager.startActivity(activity, ForgetPasswordActivity.class, code);
    }

    private void initViews() {
        this.et_login_name = (EditText) findViewById(R.id.edit_text_phone_no);
        this.et_password = (EditText) findViewById(R.id.edit_text_password);
        this.et_code = (EditText) findViewById(R.id.edit_text_code);
        this.iv_login_code_clear = findViewById(R.id.textview_text_code_delete);
        this.iv_login_name_clear = findViewById(R.id.textview_text_phone_no_delete);
        this.iv_login_password_clear = findViewById(R.id.textview_text_password_delete);
        this.tv_get_identifying_code = (TextView) findViewById(R.id.tv_get_identifying_code);
        this.tv_get_identifying_code.setOnClickListener(this);
        // Links each input to its clear button, so the button appears for a focused field that has
        // content.
        CMAndroidViewUtil.setEditTextFocouseContentShowDeleteListener(this.et_login_name, this.iv_login_name_clear);
        CMAndroidViewUtil.setEditTextFocouseContentShowDeleteListener(this.et_password, this.iv_login_password_clear);
        CMAndroidViewUtil.setEditTextFocouseContentShowDeleteListener(this.et_code, this.iv_login_code_clear);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches on the clicked view's id; ids not handled below do nothing.
        if (id != R.id.tv_back) {
            if (id != R.id.tv_button_ok) {
                if (id == R.id.tv_get_identifying_code) {
                    String phone = this.et_login_name.getText().toString();
                    boolean connected = PhoneManager.getInstance().checkNetworkEnable();
                    String loginPhone = AppAcountCache.getLoginPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        if (connected) {
                            // When an account phone is cached, only that number may request a
                            // code; when none is cached, any number may.
                            if (TextUtils.isEmpty(loginPhone) || phone.equals(loginPhone)) {
                                // Lowering max to 59 at once makes repeated taps fail this check
                                // before the service has answered. "86" is passed as the country
                                // code.
                                if (this.max == 60) {
                                    this.max = this.max - 1;
                                    SMSSDK.getVerificationCode("86", phone);
                                    this.tv_get_identifying_code.setText(String.format("%sS", this.max + ""));
                                    return;
                                }
                                ToastUtil.show("请稍后尝试");
                                return;
                            }
                            ToastUtil.show("请输入绑定的手机号");
                            return;
                        }
                        ToastUtil.show("网络错误，请检查网络");
                        return;
                    }
                    ToastUtil.show("请输入手机号码");
                    return;
                }
                return;
            }
            // Checks run in order and only the first failing one shows its toast. For example, an
            // empty code field is reported before the phone number format is checked.
            String phone = this.et_login_name.getText().toString();
            String code = this.et_code.getText().toString();
            String pwd = this.et_password.getText().toString();
            LogUtils.e(this.TAG, "login() phone=" + phone);
            if (!PhoneManager.getInstance().checkNetworkEnable()) {
                ToastUtil.show("网络错误，请检查网络");
            } else if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入手机号码");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtil.show("请输入短信验证码");
            } else if (!CMStringFormat.isChinaPhoneNo(phone)) {
                ToastUtil.show("请输入正确的手机号码");
            } else if (!CMStringFormat.isCorrectPWD(pwd)) {
                ToastUtil.show("请输入6-18位同时包含英文和数字的密码");
            } else if (!this.sendSmsed) {
                ToastUtil.show("请先获取验证码");
            } else if (this.mSendedPhone == null || this.mSendedCode == null || !phone.equals(this.mSendedPhone) || !code.equals(this.mSendedCode) || !this.checkCodeOK) {
                this.mDialog = EaseDialogUtil.showProgressDialog(getActivity(), "正在登录…", true);
                SMSSDK.submitVerificationCode("86", phone, code);
            } else {
                excuteLogin(phone, code, pwd);
            }
        } else {
            // The back control just closes the screen.
            finish();
        }
    }

    /**
     * Builds the common request parameters, adds phone, code and password, encrypts the whole
     * object and posts it as a form body. This activity receives the result through onResponse or
     * onFailure.
     */
    private void excuteLogin(String phone, String code, String pwd) {
        LogUtils.e(this.TAG, "excuteLogin() phone=" + phone);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject reqJson = okHttpManager.buildRequstParamJson();
        try {
            reqJson.put("userPhone", phone);
            reqJson.put("smsCode", code);
            reqJson.put("userPassword", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject encry = RequRespUtil.encryptReqJson(reqJson);
        Call<AppBean<AppData>> call = okHttpManager.getLoginAccountApi().forgetPwd(okHttpManager.buildRequestFormBody(encry.toString()));
        // No request is sent when the API returns no call, and the progress dialog, if one is
        // open, stays up.
        if (call != null) {
            call.enqueue(this);
        }
        LogUtils.e(this.TAG, "excuteLogin() url=");
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        LogUtils.e(this.TAG, "onResponse()");
        // The dialog is closed before any outcome is handled, so every branch below leaves it
        // dismissed.
        EaseDialogUtil.destoryDialog(this.mDialog);
        if (!response.isSuccessful()) {
            ToastUtil.show("网络错误");
            LogUtils.e(this.TAG, "onResponse error code=" + response.code() + response.errorBody());
            return;
        }
        AppBean<AppData> appBeanBo = response.body();
        if (appBeanBo == null) {
            ToastUtil.show("服务返回为空");
        } else if ("0000".equals(appBeanBo.retCode)) {
            LogUtils.e(this.TAG, "userType=");
            if (appBeanBo.data != null) {
                String app_service_resp = appBeanBo.data.app_service_resp;
                String app_service_signinfo = appBeanBo.data.app_service_signinfo;
                String OKTBase64 = appBeanBo.data.OKT;
                LogUtils.e(this.TAG, "app_service_resp=" + app_service_resp);
                LogUtils.e(this.TAG, "app_service_signinfo=" + app_service_signinfo);
                LogUtils.d(this.TAG, "OKTBase64=" + OKTBase64);
                // Returns the decrypted payload together with a signature check result. A failed
                // check stops the flow before anything is cached.
                AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBeanBo.data, true);
                String app_service_resp_de = appDataDe.app_service_resp_de;
                boolean app_service_sign_check = appDataDe.app_service_sign_check;
                LogUtils.e(this.TAG, app_service_sign_check + "app_service_resp_de=" + app_service_resp_de);
                if (!app_service_sign_check) {
                    ToastUtil.show("服务返回异常");
                    return;
                }
                // The user object is pulled out of the decrypted JSON under the userInfo key and
                // parsed; if parsing yields null, nothing is cached and the screen stays open.
                String userInfoStr = JsonParserManager.getContentFromJson(app_service_resp_de, "userInfo");
                UserInfo userInfo = JsonParserManager.parserByGson(userInfoStr, UserInfo.class);
                LogUtils.e(this.TAG, "app_service_resp_de userInfo=" + userInfoStr);
                if (userInfo != null) {
                    // The user is cached before routing, whatever the profile status turns out to
                    // be.
                    AppAcountCache.login(userInfo, userInfoStr);
                    int status = checkUserInfo(userInfo);
                    // A complete profile (status 0) closes the screen with a success toast; a missing
                    // phone (1) or WeChat (2) goes on to LoginActivity's bind mode of that code.
                    if (status == 0) {
                        finish();
                        ToastUtil.show("登录成功");
                    } else if (status == 1 || status == 2) {
                        LoginActivity.startLoginActivity(getActivity(), status);
                        finish();
                    }
                    LogUtils.d(this.TAG, "login is true");
                }
            }
        } else {
            ToastUtil.show(appBeanBo.retMsg);
            LogUtils.e(this.TAG, "retMsg=" + appBeanBo.retMsg);
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        // Transport failures show the throwable's text and close the progress dialog, leaving the
        // fields and the verified pair in place for a retry.
        LogUtils.e(this.TAG, "onFailure t=" + t.toString());
        ToastUtil.show("网络出错" + t.toString());
        EaseDialogUtil.destoryDialog(this.mDialog);
    }

    // -1: no user, 1: phone missing, 2: WeChat id missing, 0: complete
    private int checkUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return -1;
        }
        // The phone is checked before the WeChat id, so a user missing both gets 1.
        if (TextUtils.isEmpty(userInfo.getUserPhone())) {
            return 1;
        }
        if (TextUtils.isEmpty(userInfo.getUserWxId())) {
            return 2;
        }
        return 0;
    }
}
