/*
 * Binds four views of the recitation playback screen into public fields of the activity by id and
 * casts each one to its widget type. It also gives the pause image a click listener that forwards
 * to onPauseOnClick. unbind clears the same four fields.
 */
package com.apps.voicechat.client.activity.main.line.publish.recite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.apps.voicechat.client.R;
import com.hw.lrcviewlib.LrcView;

public class RecordStep2Activity$$ViewBinder<T extends com.apps.voicechat.client.activity.main.line.publish.recite.RecordStep2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only goes into the error that ButterKnife raises when the layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.tv_all_bg, "field 'mAllBG'");
    target.mAllBG = (ImageView) finder.castView(view, R.id.tv_all_bg, "field 'mAllBG'");
    view = finder.findRequiredView(source, R.id.au_lrcView, "field 'mLrcView'");
    target.mLrcView = (LrcView) finder.castView(view, R.id.au_lrcView, "field 'mLrcView'");
    view = finder.findRequiredView(source, R.id.tv_bg_music, "field 'mTextViewMusic'");
    target.mTextViewMusic = (TextView) finder.castView(view, R.id.tv_bg_music, "field 'mTextViewMusic'");
    // This view serves both a field and a click method, so its description names both.
    view = finder.findRequiredView(source, R.id.iv_pause, "field 'mPauseButton' and method 'onPauseOnClick'");
    target.mPauseButton = (ImageView) finder.castView(view, R.id.iv_pause, "field 'mPauseButton'");
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPauseOnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields on unbind keeps the activity from holding the views after it is torn
    // down.
    target.mAllBG = null;
    target.mLrcView = null;
    target.mTextViewMusic = null;
    target.mPauseButton = null;
  }
}
