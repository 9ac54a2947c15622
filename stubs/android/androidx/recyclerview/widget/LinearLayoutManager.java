// Stand-in for androidx.recyclerview (replacement written for this build): lays the adapter's items
// out in one vertical or horizontal line (optionally reversed or stacked from the end), placing
// only the items that fit in view and scrolling by re-laying them from an anchor item.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Lays the adapter's items out in one line along the scrolling axis, one item per row here, with
 * the row hooks left for a subclass that puts several items in a row. Each layout starts from an
 * anchor row and edge: a pending scroll target, the first attached child still in the adapter, the
 * last anchor, or the list start or end. It builds rows forward and backward from there, shifts
 * them to close gaps at either end, and recycles rows that fall outside the view. A scroll repeats
 * the fill with the anchor moved by the delta and reports the delta minus the clamping shift as
 * consumed. The pending scroll target is only cleared in onLayoutCompleted, so it lasts through
 * exactly one layout pass.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager implements ItemTouchHelper.ViewDropHandler {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int INVALID_OFFSET = Integer.MIN_VALUE;

    static final int ALIGN_START = 0;
    static final int ALIGN_END = 1;
    static final int ALIGN_ANY = 2;

    int mOrientation = VERTICAL;
    private boolean mReverseLayout;
    private boolean mStackFromEnd;
    private boolean mSmoothScrollbarEnabled = true;
    int mPendingScrollPosition = RecyclerView.NO_POSITION;
    int mPendingScrollOffset = INVALID_OFFSET;
    int mPendingAlign = ALIGN_ANY;
    private int mLastAnchorPosition = RecyclerView.NO_POSITION;
    private int mLastAnchorOffset;
    private final Rect mTmpRect = new Rect();

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
        setReverseLayout(reverseLayout);
    }

    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int orientation = VERTICAL;
        boolean reverse = false;
        boolean stackFromEnd = false;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("orientation".equals(name)) {
                    orientation = attrs.getAttributeIntValue(i, VERTICAL);
                } else if ("reverseLayout".equals(name)) {
                    reverse = attrs.getAttributeBooleanValue(i, false);
                } else if ("stackFromEnd".equals(name)) {
                    stackFromEnd = attrs.getAttributeBooleanValue(i, false);
                }
            }
        }
        setOrientation(orientation == HORIZONTAL ? HORIZONTAL : VERTICAL);
        setReverseLayout(reverse);
        setStackFromEnd(stackFromEnd);
    }

    // ---- settings ----

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        if (orientation != mOrientation) {
            mOrientation = orientation;
            requestLayout();
        }
    }

    public void setReverseLayout(boolean reverseLayout) {
        if (reverseLayout != mReverseLayout) {
            mReverseLayout = reverseLayout;
            requestLayout();
        }
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        if (stackFromEnd != mStackFromEnd) {
            mStackFromEnd = stackFromEnd;
            requestLayout();
        }
    }

    /**
     * This stub only stores the flag: scrollInfo never reads it, so the scroll bar values are
     * always pixel estimates from the average row size. In the library, turning it off makes the
     * offset, extent and range count items instead.
     */
    public void setSmoothScrollbarEnabled(boolean enabled) {
        mSmoothScrollbarEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    // ---- rows: one item each here; GridLayoutManager puts several items in a row ----

    void prepareRows(int itemCount) {
    }

    int rowCount(int itemCount) {
        return itemCount;
    }

    int rowOfPosition(int position) {
        return position;
    }

    int rowFirstPosition(int row) {
        return row;
    }

    int rowEndPosition(int row) {
        return row + 1;
    }

    int crossOffsetOf(int position, int crossSpace) {
        return 0;
    }

    int crossMeasureSpecOf(int position, int crossSpace, int crossMode, int crossUsed, int crossDim) {
        return getChildMeasureSpec(crossSpace, crossMode, crossUsed, crossDim, false);
    }

    // ---- geometry in the scrolling ("main") direction ----

    private boolean vertical() {
        return mOrientation == VERTICAL;
    }

    // Picks the vertical-layout or horizontal-layout value for the scrolling ("main") axis when main
    // is true, and for the other ("cross") axis otherwise.
    private int along(boolean main, int ifVertical, int ifHorizontal) {
        return vertical() == main ? ifVertical : ifHorizontal;
    }

    private int padStart(boolean main) {
        return along(main, getPaddingTop(), getPaddingLeft());
    }

    private int padEnd(boolean main) {
        return along(main, getPaddingBottom(), getPaddingRight());
    }

    private int size(boolean main) {
        return along(main, getHeight(), getWidth());
    }

    private int mode(boolean main) {
        return along(main, getHeightMode(), getWidthMode());
    }

    private boolean isInfinite() {
        return mode(true) == View.MeasureSpec.UNSPECIFIED;
    }

    private int mainAvail() {
        return Math.max(0, size(true) - padStart(true) - padEnd(true));
    }

    private int actualStart(View v) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        return vertical() ? getDecoratedTop(v) - lp.topMargin : getDecoratedLeft(v) - lp.leftMargin;
    }

    private int actualEnd(View v) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        return vertical() ? getDecoratedBottom(v) + lp.bottomMargin : getDecoratedRight(v) + lp.rightMargin;
    }

    private int virtualStart(View v, int avail) {
        return !mReverseLayout ? actualStart(v) - padStart(true) : padStart(true) + avail - actualEnd(v);
    }

    private int virtualEnd(View v, int avail) {
        return virtualStart(v, avail) + actualEnd(v) - actualStart(v);
    }

    private static int positionOf(View v) {
        RecyclerView.ViewHolder holder = RecyclerView.getChildViewHolderInt(v);
        return holder == null ? RecyclerView.NO_POSITION : holder.mPosition;
    }

    private static boolean isRemoved(View v) {
        RecyclerView.ViewHolder holder = RecyclerView.getChildViewHolderInt(v);
        return holder == null || holder.isRemoved();
    }

    // ---- rows ----

    static final class Row {
        int row;
        int start;
        int size;
        final ArrayList<View> views = new ArrayList<View>();

        int end() {
            return start + size;
        }
    }

    private void measureItem(View v, int position) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        calculateItemDecorationsForChild(v, mTmpRect);
        Rect insets = mTmpRect;
        int crossUsed;
        int mainUsed;
        int crossDim;
        int mainDim;
        if (vertical()) {
            crossUsed = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            mainUsed = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            crossDim = lp.width;
            mainDim = lp.height;
        } else {
            crossUsed = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            mainUsed = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            crossDim = lp.height;
            mainDim = lp.width;
        }
        int crossSpace = Math.max(0, size(false) - padStart(false) - padEnd(false));
        int crossSpec = crossMeasureSpecOf(position, crossSpace, mode(false), crossUsed, crossDim);
        int mainSpec = getChildMeasureSpec(size(true), mode(true), padStart(true) + padEnd(true) + mainUsed, mainDim, true);
        if (vertical()) {
            v.measure(crossSpec, mainSpec);
        } else {
            v.measure(mainSpec, crossSpec);
        }
    }

    private int decoratedMain(View v) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        Rect insets = lp.mDecorInsets;
        if (vertical()) {
            return v.getMeasuredHeight() + insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
        }
        return v.getMeasuredWidth() + insets.left + insets.right + lp.leftMargin + lp.rightMargin;
    }

    private Row makeRow(RecyclerView.Recycler recycler, int row, int edge, boolean edgeIsEnd) {
        Row r = new Row();
        r.row = row;
        int end = rowEndPosition(row);
        int size = 0;
        for (int p = rowFirstPosition(row); p < end; p++) {
            View v = recycler.getViewForPosition(p);
            measureItem(v, p);
            size = Math.max(size, decoratedMain(v));
            r.views.add(v);
        }
        r.size = size;
        r.start = edgeIsEnd ? edge - size : edge;
        return r;
    }

    private void placeRow(Row r, int avail) {
        int mainStartPx = !mReverseLayout ? padStart(true) + r.start : padStart(true) + avail - r.end();
        int crossSpace = Math.max(0, size(false) - padStart(false) - padEnd(false));
        for (View v : r.views) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            Rect insets = lp.mDecorInsets;
            int crossStartPx = padStart(false) + crossOffsetOf(positionOf(v), crossSpace);
            int left;
            int top;
            if (vertical()) {
                left = crossStartPx + insets.left + lp.leftMargin;
                top = mainStartPx + insets.top + lp.topMargin;
            } else {
                left = mainStartPx + insets.left + lp.leftMargin;
                top = crossStartPx + insets.top + lp.topMargin;
            }
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
    }

    private void fillForward(LinkedList<Row> rows, RecyclerView.Recycler recycler, int rowTotal, int avail, boolean infinite) {
        Row last = rows.getLast();
        while ((infinite || last.end() < avail) && last.row < rowTotal - 1) {
            last = makeRow(recycler, last.row + 1, last.end(), false);
            rows.addLast(last);
        }
    }

    private void fillBackward(LinkedList<Row> rows, RecyclerView.Recycler recycler) {
        Row first = rows.getFirst();
        while (first.start > 0 && first.row > 0) {
            first = makeRow(recycler, first.row - 1, first.start, true);
            rows.addFirst(first);
        }
    }

    private static void shiftRows(LinkedList<Row> rows, int by) {
        for (Row r : rows) {
            r.start += by;
        }
    }

    // Lays the rows out around the anchor row; returns how far clamping at the ends moved them.
    private int fill(RecyclerView.Recycler recycler, RecyclerView.State state, int anchorRow, int edge,
                     boolean edgeIsEnd, int avail) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        int rowTotal = rowCount(itemCount);
        if (rowTotal <= 0) {
            return 0;
        }
        anchorRow = Math.max(0, Math.min(anchorRow, rowTotal - 1));
        boolean infinite = isInfinite();
        LinkedList<Row> rows = new LinkedList<Row>();
        rows.add(makeRow(recycler, anchorRow, edge, edgeIsEnd));
        fillForward(rows, recycler, rowTotal, avail, infinite);
        fillBackward(rows, recycler);
        int shift = 0;
        if (!infinite) {
            Row first = rows.getFirst();
            Row last = rows.getLast();
            if (last.row == rowTotal - 1 && last.end() < avail) {
                int gap = avail - last.end();
                if (mStackFromEnd || first.row > 0 || first.start < 0) {
                    shiftRows(rows, gap);
                    shift += gap;
                    fillBackward(rows, recycler);
                }
            }
            first = rows.getFirst();
            last = rows.getLast();
            if (first.row == 0 && first.start > 0) {
                boolean keepEndAligned = mStackFromEnd && last.row == rowTotal - 1 && last.end() - first.start <= avail;
                if (!keepEndAligned) {
                    int s = -first.start;
                    shiftRows(rows, s);
                    shift += s;
                    fillForward(rows, recycler, rowTotal, avail, false);
                }
            }
        } else {
            int s = -rows.getFirst().start;
            shiftRows(rows, s);
            avail = Math.max(0, rows.getLast().end());
        }
        ArrayList<Row> kept = new ArrayList<Row>();
        for (Row r : rows) {
            boolean keep = infinite || (r.end() > 0 && r.start < avail)
                    || (r.size == 0 && r.start >= 0 && r.start <= avail);
            if (keep) {
                kept.add(r);
                for (View v : r.views) {
                    addView(v);
                }
            } else {
                for (View v : r.views) {
                    recycler.recycleView(v);
                }
            }
        }
        for (Row r : kept) {
            placeRow(r, avail);
        }
        if (!kept.isEmpty()) {
            Row first = kept.get(0);
            mLastAnchorPosition = rowFirstPosition(first.row);
            mLastAnchorOffset = first.start;
        }
        return shift;
    }

    // {row, start} of the first laid-out child that still has a place in the adapter.
    private int[] anchorFromChildren(int avail, int itemCount) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isRemoved(child)) {
                continue;
            }
            int pos = positionOf(child);
            if (pos < 0) {
                continue;
            }
            pos = Math.min(pos, itemCount - 1);
            return new int[]{rowOfPosition(pos), virtualStart(child, avail)};
        }
        return null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            mLastAnchorPosition = RecyclerView.NO_POSITION;
            return;
        }
        prepareRows(itemCount);
        int rowTotal = rowCount(itemCount);
        boolean infinite = isInfinite();
        int avail = infinite ? Integer.MAX_VALUE / 4 : mainAvail();
        int anchorRow;
        int edge;
        boolean edgeIsEnd = false;
        if (infinite) {
            anchorRow = 0;
            edge = 0;
        } else if (mPendingScrollPosition != RecyclerView.NO_POSITION && mPendingScrollPosition < itemCount
                && mPendingScrollPosition >= 0) {
            int pos = mPendingScrollPosition;
            anchorRow = rowOfPosition(pos);
            int align = mPendingAlign;
            edge = 0;
            if (align == ALIGN_START) {
                edge = mPendingScrollOffset == INVALID_OFFSET ? 0 : mPendingScrollOffset;
            } else if (align == ALIGN_ANY) {
                View child = findViewByPosition(pos);
                if (child != null) {
                    int s = virtualStart(child, avail);
                    int e = virtualEnd(child, avail);
                    if (e - s > avail || s < 0) {
                        edge = 0;
                    } else if (e > avail) {
                        align = ALIGN_END;
                    } else {
                        edge = s;
                    }
                } else if (getChildCount() > 0) {
                    int firstPos = Integer.MAX_VALUE;
                    for (int i = 0; i < getChildCount(); i++) {
                        View c = getChildAt(i);
                        if (!isRemoved(c) && positionOf(c) >= 0) {
                            firstPos = Math.min(firstPos, positionOf(c));
                        }
                    }
                    if (pos >= firstPos) {
                        align = ALIGN_END;
                    }
                }
            }
            if (align == ALIGN_END) {
                edge = avail;
                edgeIsEnd = true;
            }
        } else {
            int[] a = anchorFromChildren(avail, itemCount);
            if (a != null) {
                anchorRow = a[0];
                edge = a[1];
            } else if (mLastAnchorPosition != RecyclerView.NO_POSITION) {
                anchorRow = rowOfPosition(Math.min(mLastAnchorPosition, itemCount - 1));
                edge = mLastAnchorOffset;
            } else if (mStackFromEnd) {
                anchorRow = rowTotal - 1;
                edge = avail;
                edgeIsEnd = true;
            } else {
                anchorRow = 0;
                edge = 0;
            }
        }
        fill(recycler, state, anchorRow, edge, edgeIsEnd, avail);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        mPendingScrollPosition = RecyclerView.NO_POSITION;
        mPendingScrollOffset = INVALID_OFFSET;
        mPendingAlign = ALIGN_ANY;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (getChildCount() == 0 || delta == 0 || itemCount == 0) {
            return 0;
        }
        prepareRows(itemCount);
        int avail = mainAvail();
        int[] a = anchorFromChildren(avail, itemCount);
        if (a == null) {
            return 0;
        }
        int vdelta = mReverseLayout ? -delta : delta;
        int shift = fill(recycler, state, a[0], a[1] - vdelta, false, avail);
        int consumed = vdelta - shift;
        return mReverseLayout ? -consumed : consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mOrientation == VERTICAL) {
            return 0;
        }
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mOrientation == HORIZONTAL) {
            return 0;
        }
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        mPendingScrollOffset = INVALID_OFFSET;
        mPendingAlign = ALIGN_ANY;
        requestLayout();
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        mPendingScrollPosition = position;
        mPendingScrollOffset = offset;
        mPendingAlign = ALIGN_START;
        requestLayout();
    }

    // Keeps a dragged item where the finger holds it after the adapter moved it to target's place.
    @Override
    public void prepareForDrop(View view, View target, int x, int y) {
        int myPos = getPosition(view);
        int targetPos = getPosition(target);
        int avail = mainAvail();
        int size = virtualEnd(view, avail) - virtualStart(view, avail);
        int offset = myPos < targetPos ? virtualEnd(target, avail) - size : virtualStart(target, avail);
        scrollToPositionWithOffset(targetPos, offset);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Unlike the library, which starts an animated smooth scroller toward the target, this
        // stub jumps there at the next layout through scrollToPosition. It also quietly ignores
        // positions outside the adapter.
        scrollToPosition(position);
    }

    @Override
    boolean canScrollInDirection(int direction, boolean verticalAxis) {
        if (verticalAxis != vertical()) {
            return false;
        }
        int itemCount = getItemCount();
        int count = getChildCount();
        if (count == 0 || itemCount == 0 || direction == 0) {
            return false;
        }
        int avail = mainAvail();
        int[] shown = shownRows(itemCount, avail);
        if (shown == null) {
            return false;
        }
        boolean towardVirtualStart = shown[0] > 0 || shown[2] < 0;
        boolean towardVirtualEnd = shown[1] < rowCount(itemCount) - 1 || shown[3] > avail;
        return ((direction < 0) != mReverseLayout) ? towardVirtualStart : towardVirtualEnd;
    }

    /**
     * The rows the attached items span and their virtual start and end along the main axis
     * ({minRow, maxRow, minV, maxV}), or null when none is attached.
     */
    private int[] shownRows(int itemCount, int avail) {
        prepareRows(itemCount);
        int minRow = Integer.MAX_VALUE;
        int maxRow = Integer.MIN_VALUE;
        int minV = Integer.MAX_VALUE;
        int maxV = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = positionOf(child);
            if (pos < 0 || isRemoved(child)) {
                continue;
            }
            int row = rowOfPosition(Math.min(pos, itemCount - 1));
            minRow = Math.min(minRow, row);
            maxRow = Math.max(maxRow, row);
            minV = Math.min(minV, virtualStart(child, avail));
            maxV = Math.max(maxV, virtualEnd(child, avail));
        }
        return minRow == Integer.MAX_VALUE ? null : new int[]{minRow, maxRow, minV, maxV};
    }

    // ---- visible positions ----

    private int findVisible(boolean first, boolean completely) {
        int start = padStart(true);
        int end = padStart(true) + mainAvail();
        int result = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int s = actualStart(child);
            int e = actualEnd(child);
            boolean visible = completely ? (s >= start && e <= end) : (s < end && e > start);
            if (!visible) {
                continue;
            }
            int pos = getPosition(child);
            if (result == RecyclerView.NO_POSITION || (first ? pos < result : pos > result)) {
                result = pos;
            }
        }
        return result;
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    // ---- scroll bar numbers ----

    private int scrollInfo(int which) {
        int itemCount = getItemCount();
        int count = getChildCount();
        if (count == 0 || itemCount == 0) {
            return 0;
        }
        int avail = mainAvail();
        int[] shown = shownRows(itemCount, avail);
        if (shown == null) {
            return 0;
        }
        int minRow = shown[0];
        int maxRow = shown[1];
        int minV = shown[2];
        int maxV = shown[3];
        int rows = rowCount(itemCount);
        float perRow = (float) (maxV - minV) / (maxRow - minRow + 1);
        int range = Math.round(perRow * rows);
        int extent = Math.min(avail, range);
        int offset = Math.round(minRow * perRow - minV);
        if (mReverseLayout) {
            offset = range - extent - offset;
        }
        offset = Math.max(0, Math.min(offset, Math.max(0, range - extent)));
        switch (which) {
            case 0:
                return offset;
            case 1:
                return extent;
            default:
                return range;
        }
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return vertical() ? 0 : scrollInfo(0);
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return vertical() ? 0 : scrollInfo(1);
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return vertical() ? 0 : scrollInfo(2);
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return vertical() ? scrollInfo(0) : 0;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return vertical() ? scrollInfo(1) : 0;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return vertical() ? scrollInfo(2) : 0;
    }
}
