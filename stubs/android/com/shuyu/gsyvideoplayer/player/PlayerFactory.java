// Stand-in for GSYVideoPlayer (replacement written for this build): remembers the selected player
// kernel. Every kernel is android.media.MediaPlayer here, so the choice is only recorded.
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {

    private static Class<?> playManager = IjkPlayerManager.class;

    private PlayerFactory() {
    }

    public static synchronized void setPlayManager(Class<?> manager) {
        if (manager != null) {
            playManager = manager;
        }
    }

    public static synchronized Class<?> getPlayManager() {
        return playManager;
    }
}
