/*
 * Sends one encrypted OCR request per call through Retrofit and reports the extracted result or an
 * error to a listener. excuteGetOcrResult stores the listener and calls excuteGetOcrResultInfo.
 * That method builds the base parameter JSON, adds ocrUrl under aiOcrUrl, encrypts it and enqueues
 * the call. The callback passes the response data through RequRespUtil.excuteRepsAppBean and reads
 * aiOcrResult from app_service_resp_de. A retCode other than "0000", a non-2xx status or a
 * transport failure goes to onGetAIError instead.
 */
package com.apps.voicechat.client.manager.net;

import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AINetController {
    private AINetControllerListener musicControllerListener;
    private static AINetController mInstance;

    /**
     * For each request at most one method is called: success with the extracted text, or error
     * with the server message, the HTTP code, or the throwable text.
     */
    public interface AINetControllerListener {
        //OCR识别成功返回
        void onGetAISuccess(String result);
        //OCR识别出错返回
        void onGetAIError(String error);
    }

    public static AINetController getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (mInstance == null) {
            synchronized (AINetController.class) {
                if (mInstance == null) {
                    mInstance = new AINetController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 开始执行网络请求 获取OCR识别结果
     */
    public void excuteGetOcrResult(String ocrUrl, final AINetControllerListener musicControllerListener) {
        // The listener is a single field that each call overwrites. Each request keeps the
        // listener that was set when it was sent.
        this.musicControllerListener = musicControllerListener;
        excuteGetOcrResultInfo(ocrUrl);
    }

    private static final String TAG = "AINetController";

    /**
     * 加密请求 获取OCR识别结果
     */
    private void excuteGetOcrResultInfo(String ocrUrl) {
        final AINetControllerListener musicControllerListener = this.musicControllerListener;
        //进行网络请求
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // Starts from the base parameters built by OKHttpManager. A JSONException on put is only
        // logged, and the request is still sent without aiOcrUrl.
        JSONObject paramJson = okHttpManager.buildRequstParamJson();
        try {
            paramJson.put("aiOcrUrl", ocrUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {

                if (response.isSuccessful()) {
                    AppBean bodyBean = response.body();
                    // Only a retCode of "0000" leads to onGetAISuccess; any other code passes
                    // retMsg to onGetAIError.
                    if ("0000".equals(bodyBean.retCode)) {
                        AppData mAppData = (AppData) bodyBean.data;
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(mAppData, false);
                        String ocrResult = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de,
                                "aiOcrResult");
                        //log输出返回结果
                        LogUtils.e(TAG, "onResponse ocrResult=" + ocrResult);
                        if (musicControllerListener != null) {
                            musicControllerListener.onGetAISuccess(ocrResult);
                        }
                    } else {
                        if (musicControllerListener != null) {
                            musicControllerListener.onGetAIError(bodyBean.retMsg);
                        }
                    }
                } else {
                    // A non-2xx HTTP status is logged and passed to the error callback.
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response
                            .errorBody());
                    if (musicControllerListener != null) {
                        musicControllerListener.onGetAIError("error code=" + response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure shows a toast as well as calling the error callback.
                ToastUtil.show("网络出错" + t.toString());
                if (musicControllerListener != null) {
                    musicControllerListener.onGetAIError(t.toString());
                }
            }
        };
        //调用到这里 请求参数拼接成功
        //调用加密方法 返回一个加密后的密文 JSONObject
        JSONObject paramEncryptJson = RequRespUtil.encryptReqJson(paramJson);
        // request.body()返回的就是RequestBody,这里的json对象就是提交的json参数
        Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi().getOcrResult(OKHttpManager
                .getInstance().buildRequestFormBody(paramEncryptJson.toString()));
        // If the API returns no Call, nothing is sent and the listener is never called.
        if (call != null) {
            call.enqueue(callback);
        }
    }
}
