package com.apps.voicechat.client.activity.main.wd.detail.adpter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Contract for a list row: create its view from a parent, find children, bind an item with its
 * position, and handle clicks.
 */
public interface IViewHolder<T> {

    View createItemView(ViewGroup parent);

    void initView();

    void onBind(T value, int pos);

    void onClick();
}
