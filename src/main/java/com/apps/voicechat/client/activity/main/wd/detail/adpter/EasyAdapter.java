/*
 * Backs a ListView with a private list of items; subclasses supply one IViewHolder per view type.
 * getView creates a holder and its view only for a new row and stores the holder as the view's
 * tag, so a recycled row binds through the same holder. refreshItems replaces the list and
 * redraws.
 */
package com.apps.voicechat.client.activity.main.wd.detail.adpter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter whose rows are made and filled by IViewHolder objects: a new row gets a
 * holder from onCreateViewHolder (kept as the row's tag), a recycled row reuses its holder.
 */
public abstract class EasyAdapter<T> extends BaseAdapter {

    /**
     * refreshItems copies the items in, so later changes to the caller's list show only after the
     * next refresh.
     */
    private final List<T> mList = new ArrayList<>();

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they are not stable across a refresh.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        IViewHolder<T> holder;
        if (convertView == null) {
            // The holder must create its view before initView runs. The tag set here is what the
            // cast below depends on, so a reused view must come from this adapter.
            holder = onCreateViewHolder(getItemViewType(position));
            convertView = holder.createItemView(parent);
            convertView.setTag(holder);
            holder.initView();
        } else {
            holder = (IViewHolder<T>) convertView.getTag();
        }
        holder.onBind(getItem(position), position);
        return convertView;
    }

    protected abstract IViewHolder<T> onCreateViewHolder(int viewType);

    /**
     * Replaces the rows with the items (none for null).
     */
    public void refreshItems(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
