/*
 * Adds and removes topic links on the app server. Each link is sent as a topic id, a type and one
 * or two target ids, together with a status. Both public methods store the listener in one shared
 * field, then call a private method that fills the JSON from OKHttpManager.buildRequstParamJson.
 * That method passes the JSON through RequRespUtil.encryptReqJson and enqueues a Retrofit call.
 * Replies come back asynchronously: a 2xx reply with retCode "0000" reports the status that was
 * sent, any other code reports retMsg, and transport failures show a toast and report the
 * throwable text.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicToController {
    private static final String TAG = "TopicToController";
    private static TopicToController mInstance;
    /**
     * Shared by add and delete, and read when the reply arrives. A call made while another is
     * pending makes both replies go to the newer listener.
     */
    private TopicToControllerListener musicControllerListener;
    /**
     * Lazily creates the single instance, checking again under the lock so concurrent first calls
     * build only one.
     */
    public static TopicToController getInstance() {
        if (mInstance == null) {
            synchronized (TopicToController.class) {
                if (mInstance == null) {
                    mInstance = new TopicToController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sends the link's topic, type and target with topicToStatus 5 through the update endpoint; on
     * success the listener receives 5.
     */
    public void excuteDeleteTopicToInfo(final int topicToTopicId, final int topicToType, final int topicToTargetId, TopicToControllerListener listener) {
        musicControllerListener = listener;
        excuteUpdateTopicToInfoStatus(topicToTopicId, topicToType, topicToTargetId, 5);
    }

    /**
     * Public add entry; all arguments go unchanged to the private overload of the same name.
     */
    public void excuteAddTopicToInfo(final int topicToTopicId, final int topicToType, final int topicToTargetId, final int topicToTargetId2, final int status, TopicToControllerListener listener){
        musicControllerListener =listener;
        excuteAddTopicToInfo(topicToTopicId, topicToType, topicToTargetId, topicToTargetId2, status);
    }

    private void excuteAddTopicToInfo(final int topicToTopicId, final int topicToType, final int topicToTargetId, final int topicToTargetId2, final int status){
        OKHttpManager instance=OKHttpManager.getInstance();
        JSONObject jsonObject=instance.buildRequstParamJson();
        try {
            jsonObject.put("topicToTopicId",topicToTopicId);
            jsonObject.put("topicToType",topicToType);
            jsonObject.put("topicToTargetId",topicToTargetId);
            // topicToTargetId2 is sent only when positive. A value of 7 adds the key, while 0 or
            // any negative value leaves it out of the request entirely.
            if(topicToTargetId2>0){
                jsonObject.put("topicToTargetId2",topicToTargetId2);
            }
            // The status is the caller's value, and the same value is echoed to
            // onUpdateTopicToSuccess.
            jsonObject.put("topicToStatus",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> callback=new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // Non-2xx replies are only logged, so the listener hears nothing.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> responseBody = response.body();
                if ("0000".equals(responseBody.retCode)) {
                    if(musicControllerListener !=null){
                        musicControllerListener.onUpdateTopicToSuccess(status);
                    }
                } else {
                    if(musicControllerListener !=null){
                        musicControllerListener.onUpdateTopicToError(responseBody.retMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错"+t.toString());
                if(musicControllerListener !=null){
                    musicControllerListener.onUpdateTopicToError(t.toString());
                }
            }
        };

        // The form body carries the string form of the object returned by encryptReqJson.
        JSONObject postJson= RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call=instance.getAppActionsApi().addOneTopicToInfo(instance.buildRequestFormBody(postJson.toString()));
        // When no call is returned, the request is skipped and no callback fires.
        if(call!=null){
            call.enqueue(callback);
        }
    }

    /**
     * Same request shape as the add path but without topicToTargetId2, and it posts to
     * updateTopicToInfoStatus.
     */
    private void excuteUpdateTopicToInfoStatus(final int topicToTopicId, final int topicToType, final int topicToTargetId, final int topicToStatus){
        OKHttpManager instance=OKHttpManager.getInstance();
        JSONObject jsonObject=instance.buildRequstParamJson();
        try {
            jsonObject.put("topicToTopicId",topicToTopicId);
            jsonObject.put("topicToType",topicToType);
            jsonObject.put("topicToTargetId",topicToTargetId);
            jsonObject.put("topicToStatus",topicToStatus);
        } catch (JSONException e) {
            // A failed put is printed and the request still goes out with the fields set so far.
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> callback=new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> responseBody = response.body();
                if ("0000".equals(responseBody.retCode)) {
                    if(musicControllerListener !=null){
                        musicControllerListener.onUpdateTopicToSuccess(topicToStatus);
                    }
                } else {
                    if(musicControllerListener !=null){
                        musicControllerListener.onUpdateTopicToError(responseBody.retMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错"+t.toString());
                if(musicControllerListener !=null){
                    musicControllerListener.onUpdateTopicToError(t.toString());
                }
            }
        };

        JSONObject postJson= RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call=instance.getAppActionsApi().updateTopicToInfoStatus(instance.buildRequestFormBody(postJson.toString()));
        if(call!=null){
            call.enqueue(callback);
        }
    }

    /**
     * Callbacks carry only the status or an error text; the link's ids are not passed back.
     */
    public interface TopicToControllerListener{
        void onUpdateTopicToSuccess(int status);
        void onUpdateTopicToError(String str);
    }
}
