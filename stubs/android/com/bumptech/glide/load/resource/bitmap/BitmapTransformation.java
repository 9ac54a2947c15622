// Stand-in for Glide (replacement written for this build): base class of bitmap transformations;
// subclasses implement transform(BitmapPool, Bitmap, int, int).
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.request.target.Target;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

    private static final BitmapPool POOL = new BitmapPoolAdapter();

    public BitmapTransformation() {
    }

    @Override
    public final Bitmap transform(Context context, Bitmap resource, int outWidth, int outHeight) {
        if (resource == null) {
            return null;
        }
        // Zero or negative sizes fall back to the bitmap's own size in this stub, whereas Glide
        // throws IllegalArgumentException for them and accepts only SIZE_ORIGINAL.
        int w = (outWidth == Target.SIZE_ORIGINAL || outWidth <= 0) ? resource.getWidth() : outWidth;
        int h = (outHeight == Target.SIZE_ORIGINAL || outHeight <= 0) ? resource.getHeight() : outHeight;
        Bitmap result = transform(POOL, resource, w, h);
        return result != null ? result : resource;
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);
}
