/*
 * Integer status codes shared by the player managers and carried in the ExoPlayerManager play
 * events.
 */
package com.apps.voicechat.client.manager.play;

/**
 * 播放状态
 */

public class PlayStatus {
    // 播放中
    public static final int PLAYING = 0;
    // 暂停播放中
    public static final int PAUSE = 1;
    // 停止播放
    public static final int STOP = 2;
    // 空闲状态
    public static final int FREE = 3;

    public static final int SEEKTO = 4;

}
