// Stand-in for hdodenhof CircleImageView (replacement written for this build): an ImageView that draws its
// image centre-cropped and clipped to a circle, with an optional ring around it (civ_border_width /
// civ_border_color layout attributes, read by name, or the setters).
package de.hdodenhof.circleimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth;
    private int mBorderColor = Color.BLACK;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only set here; setScaleType is not overridden, so later calls can change the scale type,
        // whereas the library's CircleImageView throws IllegalArgumentException for anything but
        // CENTER_CROP.
        super.setScaleType(ScaleType.CENTER_CROP);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                int res = attrs.getAttributeResourceValue(i, 0);
                String value = attrs.getAttributeValue(i);
                try {
                    // Only these two attributes are read; other civ_ attributes, such as
                    // civ_border_overlay and civ_circle_background_color, are ignored here, unlike
                    // the library.
                    if ("civ_border_width".equals(name)) {
                        mBorderWidth = res != 0 ? context.getResources().getDimensionPixelSize(res) : parseDp(context, value);
                    } else if ("civ_border_color".equals(name)) {
                        mBorderColor = res != 0 ? context.getResources().getColor(res, context.getTheme()) : Color.parseColor(value);
                    }
                } catch (RuntimeException ignored) {
                    // unreadable value: keep the default
                }
            }
        }
    }

    private static int parseDp(Context context, String value) {
        String v = value.trim();
        int unit = TypedValue.COMPLEX_UNIT_PX;
        if (v.endsWith("dip")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            v = v.substring(0, v.length() - 3);
        } else if (v.endsWith("dp")) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("px")) {
            v = v.substring(0, v.length() - 2);
        }
        return Math.round(TypedValue.applyDimension(unit, Float.parseFloat(v.trim()),
                context.getResources().getDisplayMetrics()));
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = Math.min(width, height) / 2f;
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
