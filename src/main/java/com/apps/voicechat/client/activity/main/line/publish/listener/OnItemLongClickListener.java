/*
 * Implemented by whoever handles long presses on the picture list; the row's adapter passes the
 * holder, the position and the view together.
 */
package com.apps.voicechat.client.activity.main.line.publish.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears a long press on a picture row, with the holder pressed, its adapter position and the
 * item view.
 */
public interface OnItemLongClickListener {

    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
}
