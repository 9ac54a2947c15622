// Stand-in for androidx.recyclerview (replacement written for this build): a LinearLayoutManager
// that puts spanCount cells side by side in each row (column for HORIZONTAL); a SpanSizeLookup can
// let an item take several cells.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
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
                // Matches the attribute by name and reads its literal value; androidx reads
                // spanCount as a styled attribute, so values from styles or resource references
                // apply there but not here.
                if ("spanCount".equals(attrs.getAttributeName(i))) {
                    spanCount = attrs.getAttributeIntValue(i, 1);
                }
            }
        }
        setSpanCount(spanCount);
    }

    public void setSpanCount(int spanCount) {
        if (spanCount == mSpanCount) {
            return;
        }
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        requestLayout();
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
        // Sizes are clamped into 1..spanCount here; for an item wanting more spans than the grid
        // has, androidx throws IllegalArgumentException instead.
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
        public abstract int getSpanSize(int position);
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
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
    }
}
