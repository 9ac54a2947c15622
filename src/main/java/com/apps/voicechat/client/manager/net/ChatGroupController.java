/*
 * Sends chat group requests to the server and reports results through ChatGroupInfoListener. Each
 * request method builds a parameter JSON from OKHttpManager's base object, encrypts it with
 * RequRespUtil.encryptReqJson, posts it as a form body through the app actions API and enqueues a
 * Retrofit callback, so results arrive asynchronously. A reply counts as success only when the
 * HTTP call succeeded and retCode is "0000"; the encrypted data is then decoded and its
 * "chatGroupInfo" entry parsed with Gson. The avatar, name and description setters all go through
 * one update method, with the two fields they do not change left null.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ChatGroupInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 聊天群相关的网络请求
 */

public class ChatGroupController {
    private static final String TAG = "ChatGroupController";
    private static ChatGroupController mInstance = null;

    /**
     * Lazily creates the shared instance; the second null check inside the lock keeps two threads
     * that both passed the first check from building two controllers.
     */
    public static ChatGroupController getInstance() {
        if (mInstance == null) {
            synchronized (ChatGroupController.class) {
                if (mInstance == null) {
                    mInstance = new ChatGroupController();
                }
            }
        }

        return mInstance;
    }

    public void updateChatGroupMebersToMyServer(int chatGroupGId) {

    }

    private void excuteUpdateChatGroupMebers(int chatGroupGId, JSONArray jsonArray) {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("chatGroupGid", chatGroupGId);
            jsonObject.put("chatGroupMembersUsername", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> updateChatGroupMebers = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean appBean = response.body();
                boolean isOK = "0000".equals(appBean.retCode);
                if (isOK) {

                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
            }
        };

        JSONObject appBody = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> chatGroupInfoBeanCall = okHttpManager.getAppActionsApi().updateChatGroupMembers(okHttpManager.buildRequestFormBody(appBody.toString()));
        if (chatGroupInfoBeanCall != null) {
            chatGroupInfoBeanCall.enqueue(updateChatGroupMebers);
        }
    }

    /**
     * 更新群头像
     *
     * @param chatGroupGId
     * @param avater
     */
    public void excuteUpdateChatGroupAvater(int chatGroupGId, String avater, final ChatGroupInfoListener listener) {
        // Name and description are null here, so only the group id and the new avatar reach the
        // request JSON.
        excuteUpdateChatGroupInfo(chatGroupGId, null, null, avater, listener);
    }

    /**
     * 更新群昵称
     *
     * @param chatGroupGId
     * @param chatGroupName
     */
    public void excuteUpdateChatGroupName(int chatGroupGId, String chatGroupName, final ChatGroupInfoListener listener) {
        excuteUpdateChatGroupInfo(chatGroupGId, chatGroupName, null, null, listener);
    }

    /**
     * 更新群描述
     *
     * @param chatGroupGId
     * @param chatGroupDesc
     */
    public void excuteUpdateChatGroupDesc(int chatGroupGId, String chatGroupDesc, final ChatGroupInfoListener listener) {
        excuteUpdateChatGroupInfo(chatGroupGId, null, chatGroupDesc, null, listener);
    }

