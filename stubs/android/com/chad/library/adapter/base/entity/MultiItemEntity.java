// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (replacement written for this build): a list item that names its own view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
