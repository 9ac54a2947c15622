// Stand-in for Glide (replacement written for this build): starts request builders for one
// Context.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** The result is delivered as a Bitmap. */
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, Bitmap.class);
    }

    /** The result is delivered as a Drawable (the default). */
    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(context, Drawable.class);
    }

    /** An http(s) URL, a content://, file:// or android.resource:// Uri string, or a file path. */
    public RequestBuilder<Drawable> load(String string) {
        return asDrawable().load(string);
    }

    /** A drawable resource id. */
    public RequestBuilder<Drawable> load(Integer resourceId) {
        return asDrawable().load(resourceId);
    }
}
