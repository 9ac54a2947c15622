/*
 * Fetches user profiles and updates a user's status on the server. excuteGetUserInfoById posts a
 * user id, unwraps the reply and passes the parsed profile and fans status to the listener given
 * with the call. When that profile belongs to the logged-in user, it also replaces the cached
 * login and notifies the shared static observable. excuteUserInfoStatus posts an id and a status
 * and only shows toasts, with no listener. Both methods build a request JSON, encrypt it, wrap it
 * as a form body and enqueue it, so their results arrive later on a callback.
 */
package com.apps.voicechat.client.manager.net;

import android.media.AudioManager;

import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.EaseObservable;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户中心管理器
 *
 */
public class UserNetController {

    private static final String TAG = "UserNetController";
    private static UserNetController mInstance;
    /**
     * Notified only after the logged-in user's own profile is fetched and cached. Observers
     * registered here hear of it no matter which caller made the request.
     */
    public static EaseObservable mEaseObservable = new EaseObservable();

    /**
     * Lazily creates the one shared instance; the inner null check stops two threads from each
     * creating one.
     */
    public static UserNetController getInstance() {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new UserNetController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取用户资料
     */
    public void excuteGetUserInfoById(final int userId, final UserNetListener userNetListener) {

        LogUtils.e(TAG, "excuteGetUserInfoById() userId=" + userId);
        OKHttpManager okm = OKHttpManager.getInstance();

        //构建请求数据
        JSONObject jsonReq = okm.buildRequstParamJson();
        try {
            jsonReq.put("id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reads the listener from the method argument, so each reply goes to the listener passed
        // with its own request.
        Callback callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // An HTTP error shows a toast and reports an empty message only when a listener
                // was passed; without one it is just logged.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    if(userNetListener != null) {
                        ToastUtil.showNetError();
                        userNetListener.onGetUserInfoError("");
                    }
                    return;
                }
                AppBean repsBean = response.body();
                // A non-"0000" code or missing data is reported to the listener as an error; the
                // listeners show the message they get, so only the server's own text is passed.
                if("0000".equals(repsBean.retCode) && repsBean.data != null){
                    AppData repsAppData = (AppData) repsBean.data;
                    // Unwrapped with false as the second argument. The userInfo part is kept as a
                    // raw string for caching, and fansStatus is read as an int.
                    AppDataDe excuteRepsAppBean = RequRespUtil.excuteRepsAppBean(repsAppData, false);
                    String resp = JsonParserManager.getContentFromJson(excuteRepsAppBean.app_service_resp_de, "userInfo");
                    int fansStatus = JsonParserManager.getIntFromJson(excuteRepsAppBean.app_service_resp_de, "fansStatus");
                    UserInfo repsUserInfo = JsonParserManager.parserByGson(resp, UserInfo.class);
                    if(repsUserInfo != null) {
                        // The cache is replaced only when the fetched id matches the logged-in id.
                        // For example, fetching id 42 while logged in as 7 leaves the account
                        // unchanged but still reaches the listener.
                        if(repsUserInfo.getId() == AppAcountCache.getLoginUserId()){
                            //更改用户信息
                            AppAcountCache.login(repsUserInfo, resp);
                            //刷新ui
                            mEaseObservable.notifyObservers();
                        }
                        if(userNetListener != null) userNetListener.onGetUserInfoSuccess(repsUserInfo, fansStatus);
                    } else if(userNetListener != null) {
                        userNetListener.onGetUserInfoError("");
                    }
                } else if(userNetListener != null) {
                    userNetListener.onGetUserInfoError(repsBean.retMsg);
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                // When a listener is passed, it is told of the failure (already shown above).
                if(userNetListener != null) userNetListener.onGetUserInfoError("");
            }
        };
        JSONObject jsonObj = RequRespUtil.encryptReqJson(jsonReq);
        String jsonString = jsonObj.toString();
        Call<AppBean<AppData>> call = okm.getLoginAccountApi().getUserInfoById(okm.buildRequestFormBody(jsonString));
        if (call != null) call.enqueue(callback);
    }

    /**
     * 更新用户状态
     */
    public void excuteUserInfoStatus(final int userId, final int userStatus) {

        LogUtils.e(TAG, "excuteUserInfoStatus() userId=" + userId + " userStatus=" + userStatus);
        OKHttpManager okm = OKHttpManager.getInstance();

        //构建请求数据
        JSONObject jsonReq = okm.buildRequstParamJson();
        try {
            jsonReq.put("id", userId);
            jsonReq.put("userStatus", userStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This reply has no listener: HTTP errors are only logged, codes other than "0000" are
        // ignored, and success only shows a toast.
        Callback callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean repsBean = response.body();
                if("0000".equals(repsBean.retCode) && repsBean.data != null){
                    AppData repsAppData = (AppData) repsBean.data;
                    AppDataDe excuteRepsAppBean = RequRespUtil.excuteRepsAppBean(repsAppData, false);
                    String resp = JsonParserManager.getContentFromJson(excuteRepsAppBean.app_service_resp_de, "userInfo");
                    // The profile is parsed only to confirm the server returned one; it is not
                    // cached, so the local account stays as it was.
                    UserInfo repsUserInfo = JsonParserManager.parserByGson(resp, UserInfo.class);
                    if(repsUserInfo != null) {
                        ToastUtil.show("更新状态成功");
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
            }
        };
        JSONObject jsonObj = RequRespUtil.encryptReqJson(jsonReq);
        String jsonString = jsonObj.toString();
        Call<AppBean<AppData>> call = okm.getAppActionsApi().updateUserInfoStatus(okm.buildRequestFormBody(jsonString));
        if (call != null) call.enqueue(callback);
    }

    /**
     * Receives the results of profile fetches and updates. onGetUserInfoError gets either the
     * server's message or an empty string.
     */
    public interface UserNetListener {
        void onGetUserInfoSuccess(UserInfo repsUserInfo, int fansStatus);
        void onGetUserInfoError(String errorMsg);
    }
}
