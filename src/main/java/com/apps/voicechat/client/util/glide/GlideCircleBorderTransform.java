/*
 * Glide transformation that takes the largest centred square of the source, paints it as a filled
 * circle through a bitmap shader, then strokes an optional ring on top with a paint built once in
 * the constructor. Border width and colour both go into the disk cache key.
 */
package com.apps.voicechat.client.util.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the image to a centred circle and rings it with a border of the given width (px) and
 * colour.
 */
public class GlideCircleBorderTransform extends BitmapTransformation {

    private static final String ID = "com.apps.voicechat.client.util.glide.GlideCircleBorderTransform";

    /**
     * Border width in pixels; zero or less skips the ring.
     */
    private final float mBorderWidth;
    private final int mBorderColor;
    private final Paint mBorderPaint;

    public GlideCircleBorderTransform(float borderWidth, int borderColor) {
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(borderWidth);
        mBorderPaint.setColor(borderColor);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The square side is the shorter edge, and x, y centre it: a 300x200 source gives size
        // 200, x 50, y 0.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        // The output is always size x size, whatever outWidth and outHeight ask for.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifting the shader by -x, -y puts the centre of the source under the circle; with no
        // offset the default matrix already lines up.
        if (x != 0 || y != 0) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        // A circle of radius size/2 centred at (radius, radius) touches all four edges, so the
        // corners stay transparent.
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        // For size 200 and border 4 the path radius is 98 and the stroke covers 96 to 100, so the
        // ring ends exactly at the bitmap edge.
        if (mBorderWidth > 0) {
            // The stroke is centred on its path, so the path sits half a border inside the edge.
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2f, mBorderPaint);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // mBorderColor is read only here, so borders that differ only in colour still get separate
        // cache entries.
        messageDigest.update((ID + mBorderWidth + mBorderColor).getBytes(Charset.forName("UTF-8")));
    }
}
