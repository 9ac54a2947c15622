// Stand-in for PictureSelector (replacement written for this build): an invisible fragment added
// to the caller's activity that starts the system picker and receives its result, so
// forResult(listener) works without a manifest entry.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class PictureResultFragment extends Fragment {

    static final String TAG = "PictureResultFragment";

    private Intent request;
    private PictureSelectionModel model;
    private OnResultCallbackListener<LocalMedia> listener;
    private boolean started;

    public PictureResultFragment() {
    }

    void setRequest(Intent request, PictureSelectionModel model, OnResultCallbackListener<LocalMedia> listener) {
        this.request = request;
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (started || request == null) {
            return;
        }
        started = true;
        try {
            startActivityForResult(request, PictureConfig.CHOOSE_REQUEST);
        } catch (ActivityNotFoundException e) {
            finish(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode != PictureConfig.CHOOSE_REQUEST) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            finish(null);
            return;
        }
        Activity activity = getActivity();
        final Context context = activity != null ? activity.getApplicationContext() : null;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LocalMedia> resolved;
                try {
                    resolved = model.filter(MediaResolver.resolve(context, data));
                } catch (RuntimeException e) {
                    resolved = null;
                }
                final List<LocalMedia> media = resolved;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(media);
                    }
                });
            }
        }, "picture-result").start();
    }

    private void finish(List<LocalMedia> media) {
        OnResultCallbackListener<LocalMedia> l = listener;
        listener = null;
        if (l != null) {
            if (media != null && (!media.isEmpty() || (model != null && model.isReturnEmpty()))) {
                l.onResult(new ArrayList<>(media));
            } else {
                l.onCancel();
            }
        }
        if (getFragmentManager() != null && isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
