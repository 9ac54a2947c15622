/*
 * Looks up the required picture view, casts it to ImageView and stores it in the fragment's
 * mImageView; unbind clears that field.
 */
package com.apps.voicechat.client.activity.images;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;

public class BigImageFragment$$ViewBinder<T extends BigImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.picture, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.picture, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}
