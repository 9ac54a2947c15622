// Stand-in for FloatWindow (yhao) (replacement written for this build): one app-wide floating view
// added through the WindowManager as a TYPE_APPLICATION_OVERLAY window. get() is null until
// with(context)...build() has been called.
package com.yhao.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public final class FloatWindow {

    private static IFloatWindow current;

    private FloatWindow() {
    }

    public static IFloatWindow get() {
        return current;
    }

    public static B with(Context context) {
        return new B(context);
    }

    /** Settings of the floating window. */
    public static final class B {
        private final Context context;
        private View view;
        private int layoutId;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private PermissionListener permissionListener;
        private ViewStateListener viewStateListener;

        B(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            this.permissionListener = listener;
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            this.viewStateListener = listener;
            return this;
        }

        /** Creates the window (replacing an earlier one); it appears on show(). */
        public void build() {
            if (view == null && layoutId != 0) {
                view = LayoutInflater.from(context).inflate(layoutId, null);
            }
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            if (current instanceof Impl) {
                ((Impl) current).remove();
            }
            current = new Impl(this);
        }
    }

    private static final class Impl extends IFloatWindow {
        private static final long POLL_MS = 500;
        private static final long POLL_LIMIT_MS = 60000;

        private final B b;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean added;

        Impl(B b) {
            this.b = b;
            windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
            int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            params = new WindowManager.LayoutParams(b.width, b.height, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = b.x;
            params.y = b.y;
        }

        @Override
        public void show() {
            if (!hasPermission()) {
                requestPermission();
                return;
            }
            if (!added) {
                b.view.setVisibility(View.VISIBLE);
                windowManager.addView(b.view, params);
                added = true;
            } else if (b.view.getVisibility() == View.VISIBLE) {
                return;
            } else {
                b.view.setVisibility(View.VISIBLE);
            }
            if (b.viewStateListener != null) {
                b.viewStateListener.onShow();
            }
        }

        @Override
        public void hide() {
            if (!added || b.view.getVisibility() != View.VISIBLE) {
                return;
            }
            b.view.setVisibility(View.GONE);
            if (b.viewStateListener != null) {
                b.viewStateListener.onHide();
            }
        }

        @Override
        public boolean isShowing() {
            return added && b.view.getVisibility() == View.VISIBLE;
        }

        @Override
        public boolean hasPermission() {
            return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(b.context);
        }

        @Override
        public void requestPermission() {
            if (hasPermission()) {
                if (b.permissionListener != null) {
                    b.permissionListener.onSuccess();
                }
                return;
            }
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + b.context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                b.context.startActivity(intent);
            } catch (RuntimeException e) {
                if (b.permissionListener != null) {
                    b.permissionListener.onFail();
                }
                return;
            }
            final long deadline = System.currentTimeMillis() + POLL_LIMIT_MS;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hasPermission()) {
                        if (b.permissionListener != null) {
                            b.permissionListener.onSuccess();
                        }
                    } else if (System.currentTimeMillis() >= deadline) {
                        if (b.permissionListener != null) {
                            b.permissionListener.onFail();
                        }
                    } else {
                        handler.postDelayed(this, POLL_MS);
                    }
                }
            }, POLL_MS);
        }

        void remove() {
            if (added) {
                try {
                    windowManager.removeViewImmediate(b.view);
                } catch (RuntimeException ignored) {
                    // already removed
                }
                added = false;
                if (b.viewStateListener != null) {
                    b.viewStateListener.onDismiss();
                }
            }
        }
    }
}
