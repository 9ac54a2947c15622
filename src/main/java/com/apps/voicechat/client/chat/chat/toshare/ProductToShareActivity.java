/*
 * Sets up three tabs in a radio group, each backed by a fragment created on first use and kept in
 * a field, so returning to a tab reuses the same instance. The image and video tabs both use
 * ProductImageFragment and differ only in the productType argument; the liked tab uses
 * ProductLikedFragment. Each tab switch replaces the content container. The caller gets RESULT_OK
 * with the work in an extra, or the default cancelled result if the screen is closed without a
 * pick.
 */
package com.apps.voicechat.client.chat.chat.toshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.my.homepage.ProductImageFragment;
import com.apps.voicechat.client.activity.main.my.homepage.ProductLikedFragment;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.bean.constant.ProductConstants;
import com.apps.voicechat.client.util.LogUtils;

/**
 * Picks a work to share in a chat among the logged-in user's pictures, videos and liked works,
 * one tab each. A tap on a work (handled by the list fragments) returns it through
 * setProductInfoResultFinish.
 */
public class ProductToShareActivity extends BaseSwipeBackActivity {

    /**
     * Shadows the base class's instance TAG, so this class logs under this fixed string.
     */
    private static final String TAG = "ProductToShareActivity";

    /** Works of type 图片 and 视频, as on the user's own page. */
    private static final int PRODUCT_TYPE_IMAGE = 6;
    private static final int PRODUCT_TYPE_VIDEO = 8;

    private Fragment mImageFragment;
    private Fragment mVideoFragment;
    private Fragment mLikedFragment;

    /**
     * The caller receives the pick in its onActivityResult under requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ProductToShareActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_to_share);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("选择作品");
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_product_type);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_product_video) {
                showFragment(getVideoFragment());
            } else if (checkedId == R.id.rb_product_liked) {
                showFragment(getLikedFragment());
            } else {
                showFragment(getImageFragment());
            }
        });
        // check() fires the listener only if the checked button actually changes. The explicit
        // showFragment therefore makes sure the first tab appears even when the layout already
        // checks it.
        radioGroup.check(R.id.rb_product_image);
        showFragment(getImageFragment());
    }

    private Bundle buildArguments(int productType) {
        Bundle bundle = new Bundle();
        // Read once, when a tab's fragment is first built, so all three tabs list the account that
        // was logged in at that moment.
        bundle.putInt("id", AppAcountCache.getLoginUserId());
        // Mode 1 lists the works without the owner's edit menu.
        bundle.putInt("PRODUCT_ITEM_SHOW_MODE", 1);
        bundle.putInt("productType", productType);
        return bundle;
    }

    private Fragment getImageFragment() {
        if (mImageFragment == null) {
            mImageFragment = new ProductImageFragment();
            mImageFragment.setArguments(buildArguments(PRODUCT_TYPE_IMAGE));
        }
        return mImageFragment;
    }

    private Fragment getVideoFragment() {
        if (mVideoFragment == null) {
            mVideoFragment = new ProductImageFragment();
            mVideoFragment.setArguments(buildArguments(PRODUCT_TYPE_VIDEO));
        }
        return mVideoFragment;
    }

    private Fragment getLikedFragment() {
        if (mLikedFragment == null) {
            mLikedFragment = new ProductLikedFragment();
            // The liked list gets productType 1, unlike the 6 and 8 the other two tabs get.
            mLikedFragment.setArguments(buildArguments(1));
        }
        return mLikedFragment;
    }

    private void showFragment(Fragment fragment) {
        // replace takes the previous tab out of the container. The stored instance is re-added
        // later, so its arguments, which can only be set before it is attached, are set exactly
        // once.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_product_content, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Hands the picked work back to the chat (extra "productInfo") and closes.
     */
    public void setProductInfoResultFinish(int productId, ProductUserInfo productInfo) {
        LogUtils.e(TAG, "setProductInfoResultFinish() productId=" + productId);
        // A null work leaves the screen open with no result set.
        if (productInfo == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(ProductConstants.PRODUCT_INFO, productInfo);
        setResult(RESULT_OK, data);
        // setResult comes before finish, so the caller receives RESULT_OK together with the extra.
        finish();
    }
}
