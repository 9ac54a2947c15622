// Stand-in for Glide (replacement written for this build): a transformation applied to a decoded
// resource (here the resource itself, not Glide's Resource wrapper).
package com.bumptech.glide.load;

import android.content.Context;

import java.security.MessageDigest;

public interface Transformation<T> {

    /**
     * Returns the transformed resource (or the same one). outWidth/outHeight are the target size,
     * or Target.SIZE_ORIGINAL when the target has no fixed size.
     */
    T transform(Context context, T resource, int outWidth, int outHeight);

    /** Adds the transformation's identity to a cache key. */
    void updateDiskCacheKey(MessageDigest messageDigest);
}
