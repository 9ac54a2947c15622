package com.apps.voicechat.client.activity.main.line.play.recite;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pager pages are the caller's list itself, not a copy. The list must stay in step with
 * getCount whenever notifyDataSetChanged runs.
 */
public class PlayPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager mFm;
    private Context mContext;
    private List<BaseFragmentPlay> mData;

    public PlayPagerAdapter(FragmentManager fm, Context context,List<BaseFragmentPlay> data) {
        super(fm);
        mFm = fm;
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public BaseFragmentPlay getItem(int position) {
        return mData.get(position);
    }

    /**
     * Each page's own fragment names it, so a new list's pages are not taken for the old
     * fragments that the manager still holds under the same positions.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mData.get(position));
    }


}
