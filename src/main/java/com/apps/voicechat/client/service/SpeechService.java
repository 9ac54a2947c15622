/*
 * A started, unbound service whose lifetime brackets the speech engine. Its creation creates
 * SpeechManager, every start command shows the float window again, and its destruction silences
 * SpeechManager.
 */
package com.apps.voicechat.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.apps.voicechat.client.activity.main.weixin.WXShotFloatWindowManager;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.util.LogUtils;

/**
 * Keeps the app's speech engine ready while the screen-capture reading runs in the background:
 * it sets SpeechManager up when created, shows the box-select float (as WXCopyFragment does after
 * the capture grant) each time it is started, and stops any speech when it ends.
 */
public class SpeechService extends Service {

    private static final String TAG = "SpeechService";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e(TAG, "onCreate()");
        // Called only to create the singleton before the first start command.
        SpeechManager.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WXShotFloatWindowManager.getInstance().tryShow();
        // The system may recreate the service after killing it and call onStartCommand again,
        // which shows the float once more.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtils.e(TAG, "onDestroy()");
        SpeechManager.getInstance().stop();
        super.onDestroy();
    }
}
