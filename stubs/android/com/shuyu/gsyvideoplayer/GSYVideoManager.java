// Stand-in for GSYVideoPlayer (replacement written for this build): keeps track of the player
// views that started playing, so they can all be released at once.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GSYVideoManager {

    private static final List<WeakReference<StandardGSYVideoPlayer>> PLAYERS = new ArrayList<>();

    private GSYVideoManager() {
    }

    /** Called by a player view when it starts playing. */
    public static synchronized void register(StandardGSYVideoPlayer player) {
        for (WeakReference<StandardGSYVideoPlayer> ref : PLAYERS) {
            if (ref.get() == player) {
                return;
            }
        }
        PLAYERS.add(new WeakReference<>(player));
    }

    /** Called by a player view when it is released. */
    public static synchronized void unregister(StandardGSYVideoPlayer player) {
        Iterator<WeakReference<StandardGSYVideoPlayer>> it = PLAYERS.iterator();
        while (it.hasNext()) {
            StandardGSYVideoPlayer p = it.next().get();
            if (p == null || p == player) {
                it.remove();
            }
        }
    }

    /** Stops and releases every registered player. */
    public static void releaseAllVideos() {
        // Unlike GSYVideoPlayer, whose one shared media player is what this call releases, this
        // stub calls release on every registered view that is still alive.
        List<StandardGSYVideoPlayer> players = new ArrayList<>();
        synchronized (GSYVideoManager.class) {
            for (WeakReference<StandardGSYVideoPlayer> ref : PLAYERS) {
                StandardGSYVideoPlayer p = ref.get();
                if (p != null) {
                    players.add(p);
                }
            }
            PLAYERS.clear();
        }
        for (StandardGSYVideoPlayer p : players) {
            p.release();
        }
    }
}
