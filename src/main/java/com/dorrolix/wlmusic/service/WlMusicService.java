/*
 * Bridges the shared MediaPlayerManager and EventBus in both directions. Commands arrive from
 * start intents, through the "url" extra, and from EventBus events handled in eventMsg. Player
 * callbacks go back out as typed WlEventBusBeanWl posts. The service registers with EventBus and
 * as the singleton player's listener in onCreate, then stops the player and unregisters in
 * onDestroy. The url field tracks the current track and is cleared on finish or error.
 */
package com.dorrolix.wlmusic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.apps.voicechat.client.manager.play.AudioInfo;
import com.apps.voicechat.client.manager.play.MediaPlayerManager;
import com.dorrolix.wlmusic.beans.WlEventBusBeanWl;
import com.dorrolix.wlmusic.beans.WlSeekBeanWl;
import com.dorrolix.wlmusic.beans.WlTimeBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WlMusicService extends Service implements MediaPlayerManager.AudioPlayerListener{


    private static final String TAG = "MusicService";
    /**
     * One bean per outgoing event kind, created lazily on first post and afterwards overwritten
     * with setType/setObject, so subscribers receive the same instance each time.
     */
    private WlEventBusBeanWl timeEventBean;
    private WlEventBusBeanWl pauseResumtEventBean;
    private WlEventBusBeanWl completeEventBean;
    private WlEventBusBeanWl errorEventBean;
    private WlEventBusBeanWl loadEventBean;

    /**
     * Path last handed to the player; compared against incoming 4102 requests and reset to an
     * empty string when playback finishes or fails.
     */
    private String url;

    /**
     * Returning null means clients cannot bind; the service is driven only by start intents and
     * EventBus events.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets eventMsg receive commands for the whole service lifetime; it is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        MediaPlayerManager.getInstance().setAudioPlayerListener(this);
        Log.e(TAG, "onCreate()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Android can redeliver a null intent when it restarts the service; nothing is played
        // then, and url is only made non-null so the equals check in eventMsg has a string to
        // compare.
        if(intent == null) {
            if(url == null) {
                url = "";
            }
            return super.onStartCommand(intent, flags, startId);
        }
        // Every start intent plays its url extra, even one equal to the current track; unlike the
        // 4102 event there is no duplicate check.
        url = intent.getStringExtra("url");
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.setFilePath(url);
        MediaPlayerManager.getInstance().start(audioInfo);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the main thread. Type 4101 carries a Boolean (true pauses, false restarts), 4102
     * carries a String url, and 4104 carries a WlSeekBeanWl; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMsg(WlEventBusBeanWl wlEventBeanWl) {

        if(wlEventBeanWl.getType() == 4101) {
            if((boolean)wlEventBeanWl.getObject()) {
                MediaPlayerManager.getInstance().pause();
            } else {
                MediaPlayerManager.getInstance().restart();
            }
        } else if(wlEventBeanWl.getType() == 4102) {
            String newurl = (String) wlEventBeanWl.getObject();
            // A repeated request for the current url does not restart it, but after finish or
            // error url is empty, so the same url plays again.
            if(!url.equals(newurl)) {
                url = newurl;
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setFilePath(url);
                MediaPlayerManager.getInstance().start(audioInfo);
            }
        } else if(wlEventBeanWl.getType() == 4104) {
            WlSeekBeanWl wlSeekBeanWl = (WlSeekBeanWl) wlEventBeanWl.getObject();
            MediaPlayerManager.getInstance().seekTo(new Long(wlSeekBeanWl.getPosition()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaPlayerManager.getInstance().stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts in order a 4103 with false and then a 4099 with false, reusing the beans that
     * onPlayPause and onPlayLoading post with true.
     */
    @Override
    public void onPlayStart() {
        if(pauseResumtEventBean == null) {
            pauseResumtEventBean = new WlEventBusBeanWl(4103, false);
        } else {
            pauseResumtEventBean.setType(4103);
            pauseResumtEventBean.setObject(false);
        }
        EventBus.getDefault().post(pauseResumtEventBean);

        if(loadEventBean == null) {
            loadEventBean = new WlEventBusBeanWl(4099, false);
        } else {
            loadEventBean.setType(4099);
            loadEventBean.setObject(false);
        }
        EventBus.getDefault().post(loadEventBean);
        Log.e(TAG, "onPlayStart()");
    }

    @Override
    public void onPlayPause() {
        if(pauseResumtEventBean == null) {
            pauseResumtEventBean = new WlEventBusBeanWl(4103, true);
        } else {
            pauseResumtEventBean.setType(4103);
            pauseResumtEventBean.setObject(true);
        }
        EventBus.getDefault().post(pauseResumtEventBean);
    }

    /**
     * No event is posted for the prepared and seek-complete callbacks.
     */
    @Override
    public void onPlayPrepared(boolean canPlay) {

    }

    @Override
    public void onPlayLoading() {
        if(loadEventBean == null) {
            loadEventBean = new WlEventBusBeanWl(4099, true);
        } else {
            loadEventBean.setType(4099);
            loadEventBean.setObject(true);
        }
        EventBus.getDefault().post(loadEventBean);
        Log.e(TAG, "onPlayLoading()");
    }

    @Override
    public void onProgress(long currentPosition, long currentDuration, int currentPercent) {
        Log.e(TAG, "onProgress() currentDuration=" + currentPosition + " TotalDuration=" + currentDuration);
        // A fresh WlTimeBean is built on every tick, while the wrapping timeEventBean is reused.
        WlTimeBean wlTimeBean = new WlTimeBean();
        // Long.intValue() keeps the low 32 bits, so a position or duration above Integer.MAX_VALUE
        // wraps around.
        wlTimeBean.setCurrSecs(new Long(currentPosition).intValue());
        wlTimeBean.setTotalSecs(new Long(currentDuration).intValue());
        Log.e(TAG, "onProgress(2) currentDuration=" + wlTimeBean.getCurrSecs() + " TotalDuration=" + wlTimeBean.getTotalSecs());
        if(timeEventBean == null) {
            timeEventBean = new WlEventBusBeanWl(4097, wlTimeBean);
        } else {
            timeEventBean.setObject(wlTimeBean);
            timeEventBean.setType(4097);
        }
        EventBus.getDefault().post(timeEventBean);
    }

    @Override
    public void OnSeekComplete() {

    }

    /**
     * Posts 4100 with true and clears url, so a later 4102 carrying the same url starts it again.
     */
    @Override
    public void onPlayFinish() {
        if(completeEventBean == null) {
            completeEventBean = new WlEventBusBeanWl(4100, true);
        } else {
            completeEventBean.setType(4100);
            completeEventBean.setObject(true);
        }
        EventBus.getDefault().post(completeEventBean);
        url = "";
    }

    /**
     * Posts 4098 carrying the fixed string "error", so no detail from the player is forwarded; url
     * is cleared as on finish.
     */
    @Override
    public void onPlayError() {
        if(errorEventBean == null) {
            errorEventBean = new WlEventBusBeanWl(4098, "error");
        } else {
            errorEventBean.setType(4098);
            errorEventBean.setObject("error");
        }
        EventBus.getDefault().post(errorEventBean);
        url = "";
    }
}
