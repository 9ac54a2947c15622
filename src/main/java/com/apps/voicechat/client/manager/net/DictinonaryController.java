/*
 * Fetches and saves dictionary entries by type with the server, returning results through two
 * listener interfaces. Unlike the other request controllers, both requests send the parameter JSON
 * as plain text in the form body without RequRespUtil encryption, and the Retrofit responses are
 * typed directly as DictionaryInfoList or DictionaryOneInfo, so there is no decode step. Both
 * requests use dictionaryStatus 0. The fetch passes the caller's action type through unchanged to
 * its listener, so one caller can tell ACTION_TYPE_INIT replies from ACTION_TYPE_GET replies.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.activity.publish.record.AudioManager;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.DictionaryInfo;
import com.apps.voicechat.client.bean.DictionaryInfoList;
import com.apps.voicechat.client.bean.DictionaryOneInfo;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 统一管理词典
 */
public class DictinonaryController {
    private static final String TAG = "DictinonaryController";

    /**
     * Caller-chosen tags that excuteGetDictionaryInfo echoes back in onGetDictinonaryOK; this
     * class never branches on them itself.
     */
    public static final int ACTION_TYPE_INIT = 1;
    public static final int ACTION_TYPE_GET = 2;
    private static DictinonaryController mInstance = null;
    /**
     * Holds the listener from the most recent fetch; the request callback uses its own captured
     * copy, not this field.
     */
    private DictinonaryGetListener mOnListener;

    /**
     * Lazily creates the shared instance, checking again inside the lock so two first callers do
     * not both construct one.
     */
    public static DictinonaryController getInstance() {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new DictinonaryController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取词典信息
     *
     * @param dictionaryType
     */
    public void excuteGetDictionaryInfo(final int dictionaryType, DictinonaryGetListener onListener, final int actionType) {
        this.mOnListener = onListener;
        // Shadowing the field with a final local lets the anonymous callback capture this call's
        // listener, so a later fetch that overwrites mOnListener does not redirect an earlier
        // reply.
        final DictinonaryGetListener mOnListener = onListener;
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("dictionaryType", dictionaryType);
            // Status 0 is fixed in every query; only the type changes which list the server
            // returns.
            jsonObject.put("dictionaryStatus", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<DictionaryInfoList>> getDictionaryInfoOKBeanCallback = new Callback<AppBean<DictionaryInfoList>>() {
            @Override
            public void onResponse(Call<AppBean<DictionaryInfoList>> call, Response<AppBean<DictionaryInfoList>> response) {
                // HTTP error, empty body and transport failure each reach the listener as
                // onGetDictinonaryError with their own message.
                if (!response.isSuccessful()) {
                    if (mOnListener != null) {
                       mOnListener.onGetDictinonaryError("网络错误");
                    }
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean<DictionaryInfoList> appBean = response.body();
                if (appBean == null) {
                    if (mOnListener != null) {
                        mOnListener.onGetDictinonaryError("服务返回为空");
                    }
                    return;
                }

                // A retCode other than "0000", or a reply with no data, ends with neither listener
                // callback.
                boolean isOK = "0000".equals(appBean.retCode);
                if (isOK) {
                    LogUtils.e(TAG, "retMsg=" + appBean.retMsg);
                    if (appBean.data != null) {
                      if(mOnListener!=null){
                          // dictionaryType and actionType are the values captured when the request
                          // was made, returned so one listener can route replies from several
                          // fetches.
                          mOnListener.onGetDictinonaryOK(dictionaryType, appBean.data.dictionaryList,actionType);
                      }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<DictionaryInfoList>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                if (mOnListener != null) {
                    mOnListener.onGetDictinonaryError("网络出错" + t.toString());
                }
            }
        };

        // The plain JSON text goes straight into the form body; a null Call leaves the request
        // unsent and no callback fires.
        Call<AppBean<DictionaryInfoList>> getDictionaryInfoOKBeanCall = okHttpManager.getAppActionsApi().getDictionaryListByTypeStatus(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (getDictionaryInfoOKBeanCall != null) {
            getDictionaryInfoOKBeanCall.enqueue(getDictionaryInfoOKBeanCallback);
        }
    }

    /**
     * 提交词典信息
     *
     * @param dictionaryType
     */
    public void AddOrUpdateDictionaryContentByType(final int dictionaryType, String dictionaryContent, final DictinonaryAddListener listener) {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            // Same type and status fields as the fetch, plus the content to store.
            jsonObject.put("dictionaryType", dictionaryType);
            jsonObject.put("dictionaryContent", dictionaryContent);
            jsonObject.put("dictionaryStatus", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<DictionaryOneInfo>> addDictinonaryContentBeanCallback = new Callback<AppBean<DictionaryOneInfo>>() {
            @Override
            public void onResponse(Call<AppBean<DictionaryOneInfo>> call, Response<AppBean<DictionaryOneInfo>> response) {
                if (!response.isSuccessful()) {
                    if (listener != null) {
                        listener.onGetDictinonaryError("网络错误");
                    }
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean<DictionaryOneInfo> appBean = response.body();
                if (appBean == null) {
                    if (listener != null) {
                        listener.onGetDictinonaryError("服务返回为空");
                    }
                    return;
                }

                // On "0000" with data the stored DictionaryInfo is returned; a different retCode
                // is only logged with retMsg and the listener gets no call.
                boolean isOK = "0000".equals(appBean.retCode);
                if (isOK) {
                    LogUtils.e(TAG, "retMsg=" + appBean.retMsg);
                    if (appBean.data != null) {
                       if(listener !=null){
                           listener.onGetDictinonaryOK(dictionaryType,appBean.data.dictionaryInfo);
                       }
                    }
                } else {
                    LogUtils.e(TAG, appBean.retMsg);
                }
            }

            @Override
            public void onFailure(Call<AppBean<DictionaryOneInfo>> call, Throwable t) {
                LogUtils.e(TAG, t.toString());
                ToastUtil.show("网络出错" + t.toString());
                if (listener != null) {
                    listener.onGetDictinonaryError("网络出错" + t.toString());
                }
            }
        };

        Call<AppBean<DictionaryOneInfo>> addDictinonaryContentBeanCall = okHttpManager.getAppActionsApi().AddOrUpdateDictionaryContentByType(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (addDictinonaryContentBeanCall != null) {
            addDictinonaryContentBeanCall.enqueue(addDictinonaryContentBeanCallback);
        }
    }

    /**
     * Result callback for excuteGetDictionaryInfo; dictionaryList is the list the server returned
     * inside data.
     */
    public interface DictinonaryGetListener {
        public void onGetDictinonaryOK(int dictionaryType, List<DictionaryInfo> dictionaryList,int actionType);
        public void onGetDictinonaryError(String errorInfo);
    }

    /**
     * Result callback for AddOrUpdateDictionaryContentByType; its method names match the fetch
     * listener, but success carries a single entry instead of a list.
     */
    public interface DictinonaryAddListener {
        public void onGetDictinonaryOK(int dictionaryType, DictionaryInfo dictionaryInfo);
        public void onGetDictinonaryError(String errorInfo);
    }

}
