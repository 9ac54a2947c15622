/*
 * A circular image that spins like a record, kept in step with a small state field (stop, playing
 * or pause) over one endlessly repeating ObjectAnimator that every constructor builds in init.
 * playMusic starts the animator from STOP or resumes it from PAUSE, while playPause and stopMusic
 * pause or end it and record the new state.
 */
package com.apps.voicechat.client.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import de.hdodenhof.circleimageview.CircleImageView;

public class MusicButton extends CircleImageView {

    /**
     * Public and writable; it holds one of the three STATE_ constants, starting at STATE_STOP.
     */
    public int state;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;

    private ObjectAnimator objectAnimator;

    public MusicButton(Context context) {
        super(context);
        init();
    }

    public MusicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MusicButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        state = STATE_STOP;
        //参数（旋转时改变的属性，起始值，结束值）
        //     如要改变多个参数需要用到PropertyValuesHolder
        objectAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360.0f);
        //设置一圈的时间
        objectAnimator.setDuration(10000);
        //动画为匀速
        objectAnimator.setInterpolator(new LinearInterpolator());
        //无限制次数
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        //重复方式，从头来
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    public void playMusic() {
        // Calling this while already PLAYING does nothing.
        if (state == STATE_STOP) {
            objectAnimator.start();
            state = STATE_PLAYING;
        } else if (state == STATE_PAUSE) {
            objectAnimator.resume();
            state = STATE_PLAYING;
        }
    }

    public void playPause() {
        objectAnimator.pause();
        // Sets PAUSE whatever the previous state was.
        state = STATE_PAUSE;
    }

    public void stopMusic() {
        // end() moves the rotation to its end value of 360 degrees, which looks the same as 0, so
        // the next playMusic call starts a new spin from the beginning.
        objectAnimator.end();
        state = STATE_STOP;
    }

}
