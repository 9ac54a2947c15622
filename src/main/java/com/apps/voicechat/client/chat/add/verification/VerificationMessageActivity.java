/*
 * Shows verification messages in two tabs, friend and group, where a RadioGroup drives a ViewPager
 * with swiping turned off, so only the buttons change pages. A persisted boolean under the key
 * isShowGroupTips controls a badge view. Any code can set it through setShowGroupTips, and opening
 * the group tab clears it and hides the badge. The pager's pages come from mFragmentList, which
 * the adapter reads directly.
 */
package com.apps.voicechat.client.chat.add.verification;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证消息
 * */
public class VerificationMessageActivity extends BaseSwipeBackActivity {

    private NoScrollViewPager mPager;
    private RadioGroup mRg;

    /**
     * 0 for the friend tab and 1 for the group tab, matching the pager page index.
     */
    private int mCurTabIndex; // 当前tab_index
    // 碎片集合
    private List<Fragment> mFragmentList;

    private TextView friend_verification_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_message);
        initData();
    }
    private void initData() {
        mPager = (NoScrollViewPager) findViewById(R.id.verification_viewpager);
        mRg = (RadioGroup) findViewById(R.id.rg_verification);
        friend_verification_num = (TextView) findViewById(R.id.friend_verification_num);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("验证消息");
        // The adapter keeps this same list object, so the pages are whatever fragments it holds;
        // it starts empty here.
        mFragmentList = new ArrayList<>();
        // Checking the friend button before the listener is attached sets the initial tab without
        // running the listener.
        mRg.check(R.id.rb_friend);
        mPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mPager.setNoScroll(true);
        mRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_friend:
                    mCurTabIndex = 0;
                    break;
                case R.id.rb_group:
                    mCurTabIndex = 1;

                    // Clears the flag and then re-reads it, so the badge hides as soon as the
                    // group tab is opened and stays hidden until something sets the flag again.
                    setShowGroupTips(false);
                    checkShowGroupTips();
                    break;
            }
            // Passing false switches pages without the slide animation.
            mPager.setCurrentItem(mCurTabIndex, false);
        });
        // Shows or hides the badge from the stored flag once at start, defaulting to hidden when
        // nothing was saved.
        checkShowGroupTips();

        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
    }

    private void checkShowGroupTips (){
        boolean isShow = PersistTool.getBoolean("isShowGroupTips", false);
        friend_verification_num.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Static so other screens can raise or clear the badge flag; the new value shows here on the
     * next checkShowGroupTips call.
     */
    public static void setShowGroupTips(boolean isShow){
        PersistTool.saveBoolean("isShowGroupTips", isShow);
    }

    // 适配器
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmList;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragmList = fragments;
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the list entry at that position; the pager asks only for positions below
            // getCount.
            return mFragmList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmList.size();
        }
    }
}
