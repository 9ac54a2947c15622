/*
 * Looks up a topic by id and changes a topic's status on the app server, reporting results through
 * two listener interfaces. Each public method stores its listener in a field and then calls a
 * private method. That method builds the request JSON, passes it through
 * RequRespUtil.encryptReqJson and enqueues a Retrofit call, so results arrive later through the
 * callback. Success requires a 2xx reply with retCode "0000". Other codes hand retMsg to the
 * listener, and transport failures show a toast and hand the throwable text to it.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.TopicInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicController {
    private static final String TAG = "TopicController";
    private static TopicController mInstance;
    /**
     * Listener for status updates. It is read when the reply arrives, so a newer
     * excuteManagerTopicInfo call redirects the replies of older pending ones.
     */
    private TopicControllerListener musicControllerListener;
    /**
     * Lazily builds the single instance; the inner check stops a second construction when two
     * threads pass the outer check together.
     */
    public static TopicController getInstance() {
        if (mInstance == null) {
            synchronized (TopicController.class) {
                if (mInstance == null) {
                    mInstance = new TopicController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Listener for topic lookups, kept apart from the status listener so a pending lookup and a
     * pending update report to different objects.
     */
    private GetTopicInfoListener mGetTopicInfoListener;
    /**
     * Public entry for a lookup: it stores the listener, then the private overload with the same
     * name sends the request.
     */
    public void excuteGetTopicInfo(final int topicId, GetTopicInfoListener modifyListener){
        mGetTopicInfoListener =modifyListener;
        excuteGetTopicInfo(topicId);
    }

    /**
     * Sends topicStatus equal to status, and keeps position only for the reply. For example,
     * topicId 8, status 2 and position 5 end, on success, in onUpdateTopicSuccess(5, 2).
     */
    public void excuteManagerTopicInfo(final int topicId, final int status, final int position, TopicControllerListener listener){
        musicControllerListener=listener;
        excuteUpdateTopicStatusInfo(topicId,status,position);
    }

    private void excuteUpdateTopicStatusInfo(final int topicId, final int status, final int postion){
        OKHttpManager instance=OKHttpManager.getInstance();
        JSONObject jsonObject=instance.buildRequstParamJson();
        // A failed put is printed and the request is still sent.
        try {
            jsonObject.put("topicId",topicId);
            jsonObject.put("topicStatus",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> callback=new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // A non-2xx HTTP reply is only logged; neither listener method runs.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> responseBody = response.body();
                if ("0000".equals(responseBody.retCode)) {
                    if(musicControllerListener !=null){
                        musicControllerListener.onUpdateTopicSuccess(postion,status);
                    }
                } else {
                    if(musicControllerListener !=null){
                        musicControllerListener.onUpdateTopicError(responseBody.retMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错"+t.toString());
                if(musicControllerListener !=null){
                    musicControllerListener.onUpdateTopicError(t.toString());
                }
            }
        };

        JSONObject postJson= RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call=instance.getAppActionsApi().updateTopicInfoStatus(instance.buildRequestFormBody(postJson.toString()));
        if(call!=null){
            call.enqueue(callback);
        }
    }


    private void excuteGetTopicInfo(int topicId){
        OKHttpManager instance=OKHttpManager.getInstance();
        JSONObject jsonObject=instance.buildRequstParamJson();
        try {
            jsonObject.put("topicId",topicId);
        } catch (JSONException e) {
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
                    // A "0000" reply without data calls neither listener method.
                    if(responseBody.data!=null){
                        AppDataDe de = RequRespUtil.excuteRepsAppBean(responseBody.data,false);
                        LogUtils.e(TAG, "data content =" +de.app_service_resp_de);
                        // Only the "topicInfo" part of the decoded reply text is mapped onto
                        // TopicInfo by Gson.
                        TopicInfo topicInfo=JsonParserManager.parserByGson(JsonParserManager.getContentFromJson(de.app_service_resp_de,"topicInfo"),TopicInfo.class);
                        if(mGetTopicInfoListener !=null){
                            // This class passes false for addAt.
                            mGetTopicInfoListener.onUpdateTopicSuccess(topicInfo,false);
                        }
                    }
                } else {
                    if(mGetTopicInfoListener !=null){
                        mGetTopicInfoListener.onUpdateTopicError(responseBody.retMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错"+t.toString());
                if(mGetTopicInfoListener !=null){
                    mGetTopicInfoListener.onUpdateTopicError(t.toString());
                }
            }
        };

        JSONObject postJson= RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call=instance.getAppActionsApi().getTopicById(instance.buildRequestFormBody(postJson.toString()));
        // With no call returned, nothing is sent and the listener is never called.
        if(call!=null){
            call.enqueue(callback);
        }
    }


    public interface TopicControllerListener{
        void onUpdateTopicSuccess(int postion,int status);
        void onUpdateTopicError(String str);
    }

    /**
     * str is either the server's retMsg or the throwable text from a transport failure.
     */
    public interface GetTopicInfoListener{
        void onUpdateTopicSuccess(TopicInfo topicInfo, boolean addAt);
        void onUpdateTopicError(String str);
    }
}
