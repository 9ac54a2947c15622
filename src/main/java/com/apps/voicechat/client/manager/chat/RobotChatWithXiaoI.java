/*
 * Sends a question to the robot chat endpoint and turns the XML answer into display text for a
 * ChatManagerReqeustListener. The singleton serves as the Retrofit callback for every request it
 * enqueues. sendQuestion stores the listener, checks the network and enqueues the encrypted
 * request. onResponse decrypts the reply, parses it with paraseChatXml, and cleans the Content
 * text with filterContent before passing it on. Because the listener is a single shared field,
 * each reply goes to whichever listener was set last.
 */
package com.apps.voicechat.client.manager.chat;

import android.text.TextUtils;
import android.util.Xml;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RobotChatWithXiaoI implements Callback<AppBean<AppData>> {

    private static RobotChatWithXiaoI mChatWithXiaoI;

    public static RobotChatWithXiaoI getInstance(){
        if(mChatWithXiaoI == null){
            mChatWithXiaoI = new RobotChatWithXiaoI();
        }
        return mChatWithXiaoI;
    }

    private Call<ResponseBody> mCall;
    /**
     * Overwritten by each sendQuestion call. An earlier question still in flight delivers its
     * reply to the newest listener.
     */
    private RobotChatManager.ChatManagerReqeustListener mListener;
    private static String TAG = "ChatWithXiaoI";

    public void sendQuestion(String question,RobotChatManager.ChatManagerReqeustListener listener){
        mListener = listener;
        //如果没网络 就不去发起请求
        if(PhoneManager.getInstance().checkNetworkEnable()){
            OKHttpManager okHttpManager = OKHttpManager.getInstance();
            JSONObject jo = okHttpManager.buildRequstParamJson();
            try {
                jo.put("chatUserQuestion", question);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject params = RequRespUtil.encryptReqJson(jo);
            // The request is enqueued with this instance as callback, so onResponse and onFailure
            // below handle it.
            Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi().chatWithRobot(okHttpManager.buildRequestFormBody(params.toString()));
            if (call != null){
                call.enqueue(this);
            }
        }else {
            if (mListener != null) {
                mListener.onReqeustError("无网络");
            }
        }
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // HTTP errors are reported to the listener as request errors.
        if (!response.isSuccessful()){
            if (mListener != null) {
                mListener.onReqeustError(String.valueOf(response.code()));
            }
            return;
        }
        try {
            AppBean appBean = response.body();
            if ("0000".equals(appBean.retCode)){
                // The AppData is decoded, and app_service_resp_de is expected to carry the XML
                // answer.
                AppDataDe result = RequRespUtil.excuteRepsAppBean((AppData) appBean.data,false);
                LogUtils.e(TAG,"result.data=" + result.app_service_resp_de);
                RobotChatInfo chatInfo = paraseChatXml(result.app_service_resp_de);
                // When the XML is empty or has no Response element, chatInfo is null and the
                // listener hears nothing.
                if (chatInfo != null) {
                    String content = filterContent(chatInfo.getContent());
                    LogUtils.d(TAG, "content=" + content);
                    if (mListener != null) {
                        // A reply that is empty after filtering is replaced by a fixed fallback
                        // sentence. For example, "<br/>" is stripped to "", so the fallback is
                        // sent.
                        if (TextUtils.isEmpty(content)) {
                            content = "语音聊天也不知道噢！";
                        }
                        mListener.onReqeustSuccess(content);
                    }
                }
            } else if (mListener != null) {
                mListener.onReqeustError(appBean.retMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onReqeustError(e.toString());
            }
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        if (mListener != null)
            mListener.onReqeustError(t.toString());
    }

    /**
     * Removes every substring from "<" to the next ">", then renames "小i" to "语音聊天". For example,
     * "<p>我是小i</p>" becomes "我是语音聊天". Null or empty input is returned unchanged.
     */
    private String filterContent(String content) {
        if (TextUtils.isEmpty(content)) return content;
        return content.replaceAll("<[^>]*>","").replaceAll("小i","语音聊天");
    }

    /**
     * Walks pull-parser events until END_DOCUMENT. A Response start tag creates a fresh
     * RobotChatInfo, and Type and Content start tags fill it with their text. A later Response
     * element replaces an earlier one, and errors inside a tag are printed and skipped.
     */
    private RobotChatInfo paraseChatXml(String xml) {
        if (TextUtils.isEmpty(xml)) return null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream bIn = new ByteArrayInputStream(xml.getBytes());
        try {
            xmlPullParser.setInput(bIn, "UTF-8");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        RobotChatInfo chatInfo = null;
        // Starting at END_DOCUMENT means that if getEventType fails, the loop is skipped and null
        // is returned.
        int eventType = XmlPullParser.END_DOCUMENT;
        try {
            eventType = xmlPullParser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String name = xmlPullParser.getName();
                    try {
                        if (name.equals("Response")) {
                            chatInfo = new RobotChatInfo();
                        } else if (name.equals("Type")) {
                            // nextText advances the parser to the matching end tag, so the next()
                            // call below moves past the element.
                            chatInfo.setType(xmlPullParser.nextText());
                        } else if (name.equals("Content")) {
                            chatInfo.setContent(xmlPullParser.nextText());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            try {
                eventType = xmlPullParser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return chatInfo;
    }

}
