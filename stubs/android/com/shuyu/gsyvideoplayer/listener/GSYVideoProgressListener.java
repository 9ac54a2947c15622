// Stand-in for GSYVideoPlayer (replacement written for this build): playback progress of a player
// view (percent, buffered percent, position ms, duration ms).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