    /**
     * 更新群的相关信息
     *
     * @param chatGroupGId
     * @param chatGroupName
     * @param chatGroupDesc
     * @param avater
     */
    private void excuteUpdateChatGroupInfo(int chatGroupGId, String chatGroupName, String chatGroupDesc, String avater, final ChatGroupInfoListener chatGroupInfoListener) {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();

        try {
            jsonObject.put("chatGroupGid", chatGroupGId);
            // org.json removes a key when its value is null, so any field a wrapper leaves null is
            // simply absent from the request; excuteUpdateChatGroupName, for example, sends only
            // chatGroupGid and chatGroupName.
            jsonObject.put("chatGroupName", chatGroupName);
            jsonObject.put("chatGroupDesc", chatGroupDesc);
            jsonObject.put("chatGroupAvatar", avater);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> updateChatGroupInfoBeanCallback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // A non-2xx reply is only logged here; no listener callback is made for it.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean appBean = response.body();
                boolean isOK = "0000".equals(appBean.retCode);
                // Success needs both retCode "0000" and a data payload: excuteRepsAppBean decodes
                // the payload (second argument false), the "chatGroupInfo" entry is taken out as
                // text and parsed into a ChatGroupInfo, and the listener is called only when
                // parsing yields an object.
                if (isOK && appBean.data != null) {
                    AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(((AppData) appBean.data), false);
                    String content = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "chatGroupInfo");
                    ChatGroupInfo chatGroupInfo = JsonParserManager.parserByGson(content, ChatGroupInfo.class);
                    if (chatGroupInfo != null && chatGroupInfoListener != null) {
                        chatGroupInfoListener.onUpdateChatGroupInfoSuccess(chatGroupInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A network failure shows a toast with the throwable text and does not call
                // onUpdateChatGroupInfoError.
                ToastUtil.show("网络出错" + t.toString());
            }
        };

        // The encrypted JSON travels as text inside a form body; if the API returns a null Call,
        // nothing is sent and no callback ever fires.
        JSONObject appBody = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> chatGroupInfoBeanCall = okHttpManager.getAppActionsApi().updateChatGroupInfo(okHttpManager.buildRequestFormBody(appBody.toString()));
        if (chatGroupInfoBeanCall != null) {
            chatGroupInfoBeanCall.enqueue(updateChatGroupInfoBeanCallback);
        }
    }

    /**
     * 强制申请加入群
     *
     * @param chatGroupGId
     */
    public void excuteForceJoinChatGroupInfo(long chatGroupGId, final ChatGroupInfoListener chatGroupInfoListener) {
        LogUtils.e(TAG, "excuteForceJoinChatGroupInfo Gid=" + chatGroupGId);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();

        try {
            jsonObject.put("chatGroupGid", chatGroupGId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> updateChatGroupInfoBeanCallback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean appBean = response.body();
                boolean isOK = "0000".equals(appBean.retCode);
                // Unlike the info update, this branch checks neither data nor the parsed result,
                // so whatever parserByGson returns is handed to the listener as is.
                if (isOK) {
                    AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(((AppData) appBean.data), false);
                    LogUtils.e(TAG, "excuteForceJoinChatGroupInfo eappDataDe.app_service_resp_de=" + appDataDe.app_service_resp_de);
                    String content = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "chatGroupInfo");
                    ChatGroupInfo chatGroupInfo = JsonParserManager.parserByGson(content, ChatGroupInfo.class);
                    if (chatGroupInfoListener != null) {
                        chatGroupInfoListener.onUpdateChatGroupInfoSuccess(chatGroupInfo);
                    }
                } else {
                    // Any other retCode shows an error toast built from retMsg and a join-failed
                    // message, and the listener gets no call.
                    ToastUtil.showError(appBean.retMsg, "加入群失败");
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                // Transport failures of the join request reach the listener with a fixed error
                // text.
                if (chatGroupInfoListener != null) {
                    chatGroupInfoListener.onUpdateChatGroupInfoError("错误");
                }
            }
        };

        JSONObject appBody = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> chatGroupInfoBeanCall = okHttpManager.getAppActionsApi().forceJoinGroup(okHttpManager.buildRequestFormBody(appBody.toString()));
        if (chatGroupInfoBeanCall != null) {
            chatGroupInfoBeanCall.enqueue(updateChatGroupInfoBeanCallback);
        }
    }

    /**
     * Within this class, onUpdateChatGroupInfoError is reached only from the force-join network
     * failure; the update methods report success alone.
     */
    public interface ChatGroupInfoListener {
        void onUpdateChatGroupInfoSuccess(ChatGroupInfo chatGroupInfo);

        void onUpdateChatGroupInfoError(String error);
    }
}
