// Stand-in for PictureSelector (replacement written for this build): the app's image loader for the
// library's own gallery screens. The system picker shows its own thumbnails, so nothing calls these
// here; all methods have empty defaults.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * These methods default to doing nothing here, while the library declares them without bodies, so
 * an implementation must supply each one.
 */
public interface ImageEngine {

    default void loadImage(Context context, String url, ImageView imageView) {
    }

    default void loadFolderImage(Context context, String url, ImageView imageView) {
    }

    default void loadAsGifImage(Context context, String url, ImageView imageView) {
    }

    default void loadGridImage(Context context, String url, ImageView imageView) {
    }
}
