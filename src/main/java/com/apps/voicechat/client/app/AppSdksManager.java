/*
 * Lazily creates one shared instance with double-checked locking and starts third-party SDKs once:
 * the chat login check, the Ijk player backend, swipe-back support and the ad SDK, the last two
 * using the application instance.
 */
package com.apps.voicechat.client.app;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.apps.voicechat.client.activity.main.mi.core.MiChatManager;
import com.qq.e.comm.managers.GDTAdSdk;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

public class AppSdksManager {

    private static final String TAG = "AppSdksManager";

    private static boolean mIsInit = false;

    public static AppSdksManager getInstance() {
        if (mInstance == null) {
            synchronized (AppSdksManager.class) {
                if (mInstance == null) {
                    mInstance = new AppSdksManager();
                }
            }
        }
        return mInstance;
    }

    private static AppSdksManager mInstance;

    public void initSdks() {
        if (!mIsInit) {
            // The flag is set before any SDK starts, so later calls skip the block even if one of
            // the init calls throws.
            mIsInit = true;
            MiChatManager.getInstance().checkLogin();
            PlayerFactory.setPlayManager(IjkPlayerManager.class);//ijk模式
            BGASwipeBackHelper.init(VoiceChatApplication.getInstance(), null);
            GDTAdSdk.init(VoiceChatApplication.getInstance(), "YOUR_GDT_APP_ID");
        }
    }


}
