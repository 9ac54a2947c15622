// Stand-in for FloatingMusicMenu (replacement written for this build): a container holding one
// FloatingMusicButton (cover image with progress ring).
package com.cpacm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingMusicMenu extends FrameLayout {

    private FloatingMusicButton button;

    public FloatingMusicMenu(Context context) {
        super(context);
        init(context);
    }

    public FloatingMusicMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        button = new FloatingMusicButton(context);
        addView(button, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public FloatingMusicButton getFloatingMusicButton() {
        return button;
    }

    public void setMusicCover(Drawable cover) {
        button.setCover(cover);
    }

    /** Progress of the ring, 0..100. */
    public void setProgress(int progress) {
        button.setProgress(progress);
    }

    public int getProgress() {
        return button.getProgress();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }
}
