/*
 * Connects HeadImageActivity's three @Bind fields to their views and clears them again. bind looks
 * up each required view by id in source and casts it to the field's type, passing the field name
 * for error messages. unbind sets the same three fields back to null.
 */
package com.apps.voicechat.client.activity.main.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;

public class HeadImageActivity$$ViewBinder<T extends HeadImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_all_bg, "field 'tv_all_bg'");
    target.tv_all_bg = (ImageView) finder.castView(view, R.id.tv_all_bg, "field 'tv_all_bg'");
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update'");
    target.tv_update = (TextView) finder.castView(view, R.id.tv_update, "field 'tv_update'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = (TextView) finder.castView(view, R.id.tv_save, "field 'tv_save'");
  }

  @Override public void unbind(T target) {
    target.tv_all_bg = null;
    target.tv_update = null;
    target.tv_save = null;
  }
}
