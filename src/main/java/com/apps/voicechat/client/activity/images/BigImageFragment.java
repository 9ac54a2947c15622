/*
 * Shows one image: on view setup it reads the URL argument, names the bound ImageView for
 * transitions and loads the image into it with Glide.
 */
package com.apps.voicechat.client.activity.images;

import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.glide.GlideUtils;

public class BigImageFragment extends BaseFragment {

    // Bound by BigImageFragment$$ViewBinder
    public ImageView mImageView;

    public static final String IMG_URL = "imgUrl";
    public static final String TRANSIT_PIC = "picture";

    @Override
    public void initView(View view) {
        // mImageView must already be bound here, since loadData uses it.
        loadData();
    }

    protected void loadData() {
        // Arguments must be set before display; without them this call throws a
        // NullPointerException.
        String imgUrl = getArguments().getString(IMG_URL);
        // Other screens can match this view in a shared-element transition by the name "picture".
        ViewCompat.setTransitionName(mImageView, TRANSIT_PIC);
        GlideUtils.load(getActivity(), imgUrl, mImageView);
        LogUtils.e(TAG, "imgUrl=" + imgUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_big_image;
    }

    @Override
    public void onLazyLoad() {

    }
}
