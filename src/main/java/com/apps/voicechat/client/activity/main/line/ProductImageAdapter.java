/*
 * RecyclerView adapter that shows a list of image paths as thumbnails loaded by Glide. Each row
 * has a delete button that removes the path from the adapter's list and animates the removal. The
 * list can be replaced through setList and read through getData, and an optional item click
 * listener receives the row's current adapter position.
 */
package com.apps.voicechat.client.activity.main.line;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.publish.listener.OnItemLongClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.ViewHolder> {
    public static final String TAG = "ProductImageAdapter";
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    /**
     * Backing list of image paths; setList swaps the reference, so the adapter shows whatever list
     * the caller passed.
     */
    private List<String> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private int selectMax = 9;

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * When the list is null a new empty list is returned, so writes to that result do not reach
     * the adapter.
     */
    public List<String> getData() {
        if (this.list == null) {
            List<String> list = new ArrayList<>();
            return list;
        }

        return list;
    }

    /**
     * Ignores positions at or past the end; only the list changes, and no notify call is made
     * here.
     */
    public void remove(int position) {
        if (this.list != null) {
            if(position>=list.size()){
                return;
            }
            list.remove(position);
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg, mIvDel;
        TextView tvDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.fiv);
            mIvDel = (ImageView) itemView.findViewById(R.id.iv_del);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }

    public ProductImageAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ProductImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.product_image_item,
                parent, false);
        ProductImageAdapter.ViewHolder viewHolder = new ProductImageAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final ProductImageAdapter.ViewHolder holder, final int position) {
        // Reset to invisible on every bind, so a recycled view never keeps an earlier visibility.
        holder.mIvDel.setVisibility(View.INVISIBLE);
        holder.mIvDel.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from the bound position, because
            // earlier deletions shift rows. With three paths and index 1 deleted, the list shrinks
            // to two, notifyItemRemoved(1) animates the gap, and notifyItemRangeChanged(1, 2)
            // rebinds rows from 1 onward so their positions are current.
            int index = holder.getAdapterPosition();
            // getAdapterPosition()可能返回-1，需判断避免下标越界
            if (index != RecyclerView.NO_POSITION && list.size() > index) {
                list.remove(index);
                notifyItemRemoved(index);
                notifyItemRangeChanged(index, list.size());
            }
        });


        String path = list.get(position);

        // Thumbnails are center-cropped, show a placeholder color while loading, and are cached on
        // disk in both source and transformed form (DiskCacheStrategy.ALL).
        Glide.with(holder.itemView.getContext())
                .load(path)
                .centerCrop()
                .placeholder(R.color.app_color_f6)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mImg);
        //itemView 的点击事件
        if (mItemClickListener != null) {
            // Set only when a listener exists at bind time; rows bound before
            // setOnItemClickListener get no click handler until they are rebound.
            holder.itemView.setOnClickListener(v -> {
                int adapterPosition = holder.getAdapterPosition();
                mItemClickListener.onItemClick(v, adapterPosition);
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener;
    }

}
