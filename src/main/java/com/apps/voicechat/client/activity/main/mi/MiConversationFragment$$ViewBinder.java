/*
 * ButterKnife binder that, on bind, fills MiConversationFragment's mRecyclerView from the
 * recycler_view view in the given source. On unbind it clears that field so the fragment drops its
 * view reference.
 */
package com.apps.voicechat.client.activity.main.mi;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;

public class MiConversationFragment$$ViewBinder<T extends MiConversationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");

    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
