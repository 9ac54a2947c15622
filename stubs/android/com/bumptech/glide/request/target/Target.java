// Stand-in for Glide (replacement written for this build): receives the placeholder, the loaded
// resource or the failure of a request, on the main thread.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public interface Target<R> {

    /** Asks for the resource at its original size. */
    int SIZE_ORIGINAL = Integer.MIN_VALUE;

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource, Transition<? super R> transition);

    /** Reports the wanted size (SIZE_ORIGINAL, or 0 when unknown) to the callback. */
    void getSize(SizeReadyCallback cb);
}
