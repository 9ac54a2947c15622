/*
 * Holds one OkHttpClient and, per base URL, one Retrofit instance from which both API interfaces
 * are created. The client's interceptor copies AppAcountCache's current headers onto each outgoing
 * request, and callers build bodies with buildRequstParamJson and buildRequestFormBody. checkApis
 * runs under the instance lock from both getters and rebuilds the APIs when the base URL resolved
 * from the static setting differs from the one used last.
 */
package com.apps.voicechat.client.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.apps.voicechat.client.BuildConfig;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the request parameters and the Retrofit APIs of the backend.
 *
 * The base URL is a setting: setBaseUrl(String), else {@value #DEFAULT_BASE_URL}. The APIs are
 * rebuilt when it changes. Every request carries AppAcountCache's web headers (Token, Api-Version,
 * Request-From); replies are delivered on the main thread, as the callers expect.
 */
public class OKHttpManager {

    private static final String TAG = "OKHttpManager";

    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    /** The form field that carries the request JSON. */
    public static final String FORM_FIELD_PARAMS = "params";

    /**
     * Double-checked locking: volatile makes a fully built instance visible to threads that skip
     * the lock.
     */
    private static volatile OKHttpManager mInstance;
    /**
     * Static, so it can be set before the instance exists; a change takes effect at the next
     * get...Api call, not on Calls already created.
     */
    private static volatile String sBaseUrl;

    private final OkHttpClient mOkHttpClient;
    private String mApiBaseUrl;
    private AppActionsApi mAppActionsApi;
    private LoginAccountApi mLoginAccountApi;

    public static OKHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (OKHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new OKHttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Points the app at a backend; null goes back to the default.
     */
    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    private static String getBaseUrl() {
        String url = sBaseUrl;
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_BASE_URL;
        }
        // Retrofit rejects a base URL whose path does not end in a slash, so one is appended: a
        // base ending in /api becomes /api/.
        return url.endsWith("/") ? url : url + "/";
    }

    private OKHttpManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // The headers are read on every request, so a new token is used as soon as
                        // AppAcountCache holds it; null values are skipped because OkHttp rejects
                        // a null header value.
                        for (Map.Entry<String, String> header : AppAcountCache.getWebHeaders().entrySet()) {
                            // The body sets its own content type.
                            if ("Content-Type".equalsIgnoreCase(header.getKey()) || header.getValue() == null) {
                                continue;
                            }
                            // header() replaces any value of that name already on the request
                            // instead of adding a second one.
                            builder.header(header.getKey(), header.getValue());
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
    }

    /**
     * Common request parameters (who asks and from which build); each call adds its own fields.
     */
    public JSONObject buildRequstParamJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("reqUserId", AppAcountCache.getLoginUserId());
            json.put("reqToken", AppAcountCache.getLoginToken());
            // Taken when the parameters are built, not when the request is sent.
            json.put("reqTime", System.currentTimeMillis());
            json.put("reqAppVersion", BuildConfig.VERSION_CODE);
            json.put("reqChannel", BuildConfig.FLAVOR);
            json.put("reqFrom", AppAcountCache.getRequestFrom());
        } catch (JSONException e) {
            // A failure keeps the fields put before it; the object is returned anyway.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The request body: a form with the JSON text in the field {@value #FORM_FIELD_PARAMS}.
     */
    public RequestBody buildRequestFormBody(String json) {
        // Null becomes an empty field rather than a missing one.
        return new FormBody.Builder().add(FORM_FIELD_PARAMS, json == null ? "" : json).build();
    }

    /**
     * Both getters share the instance lock, so a base URL change rebuilds the two APIs once and no
     * caller gets them from two different bases.
     */
    public synchronized AppActionsApi getAppActionsApi() {
        checkApis();
        return mAppActionsApi;
    }

    public synchronized LoginAccountApi getLoginAccountApi() {
        checkApis();
        return mLoginAccountApi;
    }

    private void checkApis() {
        String baseUrl = getBaseUrl();
        if (mAppActionsApi != null && baseUrl.equals(mApiBaseUrl)) {
            return;
        }
        LogUtils.e(TAG, "baseUrl=" + baseUrl);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new MainThreadExecutor())
                .build();
        mAppActionsApi = retrofit.create(AppActionsApi.class);
        mLoginAccountApi = retrofit.create(LoginAccountApi.class);
        // Stored after both APIs exist, so the equality check above skips the rebuild only for a
        // base they were really built with.
        mApiBaseUrl = baseUrl;
    }

    /**
     * Hands replies to the main looper, where the callers touch views.
     */
    private static class MainThreadExecutor implements Executor {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // post never runs the callback inline, even when called on the main thread; it runs on
            // a later turn of the main loop.
            mHandler.post(command);
        }
    }
}
