// Stand-in for Glide (replacement written for this build): receives the size a target wants.
package com.bumptech.glide.request.target;

public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
