// Stand-in for androidx.recyclerview (replacement written for this build): a LinearLayoutManager
// that puts spanCount cells side by side in each row (column for HORIZONTAL); a SpanSizeLookup can
// let an item take several cells.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

public class GridLayoutManager extends LinearLayoutManager {
    public static final int DEFAULT_SPAN_COUNT = -1;

    private int mSpanCount = DEFAULT_SPAN_COUNT;
    private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();
    private int[] mRowStarts = new int[0];
    private int[] mRowOfPosition = new int[0];
    private int[] mSpanIndexOfPosition = new int[0];
    private int mRowTotal;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        int spanCount = 1;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("spanCount".equals(attrs.getAttributeName(i))) {
                    spanCount = attrs.getAttributeIntValue(i, 1);
                }
            }
        }
        setSpanCount(spanCount);
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanCount(int spanCount) {
        if (spanCount == mSpanCount) {
            return;
        }
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        mSpanSizeLookup.invalidateSpanIndexCache();
        requestLayout();
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup != null ? spanSizeLookup : new DefaultSpanSizeLookup();
        requestLayout();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        if (mOrientation == HORIZONTAL) {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    // ---- rows of cells ----

    private int spanSizeOf(int position) {
        int size = mSpanSizeLookup.getSpanSize(position);
        return Math.max(1, Math.min(size, mSpanCount));
    }

    @Override
    void prepareRows(int itemCount) {
        if (mRowOfPosition.length < itemCount) {
            mRowOfPosition = new int[itemCount];
            mSpanIndexOfPosition = new int[itemCount];
        }
        int[] starts = new int[Math.max(1, itemCount)];
        int row = -1;
        int used = mSpanCount;
        for (int p = 0; p < itemCount; p++) {
            int size = spanSizeOf(p);
            if (used + size > mSpanCount) {
                row++;
                starts[row] = p;
                used = 0;
            }
            mRowOfPosition[p] = row;
            mSpanIndexOfPosition[p] = used;
            used += size;
        }
        mRowTotal = row + 1;
        mRowStarts = Arrays.copyOf(starts, Math.max(1, mRowTotal));
        mItemCountForRows = itemCount;
    }

    private int mItemCountForRows;

    @Override
    int rowCount(int itemCount) {
        return mRowTotal;
    }

    @Override
    int rowOfPosition(int position) {
        return mRowOfPosition[position];
    }

    @Override
    int rowFirstPosition(int row) {
        return mRowStarts[row];
    }

    @Override
    int rowEndPosition(int row) {
        return row + 1 < mRowTotal ? mRowStarts[row + 1] : mItemCountForRows;
    }

    private int border(int span, int crossSpace) {
        return (int) ((long) crossSpace * span / mSpanCount);
    }

    @Override
    int crossOffsetOf(int position, int crossSpace) {
        if (position < 0 || position >= mItemCountForRows) {
            return 0;
        }
        return border(mSpanIndexOfPosition[position], crossSpace);
    }

    @Override
    int crossMeasureSpecOf(int position, int crossSpace, int crossMode, int crossUsed, int crossDim) {
        if (crossMode == View.MeasureSpec.UNSPECIFIED) {
            return getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, crossUsed, crossDim, false);
        }
        int index = mSpanIndexOfPosition[position];
        int cell = border(index + spanSizeOf(position), crossSpace) - border(index, crossSpace);
        return getChildMeasureSpec(cell, View.MeasureSpec.EXACTLY, crossUsed, crossDim, false);
    }

    // ---- span lookups ----

    public abstract static class SpanSizeLookup {
        private final SparseIntArray mSpanIndexCache = new SparseIntArray();
        private boolean mCacheSpanIndices;

        public abstract int getSpanSize(int position);

        public void setSpanIndexCacheEnabled(boolean cacheSpanIndices) {
            mCacheSpanIndices = cacheSpanIndices;
            mSpanIndexCache.clear();
        }

        public boolean isSpanIndexCacheEnabled() {
            return mCacheSpanIndices;
        }

        public void invalidateSpanIndexCache() {
            mSpanIndexCache.clear();
        }

        public int getSpanIndex(int position, int spanCount) {
            int spanSize = getSpanSize(position);
            if (spanSize >= spanCount) {
                return 0;
            }
            int span = 0;
            for (int i = 0; i < position; i++) {
                int size = getSpanSize(i);
                span += size;
                if (span == spanCount) {
                    span = 0;
                } else if (span > spanCount) {
                    span = size;
                }
            }
            if (span + spanSize <= spanCount) {
                return span;
            }
            return 0;
        }

        public int getSpanGroupIndex(int adapterPosition, int spanCount) {
            int span = 0;
            int group = 0;
            int positionSpanSize = getSpanSize(adapterPosition);
            for (int i = 0; i < adapterPosition; i++) {
                int size = getSpanSize(i);
                span += size;
                if (span == spanCount) {
                    span = 0;
                    group++;
                } else if (span > spanCount) {
                    span = size;
                    group++;
                }
            }
            if (span + positionSpanSize > spanCount) {
                group++;
            }
            return group;
        }
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }

        @Override
        public int getSpanIndex(int position, int spanCount) {
            return position % spanCount;
        }
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public static final int INVALID_SPAN_ID = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }

        public int getSpanIndex() {
            GridLayoutManager glm = owner();
            int pos = getViewLayoutPosition();
            if (glm == null || pos < 0 || pos >= glm.mItemCountForRows) {
                return INVALID_SPAN_ID;
            }
            return glm.mSpanIndexOfPosition[pos];
        }

        public int getSpanSize() {
            GridLayoutManager glm = owner();
            int pos = getViewLayoutPosition();
            if (glm == null || pos < 0) {
                return INVALID_SPAN_ID;
            }
            return glm.spanSizeOf(pos);
        }

        private GridLayoutManager owner() {
            if (mViewHolder == null || mViewHolder.mOwnerRecyclerView == null) {
                return null;
            }
            RecyclerView.LayoutManager lm = mViewHolder.mOwnerRecyclerView.getLayoutManager();
            return lm instanceof GridLayoutManager ? (GridLayoutManager) lm : null;
        }
    }
}
