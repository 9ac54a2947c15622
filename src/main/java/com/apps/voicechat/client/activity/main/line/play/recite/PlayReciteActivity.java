/*
 * Shows a swipeable pager of recite pages built from a list of products passed in the launching
 * intent, opening on a chosen one. parserIntent turns each product that has a file URL into a
 * PlayReciteFragment carrying that product. It then translates the requested list index into a
 * page index and installs a fresh PlayPagerAdapter. onNewIntent runs it again, so a new launch
 * replaces the pages. Closing the activity stops the shared audio player, and pages can show or
 * hide the loading bar through setLoadingViewGone.
 */
package com.apps.voicechat.client.activity.main.line.play.recite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.app.ad.AdsMangers;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.manager.play.AudioPlayerManager;
import com.apps.voicechat.client.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayReciteActivity extends BaseActivity {
    private String TAG = "PlayReciteActivity";

    private ViewPager mViewPager;


    private List<BaseFragmentPlay> listfragment = new ArrayList<BaseFragmentPlay>();

    private ProgressBar mProgressBar;


    /**
     * The extras keys written here are the ones parserIntent reads back; postion is an index into
     * dataList, not a page index.
     */
    public static void startActivity(Activity activity, ArrayList<ProductUserInfo> dataList, int postion) {
        Intent intent2 = new Intent(activity, PlayReciteActivity.class);
        intent2.putParcelableArrayListExtra("productList", dataList);
        intent2.putExtra("PRODUCT_POSITION", postion);
        activity.startActivity(intent2);
    }

    /**
     * Wraps one product in a one-element list opened at index 0.
     */
    public static void startActivity(Activity activity, ProductUserInfo data) {
        ArrayList<ProductUserInfo> dataList = new ArrayList<ProductUserInfo>();
        dataList.add(data);
        startActivity(activity, dataList, 0);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_recite);

        mProgressBar = findViewById(R.id.progress_loading);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                LogUtils.e("PlayPoemFragment3", "onPageSelected() position=" + i);
                int futurePoint = i + 1;
                if (listfragment.size() > futurePoint) {
                    BaseFragmentPlay playFragment = listfragment.get(futurePoint);

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // Runs after the pager is found, because parserIntent installs the adapter on it.
        parserIntent(getIntent());


        LogUtils.e(TAG, "onCreate()");

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.black));

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        parserIntent(intent);
        LogUtils.e(TAG, "onNewIntent()");
    }

    private void parserIntent(Intent data) {
        int position = 0;
        Bundle extras = data.getExtras();
        listfragment.clear();//重新解析要清除原有的页面
        PlayReciteFragment fragment1;

        AdsMangers.isAdOn(false);

        // Null extras leave an empty page list, with the pager set to page 0.
        if (extras != null) {
            ArrayList<ProductUserInfo> dataList = extras.getParcelableArrayList("productList");
            int targetPosition = extras.getInt("PRODUCT_POSITION", 0);
            position = targetPosition;
            if (dataList != null && dataList.size() > 0) {

                for (int i = 0; i < dataList.size(); i++) {
                    ProductUserInfo curData = dataList.get(i);
                    if (i == targetPosition) {
                        // The page count before this entry is added is the page index it will get.
                        // With entries [A without URL, B, C] and target 2, B is page 0 and C
                        // becomes page 1, so position is 1. If the target itself has no URL,
                        // position names the next kept entry's page.
                        position = listfragment.size();
                    }
                    // Entries with no file URL are skipped. Position is mapped to the page index
                    // of the chosen entry; ViewPager clamps out-of-range values.
                    if (curData != null && !TextUtils.isEmpty(curData.getProductFileUrl())) {
                        fragment1 = new PlayReciteFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelable("productInfo", curData);
                        fragment1.setArguments(bundle1);
                        listfragment.add(fragment1);
                    }
                }
            }
        }
        // A new adapter over the rebuilt list is set on every parse, so the pager shows only the
        // pages from the latest intent.
        PlayPagerAdapter pagerAdapter = new PlayPagerAdapter(this.getSupportFragmentManager(), this, listfragment);
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();//发送消息数据更新
        // The page is selected after the adapter is set, so the pager knows the page count.
        mViewPager.setCurrentItem(position);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the process-wide AudioPlayerManager instance so audio does not keep playing after
        // the screen is gone.
        AudioPlayerManager.getInstance().stop();


    }

    /**
     * true hides the loading bar with GONE, so it takes no space; false shows it.
     */
    public void setLoadingViewGone(boolean isGone) {
        mProgressBar.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    public boolean isLoadingViewGone() {
        return mProgressBar.getVisibility() == View.GONE;
    }


}
