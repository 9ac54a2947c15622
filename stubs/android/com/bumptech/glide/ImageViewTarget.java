// Stand-in for Glide (replacement written for this build): shows placeholder and result in an
// ImageView; its size is the view's laid-out size (0 = unknown, then the screen size bounds the
// decode).
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

final class ImageViewTarget<Z> implements Target<Z> {

    private final ImageView view;

    ImageViewTarget(ImageView view) {
        this.view = view;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    /**
     * The transition is ignored here, so no crossfade or other animation runs; Glide's image view
     * targets run the transition they are given.
     */
    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        if (resource instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resource);
        } else {
            view.setImageDrawable((Drawable) resource);
        }
    }

    /**
     * Reports 0x0 at once when the view has not been laid out and has no fixed layout size; Glide
     * instead waits for layout through a pre-draw listener before calling back.
     */
    @Override
    public void getSize(SizeReadyCallback cb) {
        int w = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int h = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (w <= 0 && lp != null && lp.width > 0) {
            w = lp.width;
        }
        if (h <= 0 && lp != null && lp.height > 0) {
            h = lp.height;
        }
        if (w <= 0 || h <= 0) {
            w = 0;
            h = 0;
        }
        cb.onSizeReady(w, h);
    }
}
