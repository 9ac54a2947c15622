/*
 * Keeps a private copy of the tag items and tells one listener, the layout, to rebuild when
 * notified. Subclasses only supply getView for each item.
 */
package com.apps.voicechat.client.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a TagFlowLayout: a list of items and the view made for each.
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    /**
     * Package-private, so only classes in this package, such as TagFlowLayout, can register for
     * change calls.
     */
    interface OnDataChangedListener {
        void onChanged();
    }

    /**
     * Keeps its own copy of the items, so clearing it leaves the caller's list alone.
     */
    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * Rebuilds the tag views from the items.
     */
    public void notifyDataChanged() {
        // With no layout attached the call is dropped. A layout reads the items afresh whenever
        // the adapter is set on it.
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    /**
     * Drops every item, so the layout shows no tags.
     */
    public void clearData() {
        mTagDatas.clear();
        notifyDataChanged();
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
