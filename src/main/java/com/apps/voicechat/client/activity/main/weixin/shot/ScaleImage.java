/*
 * An image view used as a drag handle. It reports finger movement, measured from the touch-down
 * point, to one listener, along with touch-down and touch-up events. It consumes every touch it
 * receives, so the gesture stays with this view.
 */
package com.apps.voicechat.client.activity.main.weixin.shot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaleImage extends AppCompatImageView {
    public static final String TAG = "ScaleImage";
    private float touchDownX = 0;
    private float touchDownY = 0;
    /**
     * At most one listener; every callback is skipped while it is null.
     */
    public OnScaledListener onScaledListener;

    public ScaleImage(Context context) {
        super(context);
    }

    public ScaleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScaledListener {
        void onScaled(Float x, Float y, MotionEvent event);

        void onTouchEventUp();

        void onTouchEventDown();
    }

    public void setOnScaledListener(OnScaledListener onScaledListener) {
        this.onScaledListener = onScaledListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) return super.onTouchEvent(event);

        // Stops the parent from intercepting the rest of this gesture, so the drag reaches this
        // view instead of scrolling or moving the container.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onScaledListener != null) {
                    onScaledListener.onTouchEventDown();
                }
                // These view-local coordinates are the reference for every later move in the
                // gesture.
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (onScaledListener != null) {
                    // Each delta is measured from the down point, not from the previous move. For
                    // example, down at x=10 and moves to 25 then 30 report 15 then 20.
                    onScaledListener.onScaled(event.getX() - touchDownX, event.getY() - touchDownY, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onScaledListener != null) {
                    onScaledListener.onTouchEventUp();
                }
                break;

        }
        // Returning true claims the whole gesture. Actions other than down, move and up, such as
        // cancel, produce no callback.
        return true;
    }


}
