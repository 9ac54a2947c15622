/*
 * Sends a WeChat login request built from the authorized user's profile. doLogin requires a
 * non-empty openId and avatar URL; the other fields may be empty. The five values are added to the
 * base parameter JSON from OKHttpManager, encrypted, and posted as a form body to the login API's
 * WeChat endpoint. The reply goes asynchronously to the constructor's Callback.
 */
package com.apps.voicechat.client.activity.account.login.weichat.presenter;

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
public class LoginByWXPresenterCompl implements ILoginByWXPresenter{

    private final static String TAG = "LoginByWXPresenterCompl";

    /**
     * Used for every call from this instance; the caller decides what a reply means.
     */
    private Callback mLoginCallback;

    public LoginByWXPresenterCompl(Callback loginCallback){
        this.mLoginCallback = loginCallback;
    }

    //微信登录。
    @Override
    public void doLogin(String openId, String nickName, int sex, String headImageUrl, String unionId) {
        boolean isOpenIdError = TextUtils.isEmpty(openId);

        // Only openId and headImageUrl gate the request; nickName and unionId pass through even
        // when empty or null.
        boolean isOtherError = TextUtils.isEmpty(headImageUrl);
        if (!isOpenIdError && !isOtherError) {
            excuteLogin(openId,nickName,sex,headImageUrl,unionId);
        }
    }

    private void excuteLogin(String wxId, String userName, int userSex, String headImageUrl, String unionId){
        LogUtils.e(TAG, "excuteLogin() wxId="+wxId);
        LogUtils.e(TAG, "excuteLogin() userSex="+userSex);

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("userWxId", wxId);
            jsonObject.put("userName", userName);
            // Sex goes into the JSON as a number, not a string.
            jsonObject.put("userSex", userSex);
            jsonObject.put("userWXHeadUrl", headImageUrl);
            jsonObject.put("userWxUnionid", unionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonObjEncry = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getLoginAccountApi()
                .loginByWX(okHttpManager.buildRequestFormBody(jsonObjEncry.toString()));
        if(call != null){
            call.enqueue(mLoginCallback);
        }
        LogUtils.e(TAG, "LoginByPhonePresenterCompl excuteLogin() url=" );
    }

}
