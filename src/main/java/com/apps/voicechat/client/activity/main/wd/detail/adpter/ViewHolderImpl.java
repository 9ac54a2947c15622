package com.apps.voicechat.client.activity.main.wd.detail.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base row holder: inflates the subclass's layout against the parent without attaching it, and
 * keeps that view and its context for later lookups.
 */
public abstract class ViewHolderImpl<T> implements IViewHolder<T> {

    private View view;
    private Context context;

    public ViewHolderImpl() {
    }

    @Override
    public View createItemView(ViewGroup parent) {

        // createItemView must run before initView, findById, getItemView or getContext. Until
        // then, view and context are null.
        view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        context = parent.getContext();

        return view;
    }

    @Override
    public void onClick() {
    }

    protected abstract int getItemLayoutId();

    protected <V extends View> V findById(int id) {
        return view.findViewById(id);
    }

    protected View getItemView() {
        return view;
    }

    protected Context getContext() {
        return context;
    }
}
