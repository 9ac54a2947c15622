// Stand-in for PictureSelector (replacement written for this build): the selection options.
// Selection mode, counts, gif filter and chooseMode shape the system picker intent and the
// result; the options of the library's own gallery UI (styles, camera, crop, compress, preview...)
// are accepted and have no effect on the system picker.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int chooseMode;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private int maxVideoSelectNum;
    private boolean isGif;
    private boolean returnEmpty;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * The minimum is ignored in this stub, while the library's own gallery will not complete a
     * selection with fewer items than this.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    /** Upper limit when picking videos. */
    public PictureSelectionModel maxVideoSelectNum(int maxVideoSelectNum) {
        this.maxVideoSelectNum = maxVideoSelectNum;
        return this;
    }

    /** When false, GIF images are dropped from the result. */
    public PictureSelectionModel isGif(boolean isGif) {
        this.isGif = isGif;
        return this;
    }

    /** When false, an empty result is reported as onCancel. */
    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) {
        this.returnEmpty = returnEmpty;
        return this;
    }

    /** Items already selected (the system picker cannot preselect). */
    public PictureSelectionModel selectionData(List<LocalMedia> selectionData) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int requestedOrientation) {
        return this;
    }

    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) {
        return this;
    }

    public PictureSelectionModel setPictureCropStyle(PictureCropParameterStyle style) {
        return this;
    }

    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle style) {
        return this;
    }

    // Options of the library's own gallery UI; they do not apply to the system picker.

    public PictureSelectionModel isSingleDirectReturn(boolean value) {
        return this;
    }

    public PictureSelectionModel isUseCustomCamera(boolean value) {
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean value) {
        return this;
    }

    public PictureSelectionModel setLanguage(int language) {
        return this;
    }

    public PictureSelectionModel isPageStrategy(boolean value) {
        return this;
    }

    public PictureSelectionModel setRecyclerAnimationMode(int mode) {
        return this;
    }

    public PictureSelectionModel isWithVideoImage(boolean value) {
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean value) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeWH(boolean value) {
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeVideoWH(boolean value) {
        return this;
    }

    public PictureSelectionModel isOriginalImageControl(boolean value) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean value) {
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean value) {
        return this;
    }

    public PictureSelectionModel isEnablePreviewAudio(boolean value) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean value) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean value) {
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean value) {
        return this;
    }

    public PictureSelectionModel isCompress(boolean value) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean value) {
        return this;
    }

    public PictureSelectionModel isOpenClickSound(boolean value) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean value) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean value) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean value) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean value) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean value) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel cutOutQuality(int quality) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    /**
     * Opens the system picker from the activity; the result goes to the listener (onResult with at
     * least one item, otherwise onCancel) on the main thread.
     */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Activity activity = selector.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PictureResultFragment fragment = new PictureResultFragment();
        fragment.setRequest(buildIntent(), this, listener);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, PictureResultFragment.TAG + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    Intent buildIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (chooseMode == PictureMimeType.ofImage()) {
            intent.setType("image/*");
        } else {
            intent.setType("video/*");
        }
        if (limit() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    /** Applies the gif filter and the count limit to a resolved result. */
    List<LocalMedia> filter(List<LocalMedia> media) {
        List<LocalMedia> out = new ArrayList<>(media);
        if (!isGif) {
            Iterator<LocalMedia> it = out.iterator();
            while (it.hasNext()) {
                if ("image/gif".equalsIgnoreCase(it.next().getMimeType())) {
                    it.remove();
                }
            }
        }
        int limit = limit();
        while (out.size() > limit) {
            out.remove(out.size() - 1);
        }
        return out;
    }

    boolean isReturnEmpty() {
        return returnEmpty;
    }

    private int limit() {
        if (selectionMode == PictureConfig.SINGLE) {
            return 1;
        }
        if (chooseMode == PictureMimeType.ofVideo() && maxVideoSelectNum > 0) {
            return maxVideoSelectNum;
        }
        return Math.max(1, maxSelectNum);
    }
}
