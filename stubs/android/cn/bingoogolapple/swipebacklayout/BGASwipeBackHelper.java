// Stand-in for BGASwipeBackLayout (replacement written for this build): swipe-right-to-finish for
// activities. The helper wraps the activity's content (when the delegate supports swipe back); a
// horizontal drag from the left edge moves the content and, past the threshold, finishes the
// activity through the delegate. init() tracks the activity stack so the first activity of the
// task cannot be swiped away.
package cn.bingoogolapple.swipebacklayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BGASwipeBackHelper {

    /** Implemented by the activity. */
    public interface Delegate {

        /** Whether this activity can be finished by swiping. */
        boolean isSupportSwipeBack();

        /** slideOffset: 0 (in place) .. 1 (moved out). */
        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        /** The swipe passed the threshold; usually calls swipeBackward(). */
        void onSwipeBackLayoutExecuted();
    }

    private static final List<WeakReference<Activity>> STACK = new ArrayList<>();
    private static boolean initialized;
    private static List<Class<? extends View>> problemViewClasses = Collections.emptyList();

    private final Activity activity;
    private final Delegate delegate;
    private SwipeLayout layout;
    private boolean swipeBackEnable = true;
    private boolean onlyTrackingLeftEdge = true;
    private float threshold = 0.3f;

    /**
     * Starts tracking the activity stack. problemViewClassList: view classes under the finger that
     * must not start a swipe (may be null).
     */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        if (problemViewClassList != null) {
            problemViewClasses = new ArrayList<>(problemViewClassList);
        }
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (STACK) {
                    STACK.add(new WeakReference<>(activity));
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (STACK) {
                    Iterator<WeakReference<Activity>> it = STACK.iterator();
                    while (it.hasNext()) {
                        Activity a = it.next().get();
                        if (a == null || a == activity) {
                            it.remove();
                        }
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Call in onCreate; the content is wrapped once onCreate has finished. */
    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        if (delegate != null && delegate.isSupportSwipeBack()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!BGASwipeBackHelper.this.activity.isFinishing()) {
                        attach();
                    }
                }
            });
        }
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    /** true: only a drag starting at the left edge swipes; false: anywhere. */
    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean onlyLeftEdge) {
        onlyTrackingLeftEdge = onlyLeftEdge;
        return this;
    }

    /** Fraction of the width (0..1) past which releasing finishes the activity. */
    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        if (threshold > 0 && threshold < 1) {
            this.threshold = threshold;
        }
        return this;
    }

    /** Whether a swipe is being dragged or animated. */
    public boolean isSliding() {
        return layout != null && layout.sliding;
    }

    /** Finishes the activity (back button). */
    public void backward() {
        activity.finish();
    }

    /** Finishes the activity after a completed swipe, without another animation. */
    public void swipeBackward() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    private void attach() {
        if (layout != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        layout = new SwipeLayout(activity, content);
        layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(layout, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean canSwipe() {
        if (!swipeBackEnable || delegate == null || !delegate.isSupportSwipeBack()) {
            return false;
        }
        if (!initialized) {
            return true;
        }
        synchronized (STACK) {
            int alive = 0;
            for (WeakReference<Activity> ref : STACK) {
                Activity a = ref.get();
                if (a != null && !a.isFinishing()) {
                    alive++;
                }
            }
            return alive > 1;
        }
    }

    private final class SwipeLayout extends FrameLayout {
        private final View content;
        private final int touchSlop;
        private final int edgeSize;
        private final int minFlingVelocity;
        private VelocityTracker velocityTracker;
        private float downX;
        private float downY;
        private boolean tracking;
        private boolean dragging;
        boolean sliding;

        SwipeLayout(Context context, View content) {
            super(context);
            this.content = content;
            ViewConfiguration vc = ViewConfiguration.get(context);
            touchSlop = vc.getScaledTouchSlop();
            minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 8;
            edgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    tracking = !sliding && canSwipe() && (!onlyTrackingLeftEdge || downX <= edgeSize)
                            && !hitsProblemView(this, (int) ev.getX(), (int) ev.getY());
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (tracking) {
                        float dx = ev.getX() - downX;
                        float dy = ev.getY() - downY;
                        if (dx > touchSlop && dx > Math.abs(dy) * 2) {
                            startDrag(ev);
                            return true;
                        }
                    }
                    return false;
                default:
                    tracking = false;
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragging) {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && tracking) {
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && tracking) {
                    float dx = ev.getX() - downX;
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY) * 2) {
                        startDrag(ev);
                    }
                    return true;
                }
                return super.onTouchEvent(ev);
            }
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float x = Math.max(0, ev.getX() - downX);
                    content.setTranslationX(x);
                    if (getWidth() > 0) {
                        delegate.onSwipeBackLayoutSlide(Math.min(1f, x / getWidth()));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    float velocity = 0;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getXVelocity();
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0
                            && (content.getTranslationX() / getWidth() > threshold || velocity > minFlingVelocity);
                    settle(finish);
                    return true;
                default:
                    return true;
            }
        }

        private void startDrag(MotionEvent ev) {
            dragging = true;
            sliding = true;
            downX = ev.getX() - content.getTranslationX();
            velocityTracker = VelocityTracker.obtain();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        private void settle(final boolean finish) {
            float from = content.getTranslationX();
            float to = finish ? getWidth() : 0;
            ValueAnimator animator = ValueAnimator.ofFloat(from, to);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (Float) animation.getAnimatedValue();
                    content.setTranslationX(v);
                    if (getWidth() > 0) {
                        delegate.onSwipeBackLayoutSlide(Math.min(1f, v / getWidth()));
                    }
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    sliding = false;
                    if (finish) {
                        delegate.onSwipeBackLayoutExecuted();
                    } else {
                        delegate.onSwipeBackLayoutCancel();
                    }
                }
            });
            animator.start();
        }
    }

    private static boolean hitsProblemView(View view, int x, int y) {
        if (problemViewClasses.isEmpty() || !(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            int cx = x - child.getLeft() - (int) child.getTranslationX();
            int cy = y - child.getTop() - (int) child.getTranslationY();
            if (cx < 0 || cy < 0 || cx >= child.getWidth() || cy >= child.getHeight()) {
                continue;
            }
            for (Class<? extends View> c : problemViewClasses) {
                if (c.isInstance(child)) {
                    return true;
                }
            }
            if (hitsProblemView(child, cx, cy)) {
                return true;
            }
        }
        return false;
    }
}
