// Stand-in for PictureSelector (replacement written for this build): media picking handed on to
// the system picker (ACTION_GET_CONTENT with the mime type). The result comes back as LocalMedia
// with a readable file path.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PictureSelector {

    private static Context appContext;

    private final WeakReference<Activity> activity;

    private PictureSelector(Activity activity) {
        this.activity = new WeakReference<>(activity);
        synchronized (PictureSelector.class) {
            appContext = activity.getApplicationContext() != null ? activity.getApplicationContext() : activity;
        }
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts a selection of PictureMimeType.ofAll()/ofImage()/ofVideo()/ofAudio(). */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    Activity getActivity() {
        return activity.get();
    }

    /**
     * Reads the Uri(s) of a picker result (data and clipData) into LocalMedia; content is copied
     * into the cache directory so getRealPath() is a file path. Does file I/O.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Context context;
        synchronized (PictureSelector.class) {
            context = appContext;
        }
        return MediaResolver.resolve(context, data);
    }
}
