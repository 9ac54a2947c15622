/*
 * Wraps the Baidu speech recognizer in one shared instance that both drives the engine and acts as
 * its status listener. Callers register a RecogniseListener, then call start. start builds the
 * parameters, adds the app id and API key from manifest meta-data and starts the engine. They then
 * call stop or cancel, and release to free the engine. Each engine event lands in an override
 * below, which calls the base class first and then forwards a reduced form to the listener. For
 * results, only the first candidate string and the raw JSON are forwarded.
 */
package com.apps.voicechat.client.manager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.util.LogUtils;
import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.aip.asrwakeup3.core.recog.RecogResult;
import com.baidu.aip.asrwakeup3.core.recog.listener.StatusRecogListener;

import java.util.Map;

public class RecogniseManager extends StatusRecogListener {

    private static final String TAG = "RecogniseManager";

    private static RecogniseManager mInstance;

    public static RecogniseManager getInstance() {
        if (mInstance == null) {
            // Double-checked lazy creation; the lock is taken on AudioManager.class, which serves
            // only as a monitor here, so other code synchronizing on that class contends for the
            // same lock.
            synchronized (AudioManager.class){
                if (null == mInstance)
                    mInstance = new RecogniseManager();
            }
        }
        return mInstance;
    }

    /**
     * 语音识别核心库
     */
    private MyRecognizer myRecognizer;

    /**
     * Only one listener is held and a new call replaces it; while it is null, callbacks are only
     * logged.
     */
    private RecogniseListener mOnListener;

    /**
     * 输入监听
     * @param mOnListener
     */
    public void setRecogniseListener(RecogniseListener mOnListener) {
        this.mOnListener = mOnListener;
    }

    private RecogniseManager() {
        // The engine is built as soon as the instance exists, so the first getInstance call
        // creates the SDK recognizer.
        initBaiduRecogniseSDK();
    }


    /**
     * 百度语音识别SDK
     */
    public void initBaiduRecogniseSDK() {
        // Passing this makes the manager itself the engine's listener, so every engine event
        // arrives at the overrides in this class.
        myRecognizer = new MyRecognizer(VoiceChatApplication.getInstance(), this);
    }

    public void start() {
        // The null action type is handed unchanged to fetchParams.
        start(null);
    }

