// Stand-in for the Baidu ASR demo core (replacement written for this build): an IRecogListener with empty callbacks (for
// subclasses' super calls), and builds the default start parameters (fetchParams) for subclasses.
package com.baidu.aip.asrwakeup3.core.recog.listener;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;

import java.util.HashMap;
import java.util.Map;

public class StatusRecogListener implements IRecogListener {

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
    }

    @Override
    public void onAsrBegin() {
    }

    @Override
    public void onAsrEnd() {
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
    }

    @Override
    public void onAsrOnlineNluResult(String nluResult) {
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
    }

    @Override
    public void onAsrFinish(RecogResult recogResult) {
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
    }

    @Override
    public void onAsrLongFinish() {
    }

    @Override
    public void onAsrVolume(int volumePercent, int volume) {
    }

    @Override
    public void onAsrExit() {
    }
}
