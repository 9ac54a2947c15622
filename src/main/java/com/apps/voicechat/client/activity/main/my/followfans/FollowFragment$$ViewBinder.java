/*
 * ButterKnife binder that finds R.id.recycler_view in the fragment's layout and assigns it to
 * FollowFragment's public mRecyclerView, failing if the view is missing; unbind clears the field
 * again.
 */
package com.apps.voicechat.client.activity.main.my.followfans;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;

public class FollowFragment$$ViewBinder<T extends FollowFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