    /**
     * 开始录音
     * params 为SDK的输入参数
     */
    public void start(String actionType) {
        // 拼接识别参数
        Map<String, Object> params = fetchParams(actionType);

        // Params come from fetchParams, inherited from the base listener. APP_ID is read with get
        // rather than getString so that a meta-data value stored as a number still passes through.
        try {
            ApplicationInfo ai = VoiceChatApplication.getInstance().getPackageManager().getApplicationInfo(VoiceChatApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            Object appId = ai.metaData.get("com.baidu.speech.APP_ID");
            String apiKey = ai.metaData.getString("com.baidu.speech.API_KEY");
            params.put("appid", appId);
            params.put("apikey",apiKey);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing package or a null metaData bundle, ends start here,
            // before the check runs and before the engine is started.
            return;
        }

        // 检查识别参数与SDK配置
        AutoCheck autoCheck = new AutoCheck(VoiceChatApplication.getInstance(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    // Reads the message while holding the monitor of the AutoCheck object carried
                    // in msg.obj.
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        LogUtils.e("start error message=" + message);
                    }
                }
            }
        }, false);
        // The Handler is built without a Looper argument, so it binds to the calling thread's
        // Looper; start must therefore run on a thread that has one, and a what of 100 is only
        // logged.
        autoCheck.checkAsr(params);

        // 启动语音识别
        if (null != myRecognizer) {
            // The engine is started right after checkAsr; recognition is not held back until the
            // check reports.
            myRecognizer.start(params);
        }
    }


    /**
     * 停止录音，等待识别结果
     */
    public void stop() {
        if (null != myRecognizer) {
            myRecognizer.stop();
            LogUtils.d(TAG, "stop()");
        }
    }

    /**
     * 取消本次识别，取消后将立即停止不会返回识别结果。
     */
    public void cancel() {
        // Unlike stop, this relies on the constructor having set myRecognizer.
        myRecognizer.cancel();
        LogUtils.d(TAG, "cancel()");
    }

    /**
     * 释放识别资源
     */
    public void release() {
        myRecognizer.release();
        LogUtils.d(TAG, "release()");
    }

    /**
     * 	语音识别：开始
     */
    @Override
    public void onAsrReady() {
        // Each override calls super before notifying the listener, if one is set, and then logs.
        super.onAsrReady();
        if (mOnListener != null) {
            mOnListener.onAsrReady();
        }
        LogUtils.d(TAG, "onAsrReady()");
    }

    /**
     * 语音识别：开始说话
     */
    @Override
    public void onAsrBegin() {
        super.onAsrBegin();
        if (mOnListener != null) {
            mOnListener.onAsrBegin();
        }
        LogUtils.d(TAG, "onAsrBegin()");
    }

    /**
     * 语音识别：音量反馈
     * @param volume
     * @param audioData
     */
    @Override
    public void onAsrVolume(int volume, int audioData) {
        // Forwarded without a log line, unlike the other status callbacks.
        super.onAsrVolume(volume, audioData);
        if (mOnListener != null) {
            mOnListener.onAsrVolume(volume, audioData);
        }
    }

    /**
     * 	语音识别：停止录音，识别中
     */
    @Override
    public void onAsrEnd() {
        super.onAsrEnd();
        if (mOnListener != null) {
            mOnListener.onAsrEnd();
        }
        LogUtils.d(TAG, "onAsrEnd()");
    }

    /**
     * 	语音识别：语音识别过程的中间结果
     * @param results
     * @param recogResult
     */
    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
        super.onAsrPartialResult(results, recogResult);
        if (null != recogResult) {
            // The listener gets only results[0] with the full JSON; with two candidates, for
            // example, the second is dropped. A null recogResult, or a null or empty array,
            // suppresses the call.
            if (mOnListener != null && (null != results && results.length > 0)) {
                mOnListener.onAsrPartialResult(results[0], recogResult.getOrigalJson());
            }
        }
        // This runs whenever a result is present, even when no listener is set.
        if (null != recogResult && null != results && results.length > 0) {
            String tempResult = recogResult.getOrigalJson();//包含类似信心值这种字段的完整的判别结果text
            LogUtils.d(TAG, "onAsrPartialResult() result=" + results[0]+" allJson="+tempResult);
        }
    }

    /**
     * 语音识别：最终识别结果
     * @param results
     * @param recogResult
     */
    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        super.onAsrFinalResult(results, recogResult);
        if (null != recogResult) {
            // The same filter as for partial results: a non-null recogResult and at least one
            // candidate.
            if (mOnListener != null && (null != results && results.length > 0)) {
                mOnListener.onAsrFinalResult(results[0], recogResult.getOrigalJson());
            }
        }

        if (null != recogResult && null != results && results.length > 0) {
            String tempResult = recogResult.getOrigalJson();//包含类似信心值这种字段的完整的结果
            LogUtils.d(TAG, "onAsrFinalResult() result=" + results[0]+" allJson="+tempResult);
        }
    }

    /**
     * 语音识别：错误信息
     * @param errorCode
     * @param subErrorCode
     * @param descMessage
     * @param recogResult
     */
    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
        super.onAsrFinishError(errorCode, subErrorCode, descMessage, recogResult);
        // The listener hears of an error only when recogResult is non-null, and recogResult itself
        // is not passed on; the log below runs for every error.
        if (null != recogResult) {
            //出错会给出错误码
            if (mOnListener != null) {
                mOnListener.onAsrFinishError(errorCode, subErrorCode, descMessage);
            }
        }
        LogUtils.d(TAG, "onAsrFinishError() errorCode=" + errorCode + " subErrorCode=" + subErrorCode + " descMessage=" + descMessage);
    }

    /**
     * 语音识别：在线语义解析结果
     * @param nluResult
     */
    @Override
    public void onAsrOnlineNluResult(String nluResult) {
        super.onAsrOnlineNluResult(nluResult);
        // isEmpty is called directly, so nluResult must not be null.
        if (!nluResult.isEmpty()) {
        }
    }

    /**
     * 语音识别：识别结束
     * @param recogResult
     */
    @Override
    public void onAsrFinish(RecogResult recogResult) {
        // Handled only by the base class; RecogniseListener has no method for this, for onAsrExit
        // or for NLU results.
        super.onAsrFinish(recogResult);

    }

    /**
     * 长语音识别结束
     */
    @Override
    public void onAsrLongFinish() {
        super.onAsrLongFinish();
        if (mOnListener != null) {
            mOnListener.onAsrLongFinish();
        }
        LogUtils.d(TAG, "onAsrLongFinish()");
    }

    /**
     *	语音识别：识别引擎退出
     */
    @Override
    public void onAsrExit() {
        super.onAsrExit();
    }


    /**
     * 语音识别回调供外部调用者使用
     */
    public interface RecogniseListener {

        void onAsrReady();

        void onAsrBegin();

        void onAsrVolume(int volume, int audioData);

        void onAsrEnd();

        /**
         * result is the first candidate and allJson is the original JSON of the RecogResult.
         */
        void onAsrPartialResult(String result,String allJson);

        void onAsrFinalResult(String result, String allJson);

        /**
         * Called only when the engine supplied a non-null RecogResult.
         */
        void onAsrFinishError(int errorCode, int subErrorCode, String descMessage);

        void onAsrLongFinish();
    }
}
