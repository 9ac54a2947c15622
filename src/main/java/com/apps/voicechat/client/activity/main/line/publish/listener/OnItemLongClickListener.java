package com.apps.voicechat.client.activity.main.line.publish.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 长按图片条目: the holder pressed, its adapter position and the item view.
 */
public interface OnItemLongClickListener {

    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
}
