// Stand-in for Glide (replacement written for this build): a pool that keeps nothing and always
// allocates a new bitmap.
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public class BitmapPoolAdapter implements BitmapPool {

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
    }

    /**
     * Glide's adapter recycles the bitmap here; this stub does not.
     */
    @Override
    public void put(Bitmap bitmap) {
        // Nothing is kept; the bitmap is left to the garbage collector.
    }
}
