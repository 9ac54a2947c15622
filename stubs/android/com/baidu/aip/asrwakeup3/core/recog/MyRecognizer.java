// Stand-in for the Baidu ASR demo core (replacement written for this build): there is no speech engine in this build, so
// start() reports onAsrReady, then onAsrFinishError(7, 7001, "no speech recognized ...") with a RecogResult holding the
// error JSON, then onAsrExit, on the main thread. stop/cancel/release drop callbacks not yet delivered.
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;

import java.util.Map;

public class MyRecognizer {

    /** "No match" error and sub-error codes. */
    static final int ERROR_NO_MATCH = 7;
    static final int SUB_ERROR_NO_MATCH = 7001;

    private final IRecogListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean released;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        if (released) {
            throw new IllegalStateException("recognizer released");
        }
        mainHandler.removeCallbacksAndMessages(null);
        final String desc = "no speech recognized: speech recognition is not available in this build";
        final RecogResult result = new RecogResult("{\"error\":" + ERROR_NO_MATCH + ",\"sub_error\":"
                + SUB_ERROR_NO_MATCH + ",\"desc\":\"" + desc + "\"}");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAsrReady();
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAsrFinishError(ERROR_NO_MATCH, SUB_ERROR_NO_MATCH, desc, result);
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAsrExit();
            }
        });
    }

    public void stop() {
        // Here stop drops every callback not yet run, just as cancel does. Baidu's recognizer
        // instead ends recording on stop and still delivers the result and exit callbacks.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void cancel() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        released = true;
    }
}
