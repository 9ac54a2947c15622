/*
 * Hosts a two-page swipeable screen listing the follows and the fans of one user, each page a
 * FollowFragment configured through its arguments. Callers start it with startActivity or
 * startActivityForGet, which put the user id, the initial page index and, for the latter, a
 * selection flag into the intent. onCreate reads these extras back, links the tab strip and
 * ViewPager to each other, and then builds the pages. The pages from getFragments and the titles
 * from getNames share one order, follows at index 0 and fans at index 1, so the page index extra
 * chooses between them.
 */
package com.apps.voicechat.client.activity.main.my.followfans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.backmusic.MyFragmentPagerAdapter;
import com.apps.voicechat.client.activity.backmusic.TabEntity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FollowFansActivity extends BaseActivity implements View.OnClickListener {
    public final static String PARAM_PAGE_INDEX = "PARAM_PAGE_INDEX";
    public final static String PARAM_USER_ID = "PARAM_USER_ID";
    private final static String TAG = "FollowFansActivity";
    private SlidingScaleTabLayout mTablayout;
    private ViewPager mViewPager;
    private List<Fragment> fragments;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int mUserId;
    private int mPageShowIndex;
    private boolean mIsForGet;

    public static void startActivity(Activity activity, int pageIndex, int userId) {
        Intent intent = new Intent(activity, FollowFansActivity.class);
        intent.putExtra(PARAM_PAGE_INDEX, pageIndex);
        intent.putExtra(PARAM_USER_ID, userId);
        activity.startActivity(intent);
    }

    /**
     * Same as startActivity, but also sets FollowFragment.PARAM_IS_FOR_GET to true. onCreate
     * copies that flag into both pages' arguments, so tapping a row posts the chosen user as an
     * event and closes this screen instead of opening a profile.
     */
    public static void startActivityForGet(Activity activity, int pageIndex, int userId) {
        Intent intent = new Intent(activity, FollowFansActivity.class);
        intent.putExtra(PARAM_PAGE_INDEX, pageIndex);
        intent.putExtra(PARAM_USER_ID, userId);
        intent.putExtra(FollowFragment.PARAM_IS_FOR_GET, true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_fans);
        StatusBarUtil.setLightMode(this);
        // Without extras the fields keep their defaults: user id 0, the first page and normal
        // (non-selection) mode.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUserId = bundle.getInt(PARAM_USER_ID, 0);
            mPageShowIndex = bundle.getInt(PARAM_PAGE_INDEX, 0);
            mIsForGet = bundle.getBoolean(FollowFragment.PARAM_IS_FOR_GET, false);
        }
        findViewById(R.id.tv_back).setOnClickListener(this);
        mTablayout = (SlidingScaleTabLayout) findViewById(R.id.uc_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.uc_viewpager);
        initListener();
        initTab();
        // This runs after initTab because ViewPager ignores setCurrentItem while it has no
        // adapter. Index 0 is skipped because it is already shown, and passing 1 opens the fans
        // page.
        if (mPageShowIndex > 0) {
            mViewPager.setCurrentItem(mPageShowIndex);
        }


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Keeps the tab strip and the pager in step both ways: choosing a tab moves the pager, and a
     * swipe that settles on a page highlights the matching tab.
     */
    private void initListener() {
        //点击Tab按钮
        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        //ViewPager滑动监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mTablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void initTab() {
        fragments = getFragments();

        // getNames is evaluated once for the adapter and again for the tab layout; for a given
        // user id both calls return the same titles.
        MyFragmentPagerAdapter mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, getNames());

        //ViewPager加载适配器
        mViewPager.setAdapter(mAdapter);

        //TabLayout加载
        mTablayout.setViewPager(mViewPager, getNames());

    }

    public String[] getNames() {

        String[] mTitles = {"关注", "粉丝"};
        // Any user id other than the logged-in user's switches to the third-person titles and
        // returns early.
        if (mUserId != AppAcountCache.getLoginUserId()) {
            return new String[]{"TA的关注", "TA的粉丝"};
        }


        for (int i = 0; i < mTitles.length; i++) {

            String title = mTitles[i];

            mTabEntities.add(new TabEntity(title, String.valueOf(new Random().nextInt(200))));
        }

        return mTitles;

    }

    /**
     * Builds two FollowFragment pages that differ only in PARAM_IS_FOLLOW: true for the follows
     * list and false for the fans list. Both pages get the same user id and selection flag, and
     * the list order must stay aligned with getNames.
     */
    public List<Fragment> getFragments() {
        LogUtils.e(TAG, "getFragments mUserId=" + mUserId);
        List<Fragment> fragmentList = new ArrayList<>();

        FollowFragment followFragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FollowFragment.PARAM_IS_FOLLOW, true);
        bundle.putBoolean(FollowFragment.PARAM_IS_FOR_GET, mIsForGet);
        bundle.putInt(PARAM_USER_ID, mUserId);
        followFragment.setArguments(bundle);
        fragmentList.add(followFragment);

        FollowFragment fansFragment = new FollowFragment();
        Bundle fansBundle = new Bundle();
        fansBundle.putBoolean(FollowFragment.PARAM_IS_FOLLOW, false);
        fansBundle.putBoolean(FollowFragment.PARAM_IS_FOR_GET, mIsForGet);
        fansBundle.putInt(PARAM_USER_ID, mUserId);
        fansFragment.setArguments(fansBundle);
        fragmentList.add(fansFragment);

        return fragmentList;
    }

}
