// Stand-in for Glide (replacement written for this build): source of bitmaps for transformations.
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface BitmapPool {

    /** Returns a bitmap of exactly this size and config with transparent pixels. */
    Bitmap get(int width, int height, Bitmap.Config config);

    /** Offers a bitmap that is no longer used. */
    void put(Bitmap bitmap);
}
