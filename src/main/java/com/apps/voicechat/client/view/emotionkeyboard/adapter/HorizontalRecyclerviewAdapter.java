/*
 * Binds a list of ImageModel tabs, owned by the caller, to square icon cells in a RecyclerView.
 * Each bind paints the tab's icon, plus a grey or clear background from isSelected. A change to
 * isSelected therefore shows only after the caller notifies the adapter. Taps and long presses go
 * to one listener together with the list itself, which the listener may change in place.
 */
package com.apps.voicechat.client.view.emotionkeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.view.emotionkeyboard.model.ImageModel;

import java.util.List;

/**
 * The emotion keyboard's tab bar: one icon per emotion set, the chosen one on a grey ground.
 */
public class HorizontalRecyclerviewAdapter extends RecyclerView.Adapter<HorizontalRecyclerviewAdapter.TabViewHolder> {

    public interface OnClickItemListener {
        void onItemClick(View view, int position, List<ImageModel> datas);

        void onItemLongClick(View view, int position, List<ImageModel> datas);
    }

    private final Context mContext;
    /**
     * The list is held by reference, so the caller and this adapter see the same models and the
     * same size.
     */
    private final List<ImageModel> mDatas;
    private final int mItemSize;
    private OnClickItemListener mOnClickItemListener;

    public HorizontalRecyclerviewAdapter(Context context, List<ImageModel> datas) {
        mContext = context;
        mDatas = datas;
        // The tab side is 44dp rounded to pixels, for example 132 at density 3.0. The padding
        // below is a fifth of that, 26.
        mItemSize = (int) (44 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        mOnClickItemListener = listener;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every tab uses the same ImageView cell, built in code with fixed square layout params.
        ImageView imageView = new ImageView(mContext);
        int padding = mItemSize / 5;
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(mItemSize, mItemSize));
        return new TabViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final TabViewHolder holder, int position) {
        ImageModel model = mDatas.get(position);
        holder.imageView.setImageDrawable(model.icon);
        holder.imageView.setContentDescription(model.flag);
        // The background is set on every bind in both states, so a recycled cell never keeps a
        // stale highlight.
        holder.imageView.setBackgroundColor(model.isSelected ? Color.parseColor("#E0E0E0") : Color.TRANSPARENT);
        // Listeners are reattached on each bind but read the position from the holder at click
        // time, because the bound position goes stale once items move. A NO_POSITION result, as
        // during removal, drops the event.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnClickItemListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnClickItemListener.onItemClick(v, pos, mDatas);
                }
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (mOnClickItemListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnClickItemListener.onItemLongClick(v, pos, mDatas);
                }
                // Returning true consumes the long press even with no listener, so a click does
                // not also fire after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no tabs.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        TabViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
