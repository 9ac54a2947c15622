/*
 * Frame layout whose only setup is inflating fragment_my_big_title into itself; the one- and
 * two-argument constructors chain into the three-argument one, passing null attributes and -1 as
 * the style attribute.
 */
package com.apps.voicechat.client.activity.main.my;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.apps.voicechat.client.R;

public class MyBigTitleFragment extends FrameLayout {

    public MyBigTitleFragment(Context context) {
        this(context,null);
    }

    public MyBigTitleFragment(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public MyBigTitleFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.fragment_my_big_title, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
