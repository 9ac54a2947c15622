/*
 * Changes how a screen's status bar looks. Its colour becomes a black veil whose alpha is kept
 * within 0..255. The page can be laid out beneath the bar, and the bar's icons can switch between
 * dark and light. The colour methods do nothing below Lollipop and the icon methods nothing below
 * Marshmallow. A moved view is marked through its own tag, so repeated calls do not move it twice.
 */
package com.apps.voicechat.client.manager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.apps.voicechat.client.R;

/**
 * Status bar looks: a plain translucent bar over the content's own top, a see-through bar with
 * the page drawn under it (a header image then moves down by the bar's height), and dark or light
 * icons.
 */
public class StatusBarUtil {

    /**
     * A black veil of the given alpha (0..255) over the status bar; the page starts below it.
     */
    public static void setTranslucent(Activity activity, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag must be off and the system-bar-backgrounds flag on, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Alpha 0 gives a fully clear bar and 255 opaque black; e.g. 112 is about 44 % black.
        window.setStatusBarColor(Color.argb(clampAlpha(statusBarAlpha), 0, 0, 0));
    }

    /**
     * A fully see-through status bar with the page drawn under it (splash screens).
     */
    public static void setTransparentForWindow(Activity activity) {
        // Alpha 0 gives no veil at all, and no view is moved.
        drawUnderStatusBar(activity, 0);
    }

    /**
     * The page is drawn under a see-through bar veiled by the alpha; needOffsetView (usually the
     * title bar over a header image) moves down by the bar's height. A null view moves nothing.
     */
    public static void setTranslucentForImageView(Activity activity, int statusBarAlpha, View needOffsetView) {
        drawUnderStatusBar(activity, statusBarAlpha);
        // Without the offset, the view would start under the bar and its top would be hidden by
        // it.
        addOffset(activity, needOffsetView);
    }

    /**
     * As setTranslucentForImageView, for a host whose fragments lay out their own tops.
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View needOffsetView) {
        // Makes exactly the same calls as setTranslucentForImageView.
        setTranslucentForImageView(activity, statusBarAlpha, needOffsetView);
    }

    /**
     * Dark status bar icons, for light pages.
     */
    public static void setLightMode(Activity activity) {
        setStatusBarIconsDark(activity, true);
    }

    /**
     * Light status bar icons, for dark pages.
     */
    public static void setDarkMode(Activity activity) {
        setStatusBarIconsDark(activity, false);
    }

    private static void setStatusBarIconsDark(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Read-modify-write keeps the other system UI flags, such as the layout flags set by
        // drawUnderStatusBar, and changes only the light-status-bar bit.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static void drawUnderStatusBar(Activity activity, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lets the content start at the very top of the screen, under the bar;
        // LAYOUT_STABLE keeps the reported insets from changing.
        View decorView = window.getDecorView();
        // The icon colour flag is kept, so setLightMode may run before or after this.
        int flags = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.argb(clampAlpha(statusBarAlpha), 0, 0, 0));
    }

    private static void addOffset(Activity activity, View needOffsetView) {
        if (needOffsetView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The tag marks a view already moved, so a second call does not move it again.
        Object haveSet = needOffsetView.getTag(R.id.status_bar_offset_set);
        if (haveSet != null && (Boolean) haveSet) {
            return;
        }
        // In a parent that takes margins, the view itself moves down by its top margin; otherwise
        // its top padding grows, so the view keeps its place and its contents move below the bar.
        ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // E.g. a topMargin of 0 with a 24 px bar becomes 24; calling setLayoutParams is what
            // makes the layout use the new value.
            mlp.topMargin += getStatusBarHeight(activity);
            needOffsetView.setLayoutParams(mlp);
        } else {
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(),
                    needOffsetView.getPaddingTop() + getStatusBarHeight(activity),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
        needOffsetView.setTag(R.id.status_bar_offset_set, true);
    }

    private static int getStatusBarHeight(Activity activity) {
        // Read from the platform's own dimension resource; when that is missing, the height is 0
        // and the offset adds nothing.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static int clampAlpha(int alpha) {
        // E.g. 300 becomes 255 and -5 becomes 0, so Color.argb always gets a byte-sized alpha.
        return Math.max(0, Math.min(255, alpha));
    }
}
