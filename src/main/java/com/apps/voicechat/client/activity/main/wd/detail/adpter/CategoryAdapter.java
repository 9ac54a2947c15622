/*
 * Shows TxtChapter entries in a list, building each row with a CategoryHolder and highlighting the
 * row at the remembered selected position. setChapter moves that highlight and redraws every row.
 */
package com.apps.voicechat.client.activity.main.wd.detail.adpter;

import android.view.View;
import android.view.ViewGroup;

import com.apps.voicechat.client.activity.readActivity.view.TxtChapter;

public class CategoryAdapter extends EasyAdapter<TxtChapter>{
    private int currentSelected = 0;

    @Override
    protected IViewHolder<TxtChapter> onCreateViewHolder(int viewType) {
        return new CategoryHolder();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        CategoryHolder holder = (CategoryHolder) v.getTag();

        // Only the selected row is restyled here. Other rows keep whatever styling their holder
        // last applied.
        if (position == currentSelected) {
            holder.setSelectedChapter();
        }

        return v;
    }

    /**
     * Rows are not restyled until notifyDataSetChanged makes the list call getView again.
     */
    public void setChapter(int position){
        this.currentSelected = position;

        notifyDataSetChanged();
    }
}
