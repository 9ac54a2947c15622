// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (replacement written for this build): a BaseQuickAdapter whose
// rows can be dragged to a new place through an ItemTouchHelper, started from a handle view or a long press.
package com.chad.library.adapter.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private int mToggleViewId;
    private ItemTouchHelper mItemTouchHelper;
    private boolean itemDragEnabled;
    private boolean mDragOnLongPress = true;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Turns dragging on. With a toggle view id, touching that view starts the drag (or long-pressing it when
     * dragOnLongPress); with id 0 a long press on the row starts it.
     */
    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        itemDragEnabled = true;
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        mDragOnLongPress = dragOnLongPress;
        notifyDataSetChanged();
    }

    public boolean isItemDraggable() {
        return itemDragEnabled;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        int viewType = getItemViewType(position);
        if (mItemTouchHelper == null || !itemDragEnabled || viewType == HEADER_VIEW || viewType == FOOTER_VIEW
                || viewType == LOADING_VIEW || viewType == EMPTY_VIEW) {
            return;
        }
        View handle = mToggleViewId != 0 ? holder.getView(mToggleViewId) : null;
        if (handle != null) {
            if (mDragOnLongPress) {
                handle.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (itemDragEnabled) {
                            mItemTouchHelper.startDrag(holder);
                        }
                        return true;
                    }
                });
            } else {
                handle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && itemDragEnabled) {
                            mItemTouchHelper.startDrag(holder);
                            return true;
                        }
                        return false;
                    }
                });
            }
        } else if (mToggleViewId == 0 && mDragOnLongPress) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemDragEnabled) {
                        mItemTouchHelper.startDrag(holder);
                    }
                    return true;
                }
            });
        }
    }

    /** Data index of a holder's row, or -1. */
    int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        return position < 0 ? -1 : position - getHeaderLayoutCount();
    }

    /** Moves the dragged item in the data list to the target row's place. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size() || from == to) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    }
}
