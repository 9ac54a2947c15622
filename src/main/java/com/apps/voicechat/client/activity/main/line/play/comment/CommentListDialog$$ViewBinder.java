/*
 * Binds the views of a CommentListDialog to its fields and clears them again: bind looks up each
 * required view in the source and casts it into the matching field, and unbind sets those same
 * five fields back to null.
 */
package com.apps.voicechat.client.activity.main.line.play.comment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;

public class CommentListDialog$$ViewBinder<T extends CommentListDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a missing id fails at bind time, and the quoted field
        // description is used in that error message.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_replay, "field 'textViewReplay'");
        target.textViewReplay = finder.castView(view, R.id.tv_replay, "field 'textViewReplay'");
        view = finder.findRequiredView(source, R.id.layout_replay, "field 'layout_replay'");
        target.layout_replay = finder.castView(view, R.id.layout_replay, "field 'layout_replay'");
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tv_back'");
        target.tv_back = finder.castView(view, R.id.tv_back, "field 'tv_back'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field means the dialog keeps no references to views from a layout
        // that has been torn down.
        target.mRecyclerView = null;
        target.tvTitle = null;
        target.textViewReplay = null;
        target.layout_replay = null;
        target.tv_back = null;
    }
}
