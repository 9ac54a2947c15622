/*
 * Binds MiChatActivity's layout views into its public fields and attaches its two click handlers.
 * bind looks up each id in source, fails when a required view is absent, and casts it to the
 * field's type. unbind clears only the three view fields, so the click listeners stay on their
 * views.
 */
package com.apps.voicechat.client.activity.main.mi.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.view.jiguang.keyboard.XhsEmoticonsKeyBoard;

public class MiChatActivity$$ViewBinder<T extends MiChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each view is fetched and cast using the same id and field label, so an error message names
    // the field that failed.
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
    target.ekBar = (XhsEmoticonsKeyBoard) finder.castView((View) finder.findRequiredView(source, R.id.ek_bar, "field 'ekBar'"), R.id.ek_bar, "field 'ekBar'");
    target.mTVTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.jmui_title, "field 'mTVTitle'"), R.id.jmui_title, "field 'mTVTitle'");
    View view;
    // The return button and the call text view forward their clicks to onImage1Click and
    // onCallClick. DebouncingOnClickListener guards against rapid repeat taps.
    view = (View) finder.findRequiredView(source, R.id.jmui_return_btn, "method 'onImage1Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImage1Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.textview_call, "method 'onCallClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.ekBar = null;
    target.mTVTitle = null;
  }
}
