// Stand-in for FloatingMusicMenu (replacement written for this build): a round button showing a
// cover drawable inside a progress ring (progress 0..100).
package com.cpacm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Unlike the library's button, which is a FloatingActionButton, this extends a plain ImageView, so
 * it has no FAB elevation, shadow or size.
 */
public class FloatingMusicButton extends ImageView {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final Path clip = new Path();
    private float ringWidth;
    private int progress;

    public FloatingMusicButton(Context context) {
        this(context, null);
    }

    public FloatingMusicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = 3 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(ringWidth);
        trackPaint.setColor(0x33000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFF6A3D);
        setScaleType(ScaleType.CENTER_CROP);
        setClickable(true);
    }

    public void setCover(Drawable cover) {
        setImageDrawable(cover);
    }

    /** Progress of the ring, 0..100. */
    public void setProgress(int value) {
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float size = Math.min(w, h);
        float cx = w / 2f;
        float cy = h / 2f;
        float inner = size / 2f - ringWidth * 1.5f;
        clip.reset();
        if (inner > 0) {
            clip.addCircle(cx, cy, inner, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        float r = size / 2f - ringWidth / 2f;
        ring.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(ring, 0, 360, false, trackPaint);
        if (progress > 0) {
            canvas.drawArc(ring, -90, 360f * progress / 100f, false, progressPaint);
        }
    }
}
