// Stand-in for the Baidu ASR demo core (replacement written for this build): an IRecogListener that tracks the recognizer's
// status, and builds the default start parameters (fetchParams) for subclasses.
package com.baidu.aip.asrwakeup3.core.recog.listener;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;

import java.util.HashMap;
import java.util.Map;

public class StatusRecogListener implements IRecogListener {

    public static final int STATUS_NONE = 2;
    public static final int STATUS_READY = 3;
    public static final int STATUS_SPEAKING = 4;
    public static final int STATUS_RECOGNITION = 5;
    public static final int STATUS_FINISHED = 6;

    protected int status = STATUS_NONE;

    /** Default recognizer parameters: 16 kHz input, volume feedback on, plus "action_type" when given. */
    protected Map<String, Object> fetchParams(String actionType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sample", 16000);
        params.put("accept-audio-volume", true);
        if (actionType != null) {
            params.put("action_type", actionType);
        }
        return params;
    }

    @Override
    public void onAsrReady() {
        status = STATUS_READY;
    }

    @Override
    public void onAsrBegin() {
        status = STATUS_SPEAKING;
    }

    @Override
    public void onAsrEnd() {
        status = STATUS_RECOGNITION;
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
    }

    @Override
    public void onAsrOnlineNluResult(String nluResult) {
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    @Override
    public void onAsrFinish(RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    @Override
    public void onAsrLongFinish() {
        status = STATUS_FINISHED;
    }

    @Override
    public void onAsrVolume(int volumePercent, int volume) {
    }

    @Override
    public void onAsrExit() {
        status = STATUS_NONE;
    }
}
