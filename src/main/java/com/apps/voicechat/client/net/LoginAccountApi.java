/*
 * Declares the account endpoints under loginAccount/, built by OKHttpManager from the same
 * Retrofit instance as AppActionsApi, so both share the client, headers, base URL and main-thread
 * callbacks and are rebuilt together. Each method posts the caller's body and returns an unstarted
 * Call.
 */
package com.apps.voicechat.client.net;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit API of the account calls: the three logins, password reset, account deletion, the user
 * profile and the fate (match) user list. Same envelope as AppActionsApi.
 */
public interface LoginAccountApi {

    /** Path prefix of these endpoints under the base URL. */
    String PATH = "loginAccount/";

    /**
     * Like every call here, the Token header comes from AppAcountCache at send time, so a call
     * made before login carries whatever the cache holds then.
     */
    @POST(PATH + "loginBySMS")
    Call<AppBean<AppData>> loginBySMS(@Body RequestBody body);

    @POST(PATH + "loginByPwd")
    Call<AppBean<AppData>> loginByPwd(@Body RequestBody body);

    @POST(PATH + "loginByWX")
    Call<AppBean<AppData>> loginByWX(@Body RequestBody body);

    @POST(PATH + "forgetPwd")
    Call<AppBean<AppData>> forgetPwd(@Body RequestBody body);

    @POST(PATH + "logout")
    Call<AppBean<AppData>> logout(@Body RequestBody body);

    @POST(PATH + "getUserInfoById")
    Call<AppBean<AppData>> getUserInfoById(@Body RequestBody body);

    @POST(PATH + "updateUserInfo")
    Call<AppBean<AppData>> updateUserInfo(@Body RequestBody body);

    @POST(PATH + "appjieyuan")
    Call<AppBean<AppData>> appjieyuan(@Body RequestBody body);
}
