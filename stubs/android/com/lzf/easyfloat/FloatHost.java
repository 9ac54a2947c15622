// Stand-in for EasyFloat (replacement written for this build): one shown float: its view, where it
// is attached, dragging, and visibility by show pattern and app foreground state.
package com.lzf.easyfloat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FloatHost {

    private static final Map<String, FloatHost> HOSTS = new HashMap<>();
    private static Lifecycle lifecycle;

    private final EasyFloat.Builder config;
    private final String tag;
    private final Activity activity;
    private DragLayout root;
    private View content;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private ViewGroup parent;

    private FloatHost(EasyFloat.Builder config, String tag, Activity activity) {
        this.config = config;
        this.tag = tag;
        this.activity = activity;
    }

    static FloatHost get(String tag) {
        return HOSTS.get(tag);
    }

    static void create(EasyFloat.Builder config, String tag) {
        Context context = config.context;
        if (context == null) {
            return;
        }
        if (HOSTS.containsKey(tag)) {
            fail(config, "Tag " + tag + " is already showing");
            return;
        }
        if (config.layoutId == 0) {
            fail(config, "No layout set");
            return;
        }
        boolean inActivity = config.showPattern == ShowPattern.CURRENT_ACTIVITY;
        if (inActivity && !(context instanceof Activity)) {
            fail(config, "CURRENT_ACTIVITY needs an Activity context");
            return;
        }
        // Without the overlay permission this stub reports failure at once, while the library asks
        // for the permission when the context is an Activity and creates the float after it is
        // granted.
        if (!inActivity && Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            fail(config, "No permission to draw over other apps");
            return;
        }
        installLifecycle(context);
        FloatHost host = new FloatHost(config, tag, inActivity ? (Activity) context : null);
        try {
            host.attach();
        } catch (RuntimeException e) {
            fail(config, "Cannot add float: " + e.getMessage());
            return;
        }
        HOSTS.put(tag, host);
        if (config.callbacks != null) {
            config.callbacks.createdResult(true, null, host.content);
        }
    }

    private static void fail(EasyFloat.Builder config, String msg) {
        if (config.callbacks != null) {
            config.callbacks.createdResult(false, msg, null);
        }
    }

    private void attach() {
        Context context = activity != null ? activity : config.context;
        root = new DragLayout(context);
        content = LayoutInflater.from(context).inflate(config.layoutId, root, false);
        root.addView(content);
        if (config.invokeView != null) {
            config.invokeView.invoke(content);
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = root.getMeasuredWidth();
        int h = root.getMeasuredHeight();
        root.setVisibility(shouldBeVisible() ? View.VISIBLE : View.GONE);
        if (activity != null) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
            int pw = parent.getWidth() > 0 ? parent.getWidth() : screen().widthPixels;
            int ph = parent.getHeight() > 0 ? parent.getHeight() : screen().heightPixels;
            parent.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            root.setTranslationX(startX(pw, w));
            root.setTranslationY(startY(ph, h));
        } else {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            windowParams.gravity = Gravity.TOP | Gravity.START;
            windowParams.x = startX(screen().widthPixels, w);
            windowParams.y = startY(screen().heightPixels, h);
            windowManager.addView(root, windowParams);
        }
    }

    private DisplayMetrics screen() {
        return config.context.getResources().getDisplayMetrics();
    }

    private int startX(int parentWidth, int w) {
        int g = Gravity.getAbsoluteGravity(config.gravity, View.LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int x = 0;
        if (g == Gravity.RIGHT) {
            x = parentWidth - w;
        } else if (g == Gravity.CENTER_HORIZONTAL) {
            x = (parentWidth - w) / 2;
        }
        return x + config.offsetX;
    }

    private int startY(int parentHeight, int h) {
        int g = config.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int y = 0;
        if (g == Gravity.BOTTOM) {
            y = parentHeight - h;
        } else if (g == Gravity.CENTER_VERTICAL) {
            y = (parentHeight - h) / 2;
        }
        return y + config.offsetY;
    }

    /**
     * Only BACKGROUND is hidden while the app is in front. ShowPattern.FOREGROUND floats stay
     * visible when the app goes to the background in this stub, while the library hides them
     * there.
     */
    private boolean shouldBeVisible() {
        switch (config.showPattern) {
            case BACKGROUND:
                return lifecycle != null && !lifecycle.foreground;
            default:
                return true;
        }
    }

    boolean isVisible() {
        return root != null && root.getVisibility() == View.VISIBLE;
    }

    /** Applies the visibility the pattern and state ask for, telling the callbacks on a change. */
    void updateVisibility() {
        if (root == null) {
            return;
        }
        boolean visible = shouldBeVisible();
        if (visible == isVisible()) {
            return;
        }
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (config.callbacks != null) {
            if (visible) {
                config.callbacks.show(content);
            } else {
                config.callbacks.hide(content);
            }
        }
    }

    void dismiss() {
        HOSTS.remove(tag);
        if (root != null) {
            try {
                if (windowManager != null) {
                    windowManager.removeViewImmediate(root);
                } else if (parent != null) {
                    parent.removeView(root);
                }
            } catch (RuntimeException ignored) {
                // the window is already gone
            }
        }
        root = null;
        if (config.callbacks != null) {
            config.callbacks.dismiss();
        }
    }

    private void moveBy(float dx, float dy) {
        if (windowParams != null) {
            DisplayMetrics dm = screen();
            windowParams.x = clamp(windowParams.x + (int) dx, 0, dm.widthPixels - root.getWidth());
            windowParams.y = clamp(windowParams.y + (int) dy, 0, dm.heightPixels - root.getHeight());
            windowManager.updateViewLayout(root, windowParams);
        } else if (parent != null) {
            root.setTranslationX(clamp((int) (root.getTranslationX() + dx), 0, parent.getWidth() - root.getWidth()));
            root.setTranslationY(clamp((int) (root.getTranslationY() + dy), 0, parent.getHeight() - root.getHeight()));
        }
    }

    private void settle() {
        // Only RESULT_HORIZONTAL is applied here, snapping to the nearer left or right edge after
        // a drag. The library's other side patterns, which limit or snap the float to particular
        // edges, have no effect in this stub.
        if (config.sidePattern != SidePattern.RESULT_HORIZONTAL) {
            return;
        }
        if (windowParams != null) {
            int width = screen().widthPixels;
            int center = windowParams.x + root.getWidth() / 2;
            windowParams.x = center < width / 2 ? 0 : width - root.getWidth();
            windowManager.updateViewLayout(root, windowParams);
        } else if (parent != null) {
            int width = parent.getWidth();
            float center = root.getTranslationX() + root.getWidth() / 2f;
            root.setTranslationX(center < width / 2f ? 0 : width - root.getWidth());
        }
    }

    private static int clamp(int v, int min, int max) {
        return max < min ? min : Math.max(min, Math.min(max, v));
    }

    /** Container that reports touches and moves the float when it is dragged. */
    private final class DragLayout extends FrameLayout {
        private final int touchSlop;
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;
        private boolean dragging;

        DragLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (config.callbacks != null) {
                config.callbacks.touchEvent(content, ev);
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!config.dragEnable) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getRawX();
                    downY = lastY = ev.getRawY();
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop) {
                        dragging = true;
                        lastX = ev.getRawX();
                        lastY = ev.getRawY();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!config.dragEnable) {
                return super.onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getRawX();
                    downY = lastY = ev.getRawY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && (Math.abs(ev.getRawX() - downX) > touchSlop
                            || Math.abs(ev.getRawY() - downY) > touchSlop)) {
                        dragging = true;
                    }
                    if (dragging) {
                        moveBy(ev.getRawX() - lastX, ev.getRawY() - lastY);
                        lastX = ev.getRawX();
                        lastY = ev.getRawY();
                        if (config.callbacks != null) {
                            config.callbacks.drag(content, ev);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        dragging = false;
                        settle();
                        if (config.callbacks != null) {
                            config.callbacks.dragEnd(content);
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }
    }

    private static void installLifecycle(Context context) {
        if (lifecycle != null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (!(app instanceof Application)) {
            return;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        boolean foreground = info.importance == 0
                || info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        lifecycle = new Lifecycle(foreground);
        ((Application) app).registerActivityLifecycleCallbacks(lifecycle);
    }

    /** Follows whether any activity of the app is started, and removes floats of destroyed activities. */
    private static final class Lifecycle implements Application.ActivityLifecycleCallbacks {
        boolean foreground;
        private int started;

        Lifecycle(boolean foreground) {
            this.foreground = foreground;
            this.started = foreground ? 1 : 0;
        }

        private void changed() {
            for (FloatHost host : new ArrayList<>(HOSTS.values())) {
                host.updateVisibility();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
            if (!foreground) {
                foreground = true;
                changed();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started = Math.max(0, started - 1);
            if (started == 0 && foreground) {
                foreground = false;
                changed();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            List<FloatHost> gone = new ArrayList<>();
            for (FloatHost host : HOSTS.values()) {
                if (host.activity == activity) {
                    gone.add(host);
                }
            }
            for (FloatHost host : gone) {
                host.dismiss();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
