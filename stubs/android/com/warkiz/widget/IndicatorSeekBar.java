// Stand-in for IndicatorSeekBar 2.1 (replacement written for this build): an android.widget.SeekBar that
// reports through OnSeekChangeListener and, while dragged, draws the current value above the thumb using the
// indicator text format. The range comes from the layout attributes isb_min / isb_max / isb_progress (read by
// name, default 0..100).
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    private OnSeekChangeListener mListener;
    private String mIndicatorTextFormat;
    private boolean mTracking;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.seekBarStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        mIndicatorPaint.setColor(0xFF333333);
        mIndicatorPaint.setTextAlign(Paint.Align.CENTER);
        mIndicatorPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                try {
                    if ("isb_max".equals(name)) {
                        setMax(Math.round(Float.parseFloat(value)));
                    } else if ("isb_min".equals(name)) {
                        setMin(Math.round(Float.parseFloat(value)));
                    }
                } catch (RuntimeException ignored) {
                    // not a plain number: keep the default
                }
            }
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("isb_progress".equals(attrs.getAttributeName(i))) {
                    try {
                        setProgress(Float.parseFloat(attrs.getAttributeValue(i)));
                    } catch (RuntimeException ignored) {
                        // not a plain number: keep the default
                    }
                }
            }
        }
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    // Only progress is filled in here; the library's SeekParams also carries
                    // fromUser and the float progress.
                    SeekParams params = new SeekParams();
                    params.progress = progress;
                    mListener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
                invalidate();
                if (mListener != null) {
                    mListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                invalidate();
                if (mListener != null) {
                    mListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    /** Sets the progress, rounded to the bar's whole steps and kept inside min..max. */
    public synchronized void setProgress(float progress) {
        // Rounds to a whole number, unlike IndicatorSeekBar, which can keep fractional progress
        // when float values are enabled.
        int value = Math.round(progress);
        value = Math.max(getMin(), Math.min(getMax(), value));
        super.setProgress(value);
    }

    public float getProgressFloat() {
        return getProgress();
    }

    /** "${PROGRESS}" and "${TICK_TEXT}" in the format are replaced by the current value. */
    public void setIndicatorTextFormat(String format) {
        mIndicatorTextFormat = format;
        invalidate();
    }

    /** Thickness of the unfilled track, in dp. */
    public void setBackgroundTrackSize(int trackSize) {
        setTrackHeight(trackSize);
    }

    /** Thickness of the filled track, in dp (one drawable here, so both sizes set the same height). */
    public void setProgressTrackSize(int trackSize) {
        setTrackHeight(trackSize);
    }

    private void setTrackHeight(int dp) {
        int px = Math.max(1, Math.round(dp * mDensity));
        setMinHeight(px);
        setMaxHeight(px);
        requestLayout();
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mTracking) {
            return;
        }
        String text = String.valueOf(getProgress());
        if (mIndicatorTextFormat != null) {
            text = mIndicatorTextFormat.replace("${PROGRESS}", text).replace("${TICK_TEXT}", text);
        }
        Drawable thumb = getThumb();
        Rect bounds = thumb != null ? thumb.getBounds() : new Rect();
        float x = getPaddingLeft() - getThumbOffset() + bounds.centerX();
        float y = Math.max(-mIndicatorPaint.ascent(), getPaddingTop() + bounds.top - 4 * mDensity);
        canvas.drawText(text, x, y, mIndicatorPaint);
    }
}
