// Stand-in for EasyFloat (replacement written for this build): floating views. with(context)
// configures one float; show() inflates the layout, hands it to OnInvokeView and adds it either to
// the activity's window (ShowPattern.CURRENT_ACTIVITY) or as a TYPE_APPLICATION_OVERLAY system
// window (other patterns; needs Settings.canDrawOverlays). Floats are draggable and are found
// again by tag.
package com.lzf.easyfloat;

import android.content.Context;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public final class EasyFloat {

    static final String DEFAULT_TAG = "EasyFloat_default";

    private EasyFloat() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Removes the float with this tag (the dismiss callback is called). */
    public static void dismiss(String tag) {
        FloatHost host = FloatHost.get(tag != null ? tag : DEFAULT_TAG);
        if (host != null) {
            host.dismiss();
        }
    }

    /** True when a float with this tag exists and is visible. */
    public static boolean isShow(String tag) {
        FloatHost host = FloatHost.get(tag != null ? tag : DEFAULT_TAG);
        return host != null && host.isVisible();
    }

    /** The settings of one float. */
    public static final class Builder {
        final Context context;
        int layoutId;
        OnInvokeView invokeView;
        OnFloatCallbacks callbacks;
        ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
        SidePattern sidePattern = SidePattern.DEFAULT;
        String tag;
        int gravity;
        int offsetX;
        int offsetY;
        boolean dragEnable = true;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern != null ? showPattern : ShowPattern.CURRENT_ACTIVITY;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern != null ? sidePattern : SidePattern.DEFAULT;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Start position: a Gravity plus an offset in px (negative y moves up). */
        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        /** Creates and shows the float; the result goes to createdResult. */
        public void show() {
            FloatHost.create(this, tag != null ? tag : DEFAULT_TAG);
        }
    }
}
