/*
 * Sends edits to the logged-in user's profile to the server and reports the refreshed profile
 * back. Each public update method fills one field of a fresh UserInfo (or the three voice-sign
 * fields, or a location) and hands it to updateUserInfoById. That method writes the profile keys
 * into a request JSON, encrypts it, posts it through the login-account API and handles the reply
 * asynchronously. On success the returned profile replaces the cached login through
 * AppAcountCache.login. The single listener stored on the shared instance is read when each reply
 * arrives, so it gets replies to requests made before it was set too.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.activity.location.LocationPoi;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.UserInfo;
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

/**
 * 用户中心管理器
 *
 */
public class UpdateMyUserInfoController {

    private static final String TAG = "UpdateMyUserInfoController";
    private static UpdateMyUserInfoController mInstance;

    /**
     * Receives the result of every update request. When it is null no callbacks run, and an HTTP
     * error then shows no toast either.
     */
    private UserNetController.UserNetListener userNetListener;

    /**
     * Double-checked lazy creation: the class lock is taken only while no instance exists yet, and
     * the second null check stops two racing threads from each creating one.
     */
    public static UpdateMyUserInfoController getInstance() {
        if (mInstance == null) {
            synchronized (UpdateMyUserInfoController.class) {
                if (mInstance == null) {
                    mInstance = new UpdateMyUserInfoController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces any earlier listener, since one field serves all requests; passing null stops the
     * callbacks.
     */
    public void setUserNetListener(UserNetController.UserNetListener userNetListener) {
        this.userNetListener = userNetListener;
    }

    /**
     * Each setter below starts from a blank UserInfo, so only the chosen field holds a value and
     * every other field goes out with UserInfo's defaults.
     */
    public void updateUserBirthday(long birthday){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserBirthday(birthday);
        updateUserInfoById(userInfo, null);
    }

    public void updateUserName(String userName){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserName(userName);
        updateUserInfoById(userInfo, null);
    }

    public void updateUserHeadImage(String userHeadImage){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserHeadImage(userHeadImage);
        updateUserInfoById(userInfo, null);
    }

    public void updateUserHeadImageBg(String userHeadImageBg){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserHeadImageBg(userHeadImageBg);
        updateUserInfoById(userInfo, null);
    }

    public void updateUserIntroduce(String userIntroduce){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserSign(userIntroduce);
        updateUserInfoById(userInfo, null);
    }

    /**
     * Sends an otherwise blank UserInfo; the location name and value are added only when
     * locationPoi is non-null, so passing null sends no location keys.
     */
    public void updateUserLocationPoi(LocationPoi locationPoi){
        updateUserInfoById(new UserInfo(), locationPoi);
    }

    /**
     * Only a sex greater than 0 is put into the request, so for example updateUserSex(0) sends no
     * userSex key.
     */
    public void updateUserSex(int sex){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserSex(sex);
        updateUserInfoById(userInfo, null);
    }

    public void updateUserJob(String userJob){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserMyJob(userJob);
        updateUserInfoById(userInfo, null);
    }

    public void updateUserEducational(String userEducational){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserMyEducational(userEducational);
        updateUserInfoById(userInfo, null);
    }

    public void updateUserIncome(String userIncome){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserMyIncome(userIncome);
        updateUserInfoById(userInfo, null);
    }

    public void updateUserHeight(String userHeight){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserMyHeight(userHeight);
        updateUserInfoById(userInfo, null);
    }

    public void updateUserWeight(String userWeight){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserMyWeight(userWeight);
        updateUserInfoById(userInfo, null);
    }

    public void updateUserVoiceSign(String userVoiceSignUrl, String userVoiceSignText, long userVoiceSignLength){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserMyVoiceSignUrl(userVoiceSignUrl);
        userInfo.setUserMyVoiceSignText(userVoiceSignText);
        userInfo.setUserMyVoiceSignLength(userVoiceSignLength);
        updateUserInfoById(userInfo, null);
    }
    /**
     * 更新用户用户资料
     */
    private void updateUserInfoById(UserInfo userInfo, LocationPoi locationPoi) {
        // A null profile sends nothing and calls no listener.
        if(userInfo == null) return;
        OKHttpManager okm = OKHttpManager.getInstance();
        JSONObject jsonReq = okm.buildRequstParamJson();
        try {
            // The id always comes from the login cache, never from userInfo, so these calls only
            // edit the current user.
            jsonReq.put("id", AppAcountCache.getLoginUserId());
            // org.json's put removes the key when the value is null, so a field the caller left
            // null is left out of the request rather than sent empty.
            jsonReq.put("userName", userInfo.getUserName());
            jsonReq.put("userBirthday", userInfo.getUserBirthday());
            jsonReq.put("userSign", userInfo.getUserSign());
            jsonReq.put("userHeadImage", userInfo.getUserHeadImage());
            jsonReq.put("userHeadImageBg", userInfo.getUserHeadImageBg());

            jsonReq.put("userJob", userInfo.getUserMyJob());
            jsonReq.put("userEducational", userInfo.getUserMyEducational());
            jsonReq.put("userIncome", userInfo.getUserMyIncome());
            jsonReq.put("userHeight", userInfo.getUserMyHeight());
            jsonReq.put("userWeight", userInfo.getUserMyWeight());

            jsonReq.put("userVoiceSignUrl", userInfo.getUserMyVoiceSignUrl());
            jsonReq.put("userVoiceSignText", userInfo.getUserMyVoiceSignText());
            jsonReq.put("userVoiceSignLength", userInfo.getUserMyVoiceSignLength());

            if(userInfo.getUserSex()>0) jsonReq.put("userSex", userInfo.getUserSex());
            if(locationPoi != null){
                jsonReq.put("userLocation", locationPoi.getName());
                jsonReq.put("userLocationValue", locationPoi.getLocationValue());
            }

        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with the keys added before
            // it.
            e.printStackTrace();
        }
        Callback callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // A non-2xx status is logged. Only when a listener is set does it also show the
                // network-error toast and report an error with an empty message.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    if(userNetListener != null) {
                        ToastUtil.showNetError();
                        userNetListener.onGetUserInfoError("");
                    }
                    return;
                }
                AppBean repsBean = response.body();
                // Only "0000" with data present updates anything. "0000" with null data ends
                // silently, with no callback.
                if("0000".equals(repsBean.retCode)){

                    if(repsBean.data != null) {
                        AppData repsAppData = (AppData) repsBean.data;
                        // Unwrapped with false as the second argument, and no signature-check
                        // field is read afterwards. From the result, userInfo is taken out as a
                        // raw JSON string and fansStatus as an int.
                        AppDataDe excuteRepsAppBean = RequRespUtil.excuteRepsAppBean(repsAppData, false);
                        String resp = JsonParserManager.getContentFromJson(excuteRepsAppBean.app_service_resp_de, "userInfo");
                        int fansStatus = JsonParserManager.getIntFromJson(excuteRepsAppBean.app_service_resp_de, "fansStatus");
                        UserInfo repsUserInfo = JsonParserManager.parserByGson(resp, UserInfo.class);
                        // The raw userInfo string is cached together with the parsed object before
                        // the listener is told. A null parse result calls nothing.
                        if(repsUserInfo != null) {
                            //更改用户信息
                            AppAcountCache.login(repsUserInfo, resp);
                            //刷新ui
                            if(userNetListener != null) userNetListener.onGetUserInfoSuccess(repsUserInfo, fansStatus);
                        }
                    }
                }else{
                    // Any other code shows the server's message as a toast, whether or not a
                    // listener is set, then reports an error with an empty message.
                    ToastUtil.show(repsBean.retMsg);
                    if(userNetListener != null) userNetListener.onGetUserInfoError("");
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                if(userNetListener != null) userNetListener.onGetUserInfoError("");
            }
        };
        JSONObject jsonObj = RequRespUtil.encryptReqJson(jsonReq);
        String jsonString = jsonObj.toString();
        Call<AppBean<AppData>> call = okm.getLoginAccountApi().updateUserInfo(okm.buildRequestFormBody(jsonString));
        // When the API returns no call, nothing is sent and no callback runs.
        if (call != null) call.enqueue(callback);
    }

}
