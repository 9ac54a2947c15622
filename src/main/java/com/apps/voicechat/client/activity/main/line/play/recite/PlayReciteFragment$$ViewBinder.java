/*
 * Butter Knife binder that looks up the recitation page's views by id, stores them in the
 * fragment's fields and routes taps on the comment text to the fragment, then clears those fields
 * on unbind. The fragment's view fields stay null until bind runs.
 */
package com.apps.voicechat.client.activity.main.line.play.recite;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.apps.voicechat.client.R;

public class PlayReciteFragment$$ViewBinder<T extends com.apps.voicechat.client.activity.main.line.play.recite.PlayReciteFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field in that error. mAllView is a plain View, so no castView step is needed.
    view = finder.findRequiredView(source, R.id.rl_all, "field 'mAllView'");
    target.mAllView = view;
    view = finder.findRequiredView(source, R.id.tv_all_bg, "field 'mAllBG'");
    target.mAllBG = finder.castView(view, R.id.tv_all_bg, "field 'mAllBG'");
    view = finder.findRequiredView(source, R.id.iv_pause, "field 'mPauseButton'");
    target.mPauseButton = finder.castView(view, R.id.iv_pause, "field 'mPauseButton'");
    view = finder.findRequiredView(source, R.id.lottie_anim, "field 'animationView'");
    target.animationView = finder.castView(view, R.id.lottie_anim, "field 'animationView'");
    view = finder.findRequiredView(source, R.id.au_lrcView, "field 'mLrcView'");
    target.mLrcView = finder.castView(view, R.id.au_lrcView, "field 'mLrcView'");
    view = finder.findRequiredView(source, R.id.likeview, "field 'likeView'");
    target.likeView = finder.castView(view, R.id.likeview, "field 'likeView'");
    view = finder.findRequiredView(source, R.id.controller, "field 'controllerView'");
    target.controllerView = finder.castView(view, R.id.controller, "field 'controllerView'");
    view = finder.findRequiredView(source, R.id.seekBar_read, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.seekBar_read, "field 'mProgressBar'");
    // The comment text view has no field; only its click is bound. DebouncingOnClickListener
    // ignores further clicks until its posted re-enable runs, so a fast double tap opens the
    // comment dialog once.
    view = finder.findRequiredView(source, R.id.textview_comment, "method 'onCommmentBottomOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clickedView
      ) {
        target.onCommmentBottomOnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling each of the eight bound fields drops the fragment's references to the destroyed view
    // tree.
    target.mAllView = null;
    target.mAllBG = null;
    target.mPauseButton = null;
    target.animationView = null;
    target.mLrcView = null;
    target.likeView = null;
    target.controllerView = null;
    target.mProgressBar = null;
  }
}
