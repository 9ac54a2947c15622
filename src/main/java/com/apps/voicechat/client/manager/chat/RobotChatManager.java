/*
 * Lazily created singleton that describes two fixed robot chat accounts, recognises robot account
 * names, and forwards a user's question either to RobotChatWithXiaoI or straight to the server.
 * For the server path, one method builds the base request JSON from OKHttpManager, adds the
 * question, answer and sender and receiver names, and encrypts it with RequRespUtil. It then
 * enqueues the request on the Baidu or the robot endpoint. A single callback decrypts the reply,
 * extracts "chatUserAnswer" and passes it to a ChatManagerReqeustListener, which receives success
 * or error strings.
 */
package com.apps.voicechat.client.manager.chat;

import android.text.TextUtils;

import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//机器人聊天管理
public class RobotChatManager {

    private static final String TAG = "RobotChatManager";

    /**
     * Robot account names are this prefix plus "xm" or "xz". The checks below rely on that shape.
     */
    private static final String ROBOT_CHAT_FLAG = "chat_robot_account";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RobotChatManager mChatManager;

    /**
     * A new MiChatInfo is built on every call. Its third argument, "chat_robot_accountxm", is the
     * account name that isRobotAccount and isRobotAccountXZ test.
     */
    public MiChatInfo getRobotAccoutInfoXM() {
        MiChatInfo robotChatInfo = new MiChatInfo("小美","https://voicehead.example/chat_logo_ok_216_8.png",ROBOT_CHAT_FLAG + "xm", false);
        return robotChatInfo;
    }

    public MiChatInfo getRobotAccoutInfoXZ() {
        MiChatInfo robotChatInfo = new MiChatInfo("小智","https://voicehead.example/chat_logo_ok_216_8.png",ROBOT_CHAT_FLAG + "xz", false);
        return robotChatInfo;
    }

    /**
     * Uses contains, not equals, so both "chat_robot_accountxm" and "chat_robot_accountxz" match,
     * as does any longer name that embeds the prefix. Null or empty names return false.
     */
    public boolean isRobotAccount(String accountName) {
        return !TextUtils.isEmpty(accountName) && accountName.contains(ROBOT_CHAT_FLAG);
    }
    /**
     * Exact match, so only "chat_robot_accountxz" returns true.
     */
    public boolean isRobotAccountXZ(String accountName){
        return !TextUtils.isEmpty(accountName) && accountName.equals(ROBOT_CHAT_FLAG + "xz");
    }

    public static RobotChatManager getInstance() {
        if (mChatManager == null) {
            mChatManager = new RobotChatManager();
        }
        return mChatManager;
    }



    /**
     * Delegates to the shared RobotChatWithXiaoI instance, which keeps only the most recently
     * passed listener.
     */
    public void sendQuestionLocal(String question,ChatManagerReqeustListener listener) {
        RobotChatWithXiaoI.getInstance().sendQuestion(question,listener);
    }

    /**
     * Defaults to the Baidu endpoint with no answer field.
     */
    public void sendQuestionToServer(String question, String userNameFrom, String userNameTo, ChatManagerReqeustListener listener) {
        sendQuestionToServer(true, question, null, userNameFrom, userNameTo, listener);
    }

    /**
     * isBaiduChat picks chatWithBaidu or chatWithRobot. Both use the same request body and the
     * same callback.
     */
    public void sendQuestionToServer(boolean isBaiduChat, String question, String answer, String userNameFrom, String userNameTo, ChatManagerReqeustListener listener) {
        LogUtils.e(TAG,"userNameFrom=" + userNameFrom + " userNameTo=" +userNameTo);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jo = okHttpManager.buildRequstParamJson();
        try {
            jo.put("chatUserQuestion", question);
            // With org.json, putting a null value removes the key, so a null answer is left out of
            // the request.
            jo.put("chatUserAnswer", answer);
            jo.put("chatUserUserNameFrom", userNameFrom);
            jo.put("chatUserUserNameTo", userNameTo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // An HTTP error, or a retCode other than "0000", is reported to the listener.
                if (!response.isSuccessful()) {
                    //enqueue 这个函数需要你检查response.isSuccessful()
                    // 返回为true的时候才能得到数据，否则错误返回信息是通过response.errorBody得到的。
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    if(listener != null) {
                        listener.onReqeustError(String.valueOf(response.code()));
                    }
                    return;
                }
                // A retCode of "0000" is the only success case. Any other code reports retMsg as
                // the error.
                AppBean result = response.body();
                if ("0000".equals(result.retCode)) {
                    // The encrypted AppData is decoded into AppDataDe, and app_service_resp_de
                    // holds the plain JSON text that is searched for the answer.
                    AppDataDe dataDe = RequRespUtil.excuteRepsAppBean((AppData) result.data, false);
                    LogUtils.e(TAG, "result.data=" + dataDe.app_service_resp_de);
                    String content = JsonParserManager.getContentFromJson(dataDe.app_service_resp_de,"chatUserAnswer");
                    if(listener != null) {
                        listener.onReqeustSuccess(content);
                    }
                } else if(listener != null) {
                    listener.onReqeustError(result.retMsg);
                }
            }
            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                if(listener != null) {
                    listener.onReqeustError(t.toString());
                }
            }
        };

        // Encryption happens after all fields are put, so any field added after this line would
        // not reach the server.
        JSONObject params = RequRespUtil.encryptReqJson(jo);
        if (isBaiduChat) {
            Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi().chatWithBaidu(okHttpManager.buildRequestFormBody(params.toString()));
            // When the API returns no Call, nothing is sent and the listener is never notified.
            if (call != null) {
                call.enqueue(callback);
            }
        } else {
            Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi().chatWithRobot(okHttpManager.buildRequestFormBody(params.toString()));
            if (call != null) {
                call.enqueue(callback);
            }
        }
    }

    /**
     * Callers receive the answer text on success, or on error an HTTP status code, the server's
     * retMsg or the throwable's text.
     */
    public interface ChatManagerReqeustListener {
        void onReqeustSuccess(String content);
        void onReqeustError(String errorMsg);
    }

}
