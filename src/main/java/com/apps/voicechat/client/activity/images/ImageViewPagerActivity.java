/*
 * Opens a full-screen pager of pictures. The static starters pack the URL list, an optional
 * ProductUserInfo and a start index into the intent. onCreate builds one BigImageFragment per URL,
 * jumps to the start page, and keeps the "n/total" indicator in step with page changes. An empty
 * list closes the screen at once, and an out-of-range index falls back to the first picture.
 */
package com.apps.voicechat.client.activity.images;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.bean.ProductUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given pictures full size, one page each (BigImageFragment), starting at the given
 * one, with "n/total" and, for a work, its title.
 */
public class ImageViewPagerActivity extends BaseSwipeBackActivity {

    private static final String PARAM_IMAGE_URLS = "PARAM_IMAGE_URLS";
    private static final String PARAM_PRODUCT_INFO = "PARAM_PRODUCT_INFO";
    private static final String PARAM_INDEX = "PARAM_INDEX";

    private ViewPager mViewPager;
    private TextView mTvIndicator;
    private ArrayList<String> mImageUrls;

    /**
     * One picture (a URL or a local path).
     */
    public static void startActivity(Activity activity, String url) {
        // A null or empty url gives an empty list, which makes onCreate finish straight away.
        ArrayList<String> urls = new ArrayList<String>();
        if (!TextUtils.isEmpty(url)) {
            urls.add(url);
        }
        startActivity(activity, urls, null, 0);
    }

    /**
     * The pictures of a work, starting at index.
     */
    public static void startActivity(Activity activity, ArrayList<String> urls, ProductUserInfo productInfo, int index) {
        Intent intent = new Intent(activity, ImageViewPagerActivity.class);
        // A null list is stored as is and also ends the screen in onCreate.
        intent.putStringArrayListExtra(PARAM_IMAGE_URLS, urls);
        if (productInfo != null) {
            // Set only when given; otherwise getParcelableExtra returns null and the title stays
            // empty.
            intent.putExtra(PARAM_PRODUCT_INFO, productInfo);
        }
        intent.putExtra(PARAM_INDEX, index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);

        mImageUrls = getIntent().getStringArrayListExtra(PARAM_IMAGE_URLS);
        if (mImageUrls == null || mImageUrls.isEmpty()) {
            finish();
            return;
        }
        int index = getIntent().getIntExtra(PARAM_INDEX, 0);
        // Guards setCurrentItem and the indicator against an index outside the list. For example,
        // index 5 with 3 pictures shows the first picture as "1/3".
        if (index < 0 || index >= mImageUrls.size()) {
            index = 0;
        }

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        ProductUserInfo productInfo = getIntent().getParcelableExtra(PARAM_PRODUCT_INFO);
        // The title stays empty for a single picture, or for a work whose title is empty.
        tvTitle.setText(productInfo != null && !TextUtils.isEmpty(productInfo.getProductTitle())
                ? productInfo.getProductTitle() : "");

        mTvIndicator = (TextView) findViewById(R.id.tv_indicator);

        List<Fragment> fragments = new ArrayList<Fragment>();
        // All fragments are built up front. FragmentPagerAdapter keeps each created fragment in
        // the FragmentManager and only removes its view when the page leaves the pager's range.
        for (String url : mImageUrls) {
            BigImageFragment fragment = new BigImageFragment();
            Bundle bundle = new Bundle();
            // Each page receives its picture through its arguments under BigImageFragment.IMG_URL.
            bundle.putString(BigImageFragment.IMG_URL, url);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(index, false);
        // Called directly rather than left to onPageSelected, so the indicator is set even if no
        // page change is reported for the start page.
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Positions count from 0, so page 0 of 4 reads "1/4".
        mTvIndicator.setText((position + 1) + "/" + mImageUrls.size());
    }

    /**
     * Static, so it holds no reference to the activity. The one-argument constructor keeps the
     * user-visible-hint behaviour for its pages.
     */
    private static class ImagePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments;

        ImagePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
