/*
 * Handles follow, fan and friend requests and keeps a local per-user follow flag. Following first
 * updates the flag through PersistTool when fansType is 1, then posts the change encrypted to
 * addOrUpdateFansInfo; the reply is logged but reported to no caller. The list request posts an
 * encrypted query, decodes a "0000" reply, parses "fansList" into FansUserInfo objects with
 * FastJsonHelper and, when asked, stamps each entry with an uppercase index letter taken from the
 * pinyin of its user name before handing the page to FansInfoListener.
 */
package com.apps.voicechat.client.manager.net;

import android.text.TextUtils;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.FansUserInfo;
import com.apps.voicechat.client.chat.pinyin.HanyuPinyin;
import com.apps.voicechat.client.manager.FastJsonHelper;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 粉丝，关注，好友等控制器
 *
 */
public class FansNetController {
    private static final String TAG = "FansController";
    private static FansNetController mInstance = null;

    public static FansNetController getInstance() {
        if (mInstance == null) {
            synchronized (FansNetController.class) {
                if (mInstance == null) {
                    mInstance = new FansNetController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 保存是否关注了其他用户；
     *
     * @param userId
     */
    public void setFollowProductUserId(boolean isFollow, int userId) {
        // The key is the fixed prefix plus the user id, so user 42 uses "isFollowProductUserId42";
        // the flag lives only on the device.
        PersistTool.saveBoolean("isFollowProductUserId" + userId, isFollow);
    }

    /**
     * 获取是否关注了其他用户；
     *
     * @param userId
     */
    public boolean isFollowProductUserId(int userId) {
        // Defaults to false for any user never saved, so an unknown user reads as not followed.
        return PersistTool.getBoolean("isFollowProductUserId" + userId, false);
    }

    /**
     * 关注用户
     *
     * @param fromUserId
     * @param toUserId
     */
    public void excuteFollowInfo(boolean isFollow, int fromUserId, int toUserId) {
        // Fans type 1 is the only type that also writes the local follow flag.
        excuteFollowInfo(1, isFollow, fromUserId, toUserId);
    }

    /**
     * 按关注类型更新关注状态
     *
     * @param fansType
     * @param isFollow
     * @param fromUserId
     * @param toUserId
     */
    public void excuteFollowInfo(int fansType, boolean isFollow, int fromUserId, int toUserId) {
        // The local flag is written before the request is sent, and the reply does not change it.
        if (fansType == 1) {
            setFollowProductUserId(isFollow, toUserId);
        }
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("fansType", fansType);
            jsonObject.put("fansFromUserId", fromUserId);
            jsonObject.put("fansToUserId", toUserId);
            // Follow is sent as status 1 and unfollow as status 9.
            jsonObject.put("fansStatus", isFollow ? 1 : 9);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> fansInfoBeanCallback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // Non-2xx replies are only logged; a successful reply is decoded and logged, but
                // it touches neither the local flag nor any caller.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean appBean = response.body();
                boolean isOK = "0000".equals(appBean.retCode);
                if (isOK) {
                    LogUtils.e(TAG, "userType=");
                    if (appBean.data != null) {
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(((AppData) appBean.data), false);
                        LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                        boolean sign = appDataDe.app_service_sign_check;
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
            }
        };

        JSONObject appBody = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> fansInfoBeanCall = okHttpManager.getAppActionsApi().addOrUpdateFansInfo(okHttpManager.buildRequestFormBody(appBody.toString()));
        if (fansInfoBeanCall != null) {
            fansInfoBeanCall.enqueue(fansInfoBeanCallback);
        }

    }

    /**
     * 获取好友，粉丝列表
     *
     * @param userId
     */
    public void excuteGetFansList(int userId, int fansType, final int pageNum, final int pageIndex, final boolean needSetLetter, final FansInfoListener listener) {
        LogUtils.e(TAG, "excuteGetFansList() fansType=" + fansType);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("id", userId);
            jsonObject.put("fansType", fansType);
            // The pageIndex sent is the product of the two arguments, so pageIndex 3 and pageNum
            // 10 send 30, while pageSize stays 10 whatever pageNum is.
            jsonObject.put("pageIndex", pageIndex * pageNum);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> fansInfoBeanCallback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // Each failure kind reaches the listener: HTTP code, empty body, a retCode other
                // than "0000" (with retMsg, also shown as a toast) and transport failure.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    if (listener != null) {
                        listener.onGetFansInfoError("error code=" + response.code());
                    }
                    return;
                }

                AppBean appBean = response.body();
                if (appBean == null) {
                    if (listener != null) {
                        listener.onGetFansInfoError("empty body");
                    }
                    return;
                }

                boolean isOK = "0000".equals(appBean.retCode);
                if (isOK) {
                    // A "0000" reply without data makes no listener call at all.
                    if (appBean.data != null) {
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(((AppData) appBean.data), false);
                        LogUtils.e(TAG, "data content =" + appDataDe.app_service_resp_de);
                        String content = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "fansList");
                        // The list is parsed from the whole decoded response under the "fansList"
                        // key and may be null, which both the letter loop and the size log below
                        // allow for.
                        List<FansUserInfo> fansUserInfoList = FastJsonHelper.parserJsonToList(appDataDe.app_service_resp_de, FansUserInfo.class, "fansList");
                        //按姓名设置首字母
                        if (needSetLetter) {
                            if (fansUserInfoList != null && fansUserInfoList.size() > 0) {
                                for (FansUserInfo fansUserInfo : fansUserInfoList) {
                                    // A user with an empty name keeps this default and is grouped
                                    // under "#".
                                    String nickName = "#";
                                    //如果有名字，做正则表达式验证首字母
                                    if (!TextUtils.isEmpty(fansUserInfo.getUserName())) {
                                        StringBuilder sb = new StringBuilder();
                                        // Chinese characters give their pinyin initial, other characters stay, so
                                        // "张三" yields "zs" and letter "Z".
                                        sb.append(HanyuPinyin.getInstance().getStringPinYin(fansUserInfo.getUserName()));
                                        // sb is as long as the non-empty name, so substring(0, 1) is safe.
                                        nickName = sb.toString().substring(0, 1).toUpperCase();
                                        // Only an ASCII letter gets its own group; a name whose
                                        // pinyin starts with a digit or symbol, for example "3lee"
                                        // giving "3", is grouped under "#".
                                        if (nickName.matches("[A-Z]")) {
                                            nickName = nickName.toUpperCase();
                                        } else {
                                            nickName = "#";
                                        }
                                    }
                                    fansUserInfo.setLetter(nickName);
                                }
                            }
                        }
                        LogUtils.e(TAG, "excuteGetFansList() fansUserInfoList=" + (fansUserInfoList == null ? 0 : fansUserInfoList.size()));
                        if (listener != null) {
                            // pageNum is passed back unchanged along with the list, which may be
                            // null.
                            listener.onGetFansInfoSuccess(pageNum, fansUserInfoList);
                        }
                    }
                } else {
                    ToastUtil.show(appBean.retMsg);
                    if (listener != null) {
                        listener.onGetFansInfoError(appBean.retMsg);
                    }
                    LogUtils.d(TAG, "retCode=" + appBean.retCode);
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                if (listener != null) {
                    listener.onGetFansInfoError(t.toString());
                }
            }
        };

        JSONObject appBody = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> fansInfoBeanCall = okHttpManager.getAppActionsApi().getFansUserInfos(okHttpManager.buildRequestFormBody(appBody.toString()));
        if (fansInfoBeanCall != null) {
            fansInfoBeanCall.enqueue(fansInfoBeanCallback);
        }

    }

    /**
     * On success the listener gets the echoed pageNum and the parsed list, which may be null and
     * carries letters only when needSetLetter was true.
     */
    public interface FansInfoListener {
        public void onGetFansInfoSuccess(int pageNum, List<FansUserInfo> userInfoList);

        public void onGetFansInfoError(String errorInfo);
    }
}
