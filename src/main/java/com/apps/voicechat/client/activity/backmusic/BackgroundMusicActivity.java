/*
 * Lets the user pick a background music track from channel pages and returns it to the caller.
 * Channel title/code pairs are read from a string array resource, and one BackgroundMusicFragment
 * is built per channel with its code as an argument. A ViewPager and a tab bar are wired so that
 * swipes and tab taps keep each other in sync. A chosen MusicInfo is sent back through
 * setResultFinish, while the back button returns RESULT_OK with no data. Screen coordinates of the
 * latest press are stored for later reading.
 */
package com.apps.voicechat.client.activity.backmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.bean.MusicChannelInfo;
import com.apps.voicechat.client.bean.MusicInfo;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BackgroundMusicActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Intent extra key written by startActivity and read back in onCreate.
     */
    private static final String PARAM_IS_OPEN_ADD = "PARAM_IS_OPEN_ADD";
    /**
     * Screen coordinates of the most recent ACTION_DOWN, updated in dispatchTouchEvent.
     */
    public float rawX = 0.0f;
    public float rawY = 0.0f;
    private ViewPager mViewPager;
    private SlidingScaleTabLayout mTablayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Filled once by initChannelData. Its order fixes both the tab order and the page order.
     */
    private List<MusicChannelInfo> mSelectedChannels = new ArrayList<>();
    private List<Fragment> fragments;

    public static void startActivity(Activity activity, boolean isOpenAdd) {
        Intent intent = new Intent(activity, BackgroundMusicActivity.class);
        intent.putExtra(PARAM_IS_OPEN_ADD, isOpenAdd);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_music);
        StatusBarUtil.setLightMode(this);
        //默认状态栏字体颜色为黑色
        TextView tvRright = findViewById(R.id.tv_right);
        tvRright.setVisibility(View.GONE);
        // The button is hidden above, so this icon and the click listener below have no visible
        // effect unless it is shown later.
        CMAndroidViewUtil.setTextViewLeftDrawable(tvRright, R.mipmap.btn_tool_add);
        TextView title = findViewById(R.id.tv_title);
        title.setText("选择配乐");

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);

        mTablayout = findViewById(R.id.uc_tablayout);
        mViewPager = findViewById(R.id.uc_viewpager);
        mTablayout.setVisibility(View.GONE);

        // Channels must be loaded before initTab, because the fragments and titles are both built
        // from mSelectedChannels.
        initChannelData();
        initListener();
        initTab();
        // Opens on the second channel. ViewPager clamps the index, so with a single channel this
        // stays on page 0.
        mViewPager.setCurrentItem(1);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boolean isOPenAdd = bundle.getBoolean(PARAM_IS_OPEN_ADD);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // The back button reports RESULT_OK with no extras. Callers must check for a
                // missing "BackgroundMusicInfo" to tell this case apart from a real selection.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    private void initChannelData() {
        String[] musicTypeLists = getResources().getStringArray(R.array.music_type_lists);
        // Each entry has the form "title-code", for example "Pop-3", which gives the title "Pop"
        // and code 3. Empty entries are skipped. An entry with no '-' throws
        // ArrayIndexOutOfBoundsException, and a code that is not a number throws
        // NumberFormatException. A title that itself contains '-' is cut at the first '-'.
        for (int i = 0; i < musicTypeLists.length; i++) {
            String str = musicTypeLists[i];
            if (!TextUtils.isEmpty(str)) {
                String[] args = str.split("-");
                String title = args[0];
                int code = Integer.parseInt(args[1]);
                mSelectedChannels.add(new MusicChannelInfo(title, code));
            }
        }
    }

    private void initListener() {
        //标签切换监听
        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps move the pager, and the page listener below moves the tab back.
                // Together they keep both views on the same index.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        //ViewPager切换监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTablayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTab() {
        fragments = getFragments();
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, getNames());
        mViewPager.setAdapter(adapter);
        mTablayout.setViewPager(mViewPager, getNames());
    }

    /**
     * A null channel leaves a null title at its index. Each call also appends one TabEntity per
     * title to mTabEntities, so calling it twice, as initTab does, adds the entries twice.
     */
    public String[] getNames() {//获取选中得频道 名称
        String[] titles = new String[mSelectedChannels.size()];
        for (int i = 0; i < mSelectedChannels.size(); i++) {
            MusicChannelInfo channelEntity = mSelectedChannels.get(i);
            if (channelEntity != null) {
                titles[i] = channelEntity.getTitle();
            }
        }
        for (String title : titles) {
            mTabEntities.add(new TabEntity(title, "" + new Random().nextInt(200)));
        }
        return titles;
    }

    public List<Fragment> getFragments() {// 获取选中得频道的Fragment
        List<Fragment> fragments = new ArrayList<>();
        for (MusicChannelInfo channelEntity : mSelectedChannels) {
            BackgroundMusicFragment mBackgroundMusicFragment = new BackgroundMusicFragment();
            Bundle bundle = new Bundle();
            // The fragment reads this key to learn which channel to load. Page i gets the code of
            // mSelectedChannels.get(i).
            bundle.putInt("PARAM_CHANNEL_CODE", channelEntity.getCode());
            mBackgroundMusicFragment.setArguments(bundle);
            fragments.add(mBackgroundMusicFragment);
        }
        return fragments;
    }

    public void setResultFinish(MusicInfo info) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the selection back from the result intent under this key.
        bundle.putParcelable("BackgroundMusicInfo", info);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The position is recorded before the event is passed on, so views handling the same press
        // already see its coordinates. Move and up events leave the stored values unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = event.getRawX();
            rawY = event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    public float getRawX() {
        return rawX;
    }

    public float getRawY() {
        return rawY;
    }

}
