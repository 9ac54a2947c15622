/*
 * Sends two encrypted requests to the app server, one for a points action and one for a batch of
 * checked users, and reports each result asynchronously through IntegralListener. Each method
 * builds the common parameter JSON from OKHttpManager and adds its own fields. It then encrypts
 * the JSON with RequRespUtil, wraps it as a form body and enqueues the Retrofit call. A reply
 * counts as success only when HTTP succeeds, retCode is "0000" and data is present. The points
 * call also decodes data and, when it holds a userInfo object, logs that user into AppAcountCache.
 * The class is a lazily created singleton and keeps no per-call state.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述： 管理积分 的网络请求管理类
 */
public class IntegralController {
    private static final String TAG = "IntegralController";
    private static IntegralController mInstance;

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static IntegralController getInstance() {
        if (mInstance == null) {
            synchronized (IntegralController.class) {
                if (mInstance == null) {
                    mInstance = new IntegralController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 修改积分值
     *
     * @param type
     * @param l
     */
    public void excuteChangeValue(int type, final IntegralListener l) {
        LogUtils.e(TAG, "excuteChangeValue() integralType=" + type);
        OKHttpManager okHttp = OKHttpManager.getInstance();
        JSONObject reqJson = okHttp.buildRequstParamJson();
        try {
            // IntegralType carries the caller's action type, for example the add-praise type from
            // PraiseNetController. If put throws, the request still goes out with only the common
            // parameters.
            reqJson.put("IntegralType", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // A non-2xx HTTP reply is only logged, and the callback returns without reaching
                // the listener.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> result = response.body();
                // Any retCode other than "0000" is reported to the listener through
                // onIntegralError.
                if ("0000".equals(result.retCode)) {
                    LogUtils.e(TAG, "userType=");
                    if (result.data != null) {
                        if (result.data != null) {
                            // The false flag is passed through to RequRespUtil's decoding. The
                            // decoded app_service_resp_de is a JSON string, and its userInfo field
                            // is extracted next.
                            AppDataDe appDataDe = com.apps.voicechat.client.net.RequRespUtil.excuteRepsAppBean(result.data, false);
                            // 存入缓存中
                            String userInfoJson = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "userInfo");
                            UserInfo userInfo = JsonParserManager.parserByGson(userInfoJson, UserInfo.class);
                            // The cache login runs only if Gson produced a UserInfo, but the
                            // listener below gets onIntegralOK whether or not userInfo was
                            // present.
                            if (userInfo != null) {
                                AppAcountCache.login(userInfo, userInfoJson);
                            }
                        }
                        if (l != null) {
                            l.onIntegralOK();
                        }
                    } else {
                        // A success code that comes without data is still reported as an error,
                        // using the server's retMsg.
                        if (l != null) {
                            l.onIntegralError(result.retMsg);
                        }
                    }
                } else {
                    if (l != null) {
                        l.onIntegralError(result.retMsg);
                    }
                }

            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure both shows a toast and passes the throwable's text to the
                // listener.
                ToastUtil.show("网络出错" + t.toString());
                if (l != null) {
                    l.onIntegralError(t.toString());
                }
            }
        };
        //加密
        JSONObject reqEncryptParJson = com.apps.voicechat.client.net.RequRespUtil.encryptReqJson(reqJson);
        // enqueue runs the call off the caller's thread and delivers onResponse or onFailure
        // later, so this method returns before any listener call.
        Call<AppBean<AppData>> call = okHttp.getAppActionsApi().changeIntegralValue(okHttp.buildRequestFormBody(reqEncryptParJson.toString()));

        if (call != null) {
            call.enqueue(callback);
        }
    }

    /**
     * 添加好友的接口
     *
     * @param list
     */
    public void excuteAddFirends(List<UserInfo> list, final IntegralListener l) {
        // A null or empty list sends nothing and never calls the listener.
        if (list == null || list.size() == 0)
            return;
        OKHttpManager okHttp = OKHttpManager.getInstance();
        JSONObject reqJson = okHttp.buildRequstParamJson();
        try {
            List<Integer> userIdList = new ArrayList<>();
            // Only non-null users marked checked add their id. For example, three users whose
            // middle one is unchecked and whose others have ids 5 and 9 give userIdList [5, 9]. If
            // no user is checked, an empty array is still sent.
            for (UserInfo tempUser : list) {
                if (tempUser != null && tempUser.isUserChecked()) {
                    userIdList.add(tempUser.getId());
                }
            }
            JSONArray jsonArray = new JSONArray(userIdList);
            reqJson.put("userIdList", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> result = response.body();
                if ("0000".equals(result.retCode)) {
                    LogUtils.e(TAG, "userType=");
                    if (result.data != null) {
                        if (l != null) {
                            l.onIntegralOK();
                        }
                    } else {
                        if (l != null) {
                            l.onIntegralError(result.retMsg);
                        }
                    }
                } else {
                    if (l != null) {
                        l.onIntegralError(result.retMsg);
                    }
                }

            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // Here a transport failure only shows a toast, and the listener is not called.
                ToastUtil.show("网络出错" + t.toString());
            }
        };
        //加密
        JSONObject reqEncryptParJson = com.apps.voicechat.client.net.RequRespUtil.encryptReqJson(reqJson);
        // The id list goes to the matchMakerLine endpoint. The reply's data is never decoded; its
        // presence alone decides onIntegralOK.
        Call<AppBean<AppData>> call = okHttp.getAppActionsApi().matchMakerLine(okHttp.buildRequestFormBody(reqEncryptParJson.toString()));

        if (call != null) {
            call.enqueue(callback);
        }
    }


    /**
     * 积分操作结果的回调接口
     */
    public interface IntegralListener {
        /**
         * Called after a "0000" reply that carries data.
         */
        void onIntegralOK();

        /**
         * Receives the server's retMsg, or, in excuteChangeValue, the throwable's toString for a
         * transport failure.
         */
        void onIntegralError(String errorMsg);
    }

}
