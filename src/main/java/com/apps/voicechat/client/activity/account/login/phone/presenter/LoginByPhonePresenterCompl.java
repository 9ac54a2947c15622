/*
 * Sends a phone-and-SMS-code login request to the server. doLogin drops the request when either
 * value is empty. Otherwise the two fields are added to the base parameter JSON from
 * OKHttpManager, RequRespUtil encrypts it, and it is posted as a form body to the login API's SMS
 * endpoint. The reply goes asynchronously to the Callback given at construction.
 */
package com.apps.voicechat.client.activity.account.login.phone.presenter;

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
 * 业务逻辑实现类。
 */
public class LoginByPhonePresenterCompl implements ILoginByPhonePresenter{

    private final static String TAG = "LoginByPhonePresenterCompl";

    /**
     * Receives the response or failure of each enqueued login call; the caller that supplies it
     * decides what the reply means.
     */
    private Callback mLoginCallback;

    public LoginByPhonePresenterCompl(Callback loginCallback){
        this.mLoginCallback = loginCallback;
    }

    @Override
    public void doLogin(String phone, String code) {

        boolean isPhoneError = TextUtils.isEmpty(phone);
        boolean isOtherError = TextUtils.isEmpty(code);
        // Null or empty input returns without a request and without calling the callback, so the
        // caller gets no signal at all.
        if (!isPhoneError && !isOtherError) {
            excuteLogin(phone, code);
        }
    }

    private void excuteLogin(String phone, String smsCode){
        LogUtils.e(TAG, "excuteLogin() phone="+phone);

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("userPhone", phone);
            jsonObject.put("smsCode", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObjEncry = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getLoginAccountApi()
                .loginBySMS(okHttpManager.buildRequestFormBody(jsonObjEncry.toString()));
        if(call != null){
            call.enqueue(mLoginCallback);
        }
        LogUtils.e(TAG, "excuteLogin() url=");
    }

}
