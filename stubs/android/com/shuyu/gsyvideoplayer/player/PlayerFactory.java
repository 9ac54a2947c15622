// Stand-in for GSYVideoPlayer (replacement written for this build): selects the player kernel.
// Every kernel is android.media.MediaPlayer here, so the choice has no effect.
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<?> manager) {
    }
}
