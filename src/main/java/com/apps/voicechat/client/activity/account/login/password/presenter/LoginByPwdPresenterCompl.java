/*
 * Turns a phone number and a password into an encrypted login request and sends it asynchronously.
 * The Retrofit callback given at construction receives the server's reply or the failure, so this
 * class keeps no result of its own.
 */
package com.apps.voicechat.client.activity.account.login.password.presenter;

import android.text.TextUtils;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 业务逻辑实现类：手机号＋密码登录。
 */
public class LoginByPwdPresenterCompl implements ILoginByPwdPresenter {

    private final static String TAG = "LoginByPwdPresenterCompl";

    /**
     * Shared by every login this presenter sends; it receives both the reply and any network
     * failure.
     */
    private Callback mLoginCallback;

    public LoginByPwdPresenterCompl(Callback loginCallback) {
        this.mLoginCallback = loginCallback;
    }

    @Override
    public void doLogin(String phone, String password) {
        // Both fields must be non-empty; the form checks their format before calling.
        boolean isPhoneError = TextUtils.isEmpty(phone);
        boolean isPasswordError = TextUtils.isEmpty(password);
        // When either field is empty, no request is sent and the callback is never invoked, so the
        // caller gets no answer from here.
        if (!isPhoneError && !isPasswordError) {
            excuteLogin(phone, password);
        }
    }

    private void excuteLogin(String phone, String password) {
        LogUtils.e(TAG, "excuteLogin() phone=" + phone);

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // OKHttpManager supplies the parameter object with its common fields; the two credentials
        // are added to it under the names the server reads.
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("userPhone", phone);
            jsonObject.put("userPassword", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent encrypted like the other logins; the reply goes to LoginActivity.onResponse.
        JSONObject jsonObjEncry = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getLoginAccountApi()
                .loginByPwd(okHttpManager.buildRequestFormBody(jsonObjEncry.toString()));
        // When the call is null, no request is made and the callback is never invoked.
        if (call != null) {
            call.enqueue(mLoginCallback);
        }
    }

}
