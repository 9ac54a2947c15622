/*
 * Static helpers that configure RecyclerView layout managers and spacing, scroll to a position,
 * estimate scroll distance and feed paged results into a BaseQuickAdapter. The setup methods pick
 * a linear or grid manager, set fixed size and add a divider or one of the spacing decorations
 * defined here. setAdapterData turns one page result into the adapter calls that drive the empty
 * view and the load-more footer, treating page index 0 as the first page and 10 items as a full
 * page.
 */
package com.apps.voicechat.client.util.recycler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * RecycleView的工具类
 */
public class RecyclerViewUtil {

    /**
     * Negative positions, such as -1 for not found, are ignored, and a null view does nothing.
     */
    public static void smoothScrollToPosition(RecyclerView recyclerView, int pos){
        if (recyclerView != null){
            if (pos > -1) {
                recyclerView.smoothScrollToPosition(pos);
            }
        }
    }

    public static void scrollToPosition(RecyclerView recyclerView, int pos){
        if (recyclerView != null){
            if (pos > -1) {
                recyclerView.scrollToPosition(pos);
            }
        }
    }

    /**
     * desc: RecyclerView  设置垂直的布局管理器
     * param:
     * return:
     */
    public static void setLayoutManagerLine(RecyclerView recyclerView, Activity activity){
        // Uses XLinearLayoutManager, so exceptions thrown while laying out children are caught
        // instead of crashing.
        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * desc: RecyclerView  设置垂直的布局管理器
     * param:
     * return:
     */
    public static void setLayoutManagerLineDivider(RecyclerView recyclerView, Activity activity){
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
    }


    /**
     * desc: RecyclerView  设置垂直的布局管理器
     * param:
     * return:
     */
    public static void setLayoutManagerLineDividerScroll(RecyclerView recyclerView, Activity activity){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        // Focus and nested scrolling are both turned off, so this list does not take part in a
        // parent's nested scroll; unlike the other setups, no decoration is added.
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /** 
     * desc: RecyclerView  设置垂直的布局管理器
     * param: height 分隔间距
     * return: 
     */
    public static void setLayoutManagerLineDivider(RecyclerView recyclerView, Activity activity, int height){
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LineItemDecoration(height));
    }

    /**
     * Adds a gap of the given space below every item and, for position 0 only, above it as well;
     * for example, space 10 gives 10 above the first item and 10 between each pair.
     */
    static class LineItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public LineItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.bottom = space;
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }


    /**
     * desc: RecyclerView  设置网格的布局管理器
     * param: itemCount item 数目
     * return: 
     */
    public static void setLayoutManagerGrid(RecyclerView recyclerView, Activity activity) {
        // Four columns by default.
        int itemCount = 4;
        setLayoutManagerGrid(recyclerView, activity, itemCount);
    }

    /**
     * desc: RecyclerView  设置网格的布局管理器
     * param: itemCount item 数目
     * return:
     */
    public static void setLayoutManagerGrid(RecyclerView recyclerView, Activity activity, int itemCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, itemCount));
        // Each cell gets SPACE_DEFAULT (6) pixels on its left and bottom.
        recyclerView.addItemDecoration(new SpaceItemDecoration(SPACE_DEFAULT, itemCount));
        recyclerView.setHasFixedSize(true);
    }

    private static final int SPACE_DEFAULT = 6;
    private static final int SPAN_COUNT_DEFAULT = 4;
    static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int spanCount;

        public SpaceItemDecoration(int space, int spanCount) {
            this.space = space;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;

            int column = parent.getChildLayoutPosition(view) % spanCount;
        }
    }

    /** 
     * desc: 获取滚动距离
     * param: 
     * return: 
     */
    public static int getScrolledDistance(RecyclerView recyclerView) {
        // Assumes a LinearLayoutManager, at least one attached child and equal item heights. It
        // multiplies the number of items up to and including the first visible one by that item's
        // height, then subtracts its decorated bottom. For example, first visible index 2, height
        // 100 and bottom 40 give 3*100-40 = 260.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View firstVisibleItem = recyclerView.getChildAt(0);
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition(); // 获取第一个可见视图的下标
        int scrolledY = (firstItemPosition + 1)* (firstVisibleItem.getHeight()) - layoutManager.getDecoratedBottom(firstVisibleItem);
        return scrolledY;
    }

    /**
     * desc: 适配器设置数据
     * param:
     * return:
     */
    public static boolean setAdapterData(List list, int currentPageNum, BaseQuickAdapter baseQuickAdapter) {
            // A non-empty page replaces the adapter data when it is page 0 and is appended
            // otherwise.
            if (list != null && list.size() > 0) { //当前页数据成功返回
                if (currentPageNum == 0) { //第一页数据
                    if (list != null && list.size() > 0) {
                        baseQuickAdapter.setNewData(list);
                    } else {
                        baseQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
                        ToastUtil.show("无数据");
                    }
                } else { //非第一页数据
                    baseQuickAdapter.addData(list);
                }
                // Ten or more items mark a full page, so load-more stays open, while fewer items
                // end it. For example, page 2 with 7 items is appended and then loadMoreEnd is
                // called.
                if ((list != null && list.size() >= 10)) { //当前页成功返回数据有10条时，认为有下一页
                    baseQuickAdapter.loadMoreComplete();
                } else {//当前页数据不足10条，认为没有下一页
                    baseQuickAdapter.loadMoreEnd();
                }
            } else {//请求数据失败或者数据无更多内容
                // A null or empty result shows the empty view on page 0 and ends load-more on
                // later pages.
                if (currentPageNum == 0) { //第一页
                    baseQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
                } else {
                    baseQuickAdapter.loadMoreEnd();
                }
            }
        // Every path returns false.
        return false;
    }

    /**
     * 忽略布局子项时抛出的异常
     *
     */
    public static class XLinearLayoutManager extends LinearLayoutManager {

        public XLinearLayoutManager(Context context) {
            super(context);
        }

        public XLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public XLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * Any exception from the base layout is printed and swallowed, so that layout pass stops
         * instead of crashing the app.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
