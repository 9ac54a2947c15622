// Stand-in for GSYVideoPlayer (replacement written for this build): playback life-cycle callbacks
// of a player view; objects carries the title.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
