// Stand-in for the TikTok-demo module (replacement written for this build): a ViewPager (meant to sit inside a
// scroll view) whose height follows the content height of the page being shown. Pages register their root
// view with setViewPosition; updateHeight(position) re-sizes to that page.
package org.kakrot.tiktok.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class AutofitHeightViewPager extends ViewPager {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private int mCurrentPosition;

    public AutofitHeightViewPager(Context context) {
        super(context);
    }

    public AutofitHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Remembers the root view of page {@code position}; the pager sizes to it when that page is shown. */
    public void setViewPosition(View view, int position) {
        mViews.put(position, view);
        if (position == mCurrentPosition) {
            requestLayout();
        }
    }

    /** Sizes the pager to the registered view of page {@code current}. */
    public void updateHeight(int current) {
        mCurrentPosition = current;
        if (mViews.get(current) != null) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = mViews.get(mCurrentPosition);
        if (view != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? widthMeasureSpec
                    : MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
                    MeasureSpec.EXACTLY);
            view.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = view.getMeasuredHeight();
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(),
                        MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
