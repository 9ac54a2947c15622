/*
 * Feeds a ViewPager from a list of fragments the caller builds, with an optional title array for a
 * tab strip.
 */
package com.apps.voicechat.client.activity.backmusic;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of a fixed list of fragments, titles[i] being the title of fragment i. It keeps the
 * user-visible-hint behaviour, so the page shown gets setUserVisibleHint(true) and a
 * BaseFragment page loads its data the first time it is shown.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // With this behaviour, pages next to the shown one are created and resumed too; only the
        // visible hint tells them apart.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager, so getItem is not called for it.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array, or one shorter than the list, gives null rather than an index
        // error.
        if (mTitles != null && position >= 0 && position < mTitles.length) {
            return mTitles[position];
        }
        return null;
    }
}
