/*
 * Rebuilds all of its child views from the adapter whenever the adapter is set or reports a
 * change, registering itself as the adapter's only change listener. Each rebuilt tag gets a click
 * listener that reports the tag's adapter index to the tag click listener.
 */
package com.apps.voicechat.client.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A FlowLayout filled from a TagAdapter, one view per item, with a click listener for the tags.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        /**
         * @return true when the click was handled
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        // The old adapter is detached first, so its later notifications no longer rebuild this
        // layout.
        if (mTagAdapter != null) {
            mTagAdapter.setOnDataChangedListener(null);
        }
        mTagAdapter = adapter;
        if (mTagAdapter != null) {
            mTagAdapter.setOnDataChangedListener(this);
        }
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Every change throws away all tag views and asks the adapter again, so nothing survives
        // from the previous build. Setting a null adapter leaves the layout empty.
        removeAllViews();
        if (mTagAdapter == null) {
            return;
        }
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            // A null view skips that item, but later tags still report their own adapter
            // positions, so the reported positions can have gaps.
            if (tagView == null) {
                continue;
            }
            // addView throws for a view that still has a parent, so the view is detached first.
            // This lets an adapter return the same view again across rebuilds.
            if (tagView.getParent() instanceof ViewGroup) {
                ((ViewGroup) tagView.getParent()).removeView(tagView);
            }
            // The index is captured on each pass of the loop, so each tag reports the position it
            // was built for.
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            // A tag view's own params are kept. Without any, addView uses
            // generateDefaultLayoutParams, a wrap-content MarginLayoutParams.
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            if (lp == null) {
                addView(tagView);
            } else {
                addView(tagView, lp);
            }
        }
    }
}
