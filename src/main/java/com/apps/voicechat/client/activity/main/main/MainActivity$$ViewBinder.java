/*
 * Connects MainActivity's view pager and bottom bar fields to their views in the layout, and
 * clears them again on unbind.
 */
package com.apps.voicechat.client.activity.main.main;

import android.view.View;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.view.CustomViewPager;
import com.chaychan.library.BottomBarLayout;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is required; the description string names the field in the error raised when
        // the id is missing from source.
        view = finder.findRequiredView(source, R.id.vp_content, "field 'mVpContent'");
        target.mVpContent = (CustomViewPager) finder.castView(view, R.id.vp_content, "field 'mVpContent'");
        view = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBarLayout'");
        target.mBottomBarLayout = (BottomBarLayout) finder.castView(view, R.id.bottom_bar, "field 'mBottomBarLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to the views.
        target.mVpContent = null;
        target.mBottomBarLayout = null;
    }
}
