// Stand-in for Glide (replacement written for this build): the failure handed to
// RequestListener.onLoadFailed.
package com.bumptech.glide.load.engine;

public final class GlideException extends Exception {

    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }

}
