/*
 * Records a product history event on the server, either a play or a collection change, and hands
 * the product details from the reply to a PlayListener. Both public methods pass their values to
 * excuteAddHistory, which encrypts the fields and enqueues the Retrofit call. The listener is kept
 * in the shared mPlayListener field, which only excuteAdd1Play sets. Any later reply, including
 * one from a collection request, therefore goes to the most recently registered listener.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.OpenProductDetailInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述： 播放 的网络请求管理类
 */
public class PlayNetController {
    private static final String TAG = "PlayControllerController";
    private static PlayNetController mInstance;
    /**
     * Replaced on each excuteAdd1Play call and never cleared, so it keeps pointing at the last
     * listener passed in.
     */
    private PlayListener mPlayListener;

    public static PlayNetController getInstance() {
        if (mInstance == null) {
            synchronized (PlayNetController.class) {
                if (mInstance == null) {
                    mInstance = new PlayNetController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 更新播放次数
     *
     * @param productId
     */
    public void excuteAdd1Play(int productId, int toUserId, PlayListener l) {
        mPlayListener = l;
        // A play is sent as historyType 0 with historyStatus 0.
        excuteAddHistory(productId, 0, 0, toUserId);
    }

    /**
     * 收藏/取消收藏
     *
     * @param productId
     */
    public void excuteAddCollection(int productId, boolean isCancel, int userId) {
        // A collection change is historyType 1, with status 1 to add and 0 to cancel. For example,
        // excuteAddCollection(42, true, 7) sends productId 42, historyType 1, historyStatus 0 and
        // fansToUserId 7.
        excuteAddHistory(productId, 1, isCancel ? 0 : 1, userId);
    }

    private void excuteAddHistory(int productId, int type, int status, int useId) {
        OKHttpManager okHttp = OKHttpManager.getInstance();
        JSONObject reqJson = okHttp.buildRequstParamJson();
        try {
            reqJson.put("productId", productId);
            reqJson.put("historyType", type);
            reqJson.put("historyStatus", status);
            // The last argument, whatever the caller means by it, goes out as fansToUserId.
            reqJson.put("fansToUserId", useId);

            LogUtils.e(TAG,
                    "productId=" + productId + " historyType=" + type + " historyStatus=" + status + "toUserId =" + useId);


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
                // Only a "0000" reply with data reaches the listener. Other codes, non-2xx replies
                // and transport failures are dropped without notice.
                if ("0000".equals(result.retCode)) {
                    if (result.data != null) {
                        AppDataDe appDataDe = com.apps.voicechat.client.net.RequRespUtil.excuteRepsAppBean(result.data, false);
                        if (mPlayListener != null && appDataDe != null) {
                            LogUtils.e(TAG, "result.data=" + appDataDe.app_service_resp_de);
                            // Gson parses the whole decoded response string as an
                            // OpenProductDetailInfo, and whatever it returns is passed on.
                            OpenProductDetailInfo openProductDetailInfo = JsonParserManager.parserByGson(appDataDe.app_service_resp_de, OpenProductDetailInfo.class);
                            mPlayListener.onGetOpenProductDetailInfo(openProductDetailInfo);
                        }

                    }
                }

            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {

            }
        };
        //加密
        JSONObject reqEncryptParJson = com.apps.voicechat.client.net.RequRespUtil.encryptReqJson(reqJson);
        Call<AppBean<AppData>> call = okHttp.getAppActionsApi().addOneHistoryInfo(okHttp.buildRequestFormBody(reqEncryptParJson.toString()));

        if (call != null) {
            call.enqueue(callback);
        }
    }

    /**
     * 作品详情获取结果的回调接口
     */
    public interface PlayListener {
        void onGetOpenProductDetailInfo(OpenProductDetailInfo bean);
    }

}
