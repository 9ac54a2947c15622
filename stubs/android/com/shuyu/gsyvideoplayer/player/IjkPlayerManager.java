// Stand-in for GSYVideoPlayer (replacement written for this build): names the ijk kernel for
// PlayerFactory; playback itself always uses android.media.MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
