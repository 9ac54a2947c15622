/*
 * Connects the three public view fields of PlayVideoGsyActivity to their layout ids when
 * ButterKnife.bind runs, and sets them back to null in unbind.
 */
package com.apps.voicechat.client.activity.main.line.play.video;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.bytedance.tiktok.view.ControllerView;
import com.bytedance.tiktok.view.LikeView;

public class PlayVideoGsyActivity$$ViewBinder<T extends PlayVideoGsyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is missing from the layout, so
    // each of the three ids must exist in activity_play_video_gsy.
    view = finder.findRequiredView(source, R.id.likeview, "field 'likeView'");
    target.likeView = finder.castView(view, R.id.likeview, "field 'likeView'");
    view = finder.findRequiredView(source, R.id.controller, "field 'controllerView'");
    target.controllerView = finder.castView(view, R.id.controller, "field 'controllerView'");
    view = finder.findRequiredView(source, R.id.seekBar_read, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.seekBar_read, "field 'mProgressBar'");
  }

  @Override
  public void unbind(T target) {
    target.likeView = null;
    target.controllerView = null;
    target.mProgressBar = null;
  }
}
