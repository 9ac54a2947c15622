/*
 * Serves a list of fragments, supplied by the caller, to a ViewPager by index. The list is held by
 * reference, so its current size decides the page count.
 */
package com.apps.voicechat.client.view.emotionkeyboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the emotion keyboard, one fragment per emotion set.
 */
public class NoHorizontalScrollerVPAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public NoHorizontalScrollerVPAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
