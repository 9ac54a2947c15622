// Stand-in for the TikTok-clone module (replacement written for this build): taps on the player's side controls.
package com.bytedance.tiktok.util;

public interface OnVideoControllerListener {
    void onHeadClick();

    void onLikeClick();

    void onCommentClick();

    void onShareClick();

    void onFollowClick();

    void onRecordClick();

    void onBackClick();
}
