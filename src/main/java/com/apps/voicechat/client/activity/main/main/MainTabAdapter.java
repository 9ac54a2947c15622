/*
 * Serves getItem straight from the list given to the constructor; FragmentPagerAdapter calls
 * getItem only when a position's fragment is not already in the FragmentManager.
 */
package com.apps.voicechat.client.activity.main.main;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.apps.voicechat.client.base.BaseFragment;

import java.util.List;

/**
 * The main screen's tab pages, one per bottom bar item; the pages are the caller's list itself.
 */
public class MainTabAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> mFragments;

    public MainTabAdapter(List<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public BaseFragment getItem(int position) {
        // The pager asks only for positions below getCount, so the list is non-null here.
        return mFragments.get(position);
    }
}
