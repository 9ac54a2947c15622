/*
 * Binds the recording screen's views to RecordStep1Activity: bind looks up each layout id in the
 * source, casts it and stores it in the matching public field, and unbind clears the same fields.
 * ButterKnife.bind(this) in the activity's onCreate runs bind, so the fields are set before
 * initViews touches them.
 */
package com.apps.voicechat.client.activity.main.line.publish.recite;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.cpacm.FloatingMusicMenu;
import com.hw.lrcviewlib.LrcView;

/**
 * The target type is generic so that subclasses of RecordStep1Activity reuse this binder. The
 * fields it writes must stay non-private in the activity.
 */
public class RecordStep1Activity$$ViewBinder<T extends com.apps.voicechat.client.activity.main.line.publish.recite.RecordStep1Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent from the layout. The quoted field name is used
    // in that error message and in the cast error.
    view = finder.findRequiredView(source, R.id.au_lrcView, "field 'mLrcView'");
    target.mLrcView = (LrcView) finder.castView(view, R.id.au_lrcView, "field 'mLrcView'");
    view = finder.findRequiredView(source, R.id.tv_all_bg, "field 'mAllBG'");
    target.mAllBG = (ImageView) finder.castView(view, R.id.tv_all_bg, "field 'mAllBG'");
    view = finder.findRequiredView(source, R.id.button_start, "field 'mButtonStart'");
    target.mButtonStart = (FloatingMusicMenu) finder.castView(view, R.id.button_start, "field 'mButtonStart'");
    view = finder.findRequiredView(source, R.id.button_start_text, "field 'mButtonStartText'");
    target.mButtonStartText = (TextView) finder.castView(view, R.id.button_start_text, "field 'mButtonStartText'");
    view = finder.findRequiredView(source, R.id.button_left_rerecord, "field 'mButtonLeftReRecord'");
    target.mButtonLeftReRecord = (TextView) finder.castView(view, R.id.button_left_rerecord, "field 'mButtonLeftReRecord'");
    view = finder.findRequiredView(source, R.id.button_finish, "field 'mButtonFinish'");
    target.mButtonFinish = (TextView) finder.castView(view, R.id.button_finish, "field 'mButtonFinish'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mTextViewBack'");
    target.mTextViewBack = (TextView) finder.castView(view, R.id.tv_back, "field 'mTextViewBack'");
    view = finder.findRequiredView(source, R.id.tv_bg_music, "field 'mTextViewMusic'");
    target.mTextViewMusic = (TextView) finder.castView(view, R.id.tv_bg_music, "field 'mTextViewMusic'");
    view = finder.findRequiredView(source, R.id.tv_volume, "field 'mTextViewVolume'");
    target.mTextViewVolume = (TextView) finder.castView(view, R.id.tv_volume, "field 'mTextViewVolume'");
    view = finder.findRequiredView(source, R.id.progress_loading_music, "field 'mProgressBarLoadingMusic'");
    target.mProgressBarLoadingMusic = (ProgressBar) finder.castView(view, R.id.progress_loading_music, "field 'mProgressBarLoadingMusic'");
  }

  @Override
  public void unbind(T target) {
    // Clears the ten fields bound above, one for one. Any field added to bind needs a matching
    // line here.
    target.mLrcView = null;
    target.mAllBG = null;
    target.mButtonStart = null;
    target.mButtonStartText = null;
    target.mButtonLeftReRecord = null;
    target.mButtonFinish = null;
    target.mTextViewBack = null;
    target.mTextViewMusic = null;
    target.mTextViewVolume = null;
    target.mProgressBarLoadingMusic = null;
  }
}
