/*
 * Full-screen viewer for a user's avatar or profile background, opened through startActivity with
 * the image URL, the owner's id and an avatar-or-background flag. Tapping the image closes the
 * screen. Save downloads the image into the camera folder and asks the media scanner to index it.
 * Update is visible only for the logged-in user's own image and opens a square image picker. A
 * returned http URL goes to UpdateMyUserInfoController as the new avatar or background, and the
 * success callback posts a MyHomeDataEvent and closes the screen.
 */
package com.apps.voicechat.client.activity.main.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.image.ImageSelectActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.bean.event.MyHomeDataEvent;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.manager.down.DownLoadObserver;
import com.apps.voicechat.client.manager.down.DownloadManager;
import com.apps.voicechat.client.manager.net.UpdateMyUserInfoController;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.UrlUtils;
import com.apps.voicechat.client.util.glide.GlideUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 查看头像背景 查看背景
 */
public class HeadImageActivity extends BaseActivity implements UserNetController.UserNetListener {
    /**
     * Extra keys; PARAM_IMAGE_URL is also the key read from the picker's result intent.
     */
    private static final String PARAM_IMAGE_URL = "PARAM_IMAGE_URL";
    private static final String PARAM_USER_ID = "PARAM_USER_ID";
    private static final String PARAM_IS_HEAD = "PARAM_IS_HEAD";
    /**
     * Request code passed to the image picker and matched in onActivityResult.
     */
    public static final int GET_GO_GROUP_IMAGE_CODE = 2;
    private String mImageUrl;
    private int mUserId;
    /**
     * True means avatar and false means background; it selects both the update call and the
     * success toast.
     */
    private boolean mIsHead;

    @Bind(R.id.tv_all_bg)
    public ImageView tv_all_bg;

    @Bind(R.id.tv_update)
    public TextView tv_update;

    @Bind(R.id.tv_save)
    public TextView tv_save;

    public static void startActivity(Activity activity, String url, int userId, boolean isHead) {
        Intent intent = new Intent(activity, HeadImageActivity.class);
        intent.putExtra(PARAM_IMAGE_URL, url);
        intent.putExtra(PARAM_USER_ID, userId);
        intent.putExtra(PARAM_IS_HEAD, isHead);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_head_image);
        ButterKnife.bind(this);
        StatusBarUtil.setDarkMode(this);
        tv_all_bg.setOnClickListener(this);
        tv_update.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // Without extras the fields keep their defaults: a null URL, user id 0 and background
        // mode.
        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            mImageUrl = bundleExtra.getString(PARAM_IMAGE_URL);
            mUserId = bundleExtra.getInt(PARAM_USER_ID);
            mIsHead = bundleExtra.getBoolean(PARAM_IS_HEAD);
        }
        GlideUtils.load(this, mImageUrl, tv_all_bg);
        // INVISIBLE hides the update button but keeps its layout space, so only the owner can
        // replace the image.
        if (mUserId != AppAcountCache.getLoginUserId()) {
            tv_update.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_bg:
                finish();
                break;
            case R.id.tv_update:
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                // The listener is registered before the picker opens so that the controller's
                // later result reaches onGetUserInfoSuccess or onGetUserInfoError.
                UpdateMyUserInfoController.getInstance().setUserNetListener(this);
                ImageSelectActivity.startActivityForSquareImage(this, GET_GO_GROUP_IMAGE_CODE);
                break;
            case R.id.tv_save:
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }
                // The extension comes from the URL: any URL containing .png saves as .png and all
                // others save as .jpg, so .../a.png?x=1 gives a .png file.
                String imageType = ".jpg";
                if (!TextUtils.isEmpty(mImageUrl) && mImageUrl.contains(".png")) {
                    imageType = ".png";
                }
                final String fileName = FileUtil.getFileIdName() + imageType;
                final File destFile = new File(FileUtil.getCameraImagePath(), fileName);
                DownloadManager.getInstance().downloadOrGetOK(mImageUrl, destFile, new DownLoadObserver() {
                    @Override
                    public void onComplete() {
                        // The scan-file broadcast makes the saved file appear in the device
                        // gallery.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
                        ToastUtil.showLongTime("已保存至本地相册");
                        EaseDialogUtil.destoryDialog(mProgressDialog);
                    }
                });
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GET_GO_GROUP_IMAGE_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                String imageUrl = data.getStringExtra(PARAM_IMAGE_URL);
                // Only a non-empty result that UrlUtils accepts as an http URL is submitted;
                // cancelled picks and other values are ignored.
                if (!TextUtils.isEmpty(imageUrl) && UrlUtils.isHttpUrl(imageUrl)) {
                    if (mIsHead) {
                        UpdateMyUserInfoController.getInstance().updateUserHeadImage(imageUrl);
                    } else {
                        UpdateMyUserInfoController.getInstance().updateUserHeadImageBg(imageUrl);
                    }
                }

            }
        }

    }

    @Override
    public void onGetUserInfoSuccess(UserInfo info, int type) {
        if (mIsHead) {
            ToastUtil.show("设置头像成功");
        } else {
            ToastUtil.show("设置背静成功");
        }
        // The event carries the updated user's id and a change flag so EventBus subscribers can
        // refresh before this screen finishes.
        MyHomeDataEvent event = new MyHomeDataEvent();
        event.setUserId(info.getId());
        event.setMainAcountDataChange(true);
        EventBus.getDefault().post(event);
        finish();

    }

    @Override
    public void onGetUserInfoError(String errorMsg) {
        // Shows the controller's message and leaves the screen open for another attempt.
        ToastUtil.show(errorMsg);
    }
}
