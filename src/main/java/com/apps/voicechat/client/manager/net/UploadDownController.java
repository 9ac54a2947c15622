/*
 * Asks the server for upload details of a file and hands them to a listener supplied by the
 * caller. excuteGetUpdateInfo puts the update type, file path and extension into a request JSON,
 * encrypts it, posts it through the app-actions API and returns at once. The reply arrives on a
 * callback that checks, in order, the HTTP status, the body, the return code and the server
 * signature before parsing an UpdateInfo. Every path through the callback ends in exactly one
 * listener call when the listener is non-null.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.activity.publish.record.AudioManager;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.updatefile.UpdateInfo;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadDownController {
    private static final String TAG = "UploadDownController";
    private static UploadDownController mInstance;
    private UploadDownListener mOnListener;

    /**
     * Lazily creates the one shared instance; the second null check inside the lock stops two
     * threads from each creating one.
     */
    public static UploadDownController getInstance() {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new UploadDownController();
                }
            }
        }
        return mInstance;
    }
    public void excuteGetUpdateInfo(int updateType, String updateFilePath, String updateFileExtension, UploadDownListener listener) {

        LogUtils.e(TAG, "excuteGetUpdateInfo() start=");
        // The listener is stored on the shared instance, but each reply goes to the listener
        // passed with its own request.
        this.mOnListener = listener;

        OKHttpManager okm = OKHttpManager.getInstance();
        //构建请求数据
        JSONObject jsonReq = okm.buildRequstParamJson();
        try {
            jsonReq.put("updateType", updateType);
            jsonReq.put("updateFilePath", updateFilePath);
            jsonReq.put("updateFileExtension", updateFileExtension);
            // updateYunType is sent as the fixed value 1 on every request.
            jsonReq.put("updateYunType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback callback = new Callback<AppBean<AppData>>() {
            // Copies this request's listener into the callback, so a later call that overwrites
            // the instance field cannot redirect this reply.
            private final UploadDownListener mOnListener = listener;

            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // A non-2xx status reports a fixed network-error message and returns before the
                // body is read.
                if (!response.isSuccessful()) {
                    if(mOnListener != null) mOnListener.onUploadError("网络错误");
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> repsBean = response.body();
                if(repsBean == null){
                    if(mOnListener != null) mOnListener.onUploadError("服务返回为空");
                    return;
                }
                LogUtils.e(TAG, "excuteGetUpdateInfo() msg=" + repsBean.retCode + repsBean.retMsg);
                // A non-"0000" code or missing data falls through to the error callback.
                if ( "0000".equals(repsBean.retCode) && repsBean.data != null) {
                    AppData repsAppData = repsBean.data;
                    // Unwrapped with true as the second argument; app_service_sign_check is then
                    // tested on the result.
                    AppDataDe excuteRepsAppBean = RequRespUtil.excuteRepsAppBean(repsAppData, true);
                    // A failed signature check reports an error to the listener.
                    if (!excuteRepsAppBean.app_service_sign_check) {
                        if(mOnListener != null) mOnListener.onUploadError("服务返回校验失败");
                        return;
                    }
                    // The decrypted response string is parsed directly as UpdateInfo and handed to
                    // onUploadOK as returned, with no null check here.
                    final UpdateInfo repsCodeInfo = JsonParserManager.parserByGson(excuteRepsAppBean.app_service_resp_de, UpdateInfo.class);
                    if(mOnListener != null) {
                        mOnListener.onUploadOK(repsCodeInfo);
                    }
                    return;
                }
                // Reached for any code other than "0000", or for "0000" with null data; the
                // server's own message goes to the listener.
                if(mOnListener != null) mOnListener.onUploadError(repsBean.retMsg);
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // Transport failures both show a toast and report the same text to the listener,
                // then log it.
                ToastUtil.show("网络出错" + t.toString());
                if(mOnListener != null) mOnListener.onUploadError("网络出错" + t.toString());
                LogUtils.e(TAG, "excuteGetUpdateInfo() error=" + t.toString());
            }
        };
        JSONObject jsonObj = RequRespUtil.encryptReqJson(jsonReq);
        String jsonString = jsonObj.toString();
        Call<AppBean<AppData>> call = okm.getAppActionsApi().getUpdateInfoByType( okm.buildRequestFormBody(jsonString) );
        if (call != null) call.enqueue(callback);
    }

    /**
     * Implemented by callers of excuteGetUpdateInfo; each request ends in a call to one of these
     * two methods.
     */
    public interface UploadDownListener {
        void onUploadOK(UpdateInfo updateInfo);
        void onUploadError(String errorMsg);
    }
}
