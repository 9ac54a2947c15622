/*
 * Grid layout manager that refuses to scroll in either direction, so moving the content is left to
 * the enclosing scroll container.
 */
package com.apps.voicechat.client.util.recycler;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid for a list nested inside another list row: it does not scroll itself, so the row grows to
 * show every cell and the outer list does the scrolling.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false in both directions keeps the grid from consuming scroll gestures.
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
