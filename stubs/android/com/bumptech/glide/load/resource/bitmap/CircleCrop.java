// Stand-in for Glide (replacement written for this build): centre-crops to a square of the smaller
// target side and masks it to a circle (transparent outside).
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class CircleCrop extends BitmapTransformation {

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(outWidth, outHeight);
        Bitmap square = CenterCrop.centerCrop(pool, toTransform, size, size);
        Bitmap out = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(out);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        canvas.setBitmap(null);
        if (square != toTransform) {
            pool.put(square);
        }
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleCrop;
    }

    @Override
    public int hashCode() {
        return CircleCrop.class.getName().hashCode();
    }

    /**
     * Glide's own CircleCrop feeds a fixed ID string (the class name plus a suffix) into both this
     * key and hashCode; this stub uses the bare class name, so its disk-cache keys do not match
     * Glide's.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(CircleCrop.class.getName().getBytes(Charset.forName("UTF-8")));
    }
}
