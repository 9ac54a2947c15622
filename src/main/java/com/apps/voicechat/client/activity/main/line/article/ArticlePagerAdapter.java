package com.apps.voicechat.client.activity.main.line.article;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Viewpager+Fragment+FragmentStatePagerAdapter
 */
public class ArticlePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fragments and channels are parallel lists; getPageTitle assumes the channel list is at least
     * as long as the fragment list.
     */
    private List<ArticleSubFragment> mFragments;
    private List<ChannelInfo> mChannels;
    private Context mContext;

    public ArticlePagerAdapter(List<ArticleSubFragment> fragments, FragmentManager fm, Context context) {
        super(fm);
        this.mFragments = null == fragments ? new ArrayList<ArticleSubFragment>() : fragments;
        this.mContext = context;
    }

    /**
     * Must be called before the ViewPager asks for titles, or getPageTitle fails on a null list.
     */
    public void setChannels(List<ChannelInfo> channels) {
        mChannels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannels.get(position).getChannelName();
    }

    /**
     * The argument is normally the Fragment from getItem, not a View; its current index in the
     * fragment list is returned, or POSITION_NONE if it is no longer in the list.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = mFragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
