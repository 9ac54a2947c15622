// Stand-in for GSYVideoPlayer (replacement written for this build): playback life-cycle callbacks
// of a player view; the app only passes null, so no callback is declared.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
