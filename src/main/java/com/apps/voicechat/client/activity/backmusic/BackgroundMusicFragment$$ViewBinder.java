/*
 * Generated ButterKnife binder: bind looks up the required recycler_view view and assigns it to
 * the fragment's mRecyclerView field, and unbind clears that field again.
 */
package com.apps.voicechat.client.activity.backmusic;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;

public class BackgroundMusicFragment$$ViewBinder<T extends BackgroundMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
