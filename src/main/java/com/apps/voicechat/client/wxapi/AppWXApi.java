/*
 * Keeps its state in statics: an IWXAPI and an OkHttpClient, each built lazily under the class
 * lock, and a volatile base URL that any thread may change. The network work of a sign-in runs on
 * its own thread, so the blocking OkHttp calls never run on the UI thread. Every onAuthResp call
 * ends in exactly one notification posted to the main looper, whether the sign-in succeeded or
 * not.
 */
package com.apps.voicechat.client.wxapi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.EaseObservable;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's WeChat IWXAPI, and the sign-in result.
 *
 * WXEntryActivity hands the SendAuth answer to onAuthResp, which exchanges the code for the
 * user's WeChat profile through WeChat's web API (sns/oauth2/access_token, then sns/userinfo) and
 * notifies onWXObservable on the main thread with a WXInfo, or with null when sign-in failed or was
 * cancelled. The web API's base URL is a setting: setWXApiBaseUrl, else
 * {@value #DEFAULT_WX_API_BASE_URL}.
 */
public class AppWXApi {

    private static final String TAG = "AppWXApi";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static final String DEFAULT_WX_API_BASE_URL = "https://api.weixin.qq.com/";

    /** Told of every sign-in result (a WXInfo, or null); EaseObservable notifies without setChanged. */
    public static EaseObservable onWXObservable = new EaseObservable();

    private static IWXAPI mWXAPI;
    /**
     * Volatile, so a value set on one thread is seen by the worker thread that builds the request
     * URLs.
     */
    private static volatile String sWXApiBaseUrl;
    private static OkHttpClient mHttpClient;

    public static synchronized IWXAPI getWXAPI() {
        // Created on first use with the application context, and registerApp runs once together
        // with it.
        if (mWXAPI == null) {
            mWXAPI = WXAPIFactory.createWXAPI(VoiceChatApplication.getInstance(), WX_APP_ID, true);
            mWXAPI.registerApp(WX_APP_ID);
        }
        return mWXAPI;
    }

    public static void setWXApiBaseUrl(String baseUrl) {
        sWXApiBaseUrl = baseUrl;
    }

    public static String getWXApiBaseUrl() {
        String url = sWXApiBaseUrl;
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_WX_API_BASE_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Fetches the profile for an accepted WeChat sign-in; anything else is reported as null.
     */
    public static void onAuthResp(SendAuth.Resp resp) {
        // Only ERR_OK with a non-empty code goes on. Cancellation gets its own toast, every other
        // failure the generic one, and observers get null in both cases.
        if (resp == null || resp.errCode != BaseResp.ErrCode.ERR_OK || TextUtils.isEmpty(resp.code)) {
            LogUtils.e(TAG, "onAuthResp() not signed in errCode=" + (resp == null ? "null" : resp.errCode));
            if (resp != null && resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.show("已取消微信登录");
            } else {
                ToastUtil.show("微信登录失败");
            }
            notifyOnMainThread(null);
            return;
        }
        final String code = resp.code;
        // A new thread for each answer, because both HTTP calls block.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXInfo info = null;
                try {
                    info = fetchUserInfo(code);
                } catch (Exception e) {
                    LogUtils.e(TAG, "fetchUserInfo() error=" + e);
                }
                if (info == null) {
                    // The toast is posted to the main looper because this code runs on the worker
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("获取微信用户信息失败");
                        }
                    });
                }
                // Called on success and on failure alike, so observers hear once per sign-in.
                notifyOnMainThread(info);
            }
        }, "wx-userinfo").start();
    }

    private static WXInfo fetchUserInfo(String code) throws IOException {
        HttpUrl base = HttpUrl.parse(getWXApiBaseUrl());
        // A base URL that does not parse ends the sign-in as a failure without any request.
        if (base == null) {
            return null;
        }
        HttpUrl tokenUrl = base.newBuilder().addPathSegments("sns/oauth2/access_token")
                .addQueryParameter("appid", WX_APP_ID)
                .addQueryParameter("secret", WX_APP_SECRET)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        JSONObject token = getJson(tokenUrl);
        // Success is judged by the body, not by the HTTP status alone: an answer without
        // access_token or openid fails the sign-in.
        if (token == null || TextUtils.isEmpty(token.getString("access_token")) || TextUtils.isEmpty(token.getString("openid"))) {
            LogUtils.e(TAG, "access_token error=" + token);
            return null;
        }
        HttpUrl infoUrl = base.newBuilder().addPathSegments("sns/userinfo")
                .addQueryParameter("access_token", token.getString("access_token"))
                .addQueryParameter("openid", token.getString("openid"))
                .build();
        JSONObject user = getJson(infoUrl);
        if (user == null || TextUtils.isEmpty(user.getString("openid"))) {
            LogUtils.e(TAG, "userinfo error=" + user);
            return null;
        }
        WXInfo info = JSON.toJavaObject(user, WXInfo.class);
        // When the profile lacks unionid, the token answer's unionid is used instead, and that one
        // may be null too.
        if (TextUtils.isEmpty(info.unionid)) {
            info.unionid = token.getString("unionid");
        }
        return info;
    }

    private static JSONObject getJson(HttpUrl url) throws IOException {
        // execute() blocks the calling thread, and connection errors propagate as IOException.
        Response response = httpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            // A non-2xx status gives null rather than an exception.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return JSON.parseObject(response.body().string());
        } finally {
            // Closing in finally releases the connection even when parsing throws.
            response.close();
        }
    }

    private static synchronized OkHttpClient httpClient() {
        if (mHttpClient == null) {
            // Each call may wait up to 15 s to connect and 15 s for each read.
            mHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return mHttpClient;
    }

    private static void notifyOnMainThread(final WXInfo info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onWXObservable.notifyObservers(info);
            }
        });
    }
}
