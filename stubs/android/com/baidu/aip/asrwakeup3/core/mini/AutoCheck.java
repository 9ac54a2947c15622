// Stand-in for the Baidu ASR demo core (replacement written for this build): checks the recognizer's setup (app id and key
// in the parameters, RECORD_AUDIO and INTERNET permissions) on a worker thread, then sends message what=100, obj=this to
// the handler; obtainErrorMessage() gives the findings.
package com.baidu.aip.asrwakeup3.core.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

public class AutoCheck {

    private final Context context;
    private final Handler handler;
    private final StringBuilder errors = new StringBuilder();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler;
    }

    public void checkAsr(final Map<String, Object> params) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AutoCheck.this) {
                    errors.setLength(0);
                    if (params == null || params.get("appid") == null) {
                        errors.append("missing appid; ");
                    }
                    if (params == null || params.get("apikey") == null) {
                        errors.append("missing apikey; ");
                    }
                    if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        errors.append("RECORD_AUDIO permission not granted; ");
                    }
                    if (context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                            != PackageManager.PERMISSION_GRANTED) {
                        errors.append("INTERNET permission not granted; ");
                    }
                    errors.append("no speech recognition engine in this build");
                }
                if (handler != null) {
                    Message msg = handler.obtainMessage(100, AutoCheck.this);
                    handler.sendMessage(msg);
                }
            }
        }, "AutoCheck");
        worker.setDaemon(true);
        worker.start();
    }

    /** The problems found by checkAsr, "; "-separated. */
    public String obtainErrorMessage() {
        synchronized (this) {
            return errors.toString();
        }
    }
}
