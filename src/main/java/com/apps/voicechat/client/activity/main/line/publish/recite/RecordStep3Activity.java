/*
 * onCreate restores the work from the intent and parses its target content into mReciteInfo, which
 * holds the article that a cover pick in onActivityResult updates; a location pick fills
 * mLocationPoi. A tap on publish runs publish(), which checks the status, the network, the login
 * and the recording file, then uploads the file through UpdateFileManger and hands the returned
 * download URL to addProduct. addProduct writes the screen's inputs into the same ProductUserInfo
 * and sends it through ProductPublishController. mIsPublishing and mLoadingDialog span that whole
 * asynchronous chain, and onPublishFailed is the single way back from any failure.
 */
package com.apps.voicechat.client.activity.main.line.publish.recite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.location.LocationActivity;
import com.apps.voicechat.client.activity.location.LocationPoi;
import com.apps.voicechat.client.activity.main.line.image.ImageSelectActivity;
import com.apps.voicechat.client.activity.main.line.publish.ProductPublishController;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.ArticleInfo;
import com.apps.voicechat.client.bean.ProductTargetReciteInfo;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.manager.updatefile.UpdateFileManger;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.UrlUtils;
import com.apps.voicechat.client.util.dialogs.LoadingDialog;
import com.apps.voicechat.client.util.glide.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Third step of reciting: the cover (the article's background, changeable), a few words and the
 * place, then 发布: the recording is uploaded, the recitation published (type 16, its article and
 * music in the target content), and the screen closes with RESULT_OK so the earlier steps close
 * too. A work whose status is not 1 (upload) is only handed back.
 */
public class RecordStep3Activity extends BaseActivity {

    private static final String TAG = "RecordStep3Activity";

    /**
     * Intent extra key for the parcelled work: startActivityForResult writes it and onCreate reads
     * it back.
     */
    private static final String PARAM_PRODUCT_INFO = "ProductUserInfo";
    /**
     * The request codes let onActivityResult tell the image picker's answer from the location
     * picker's.
     */
    private static final int REQUEST_GET_IMAGE_BG_CODE = 2;
    private static final int REQUEST_GET_LOCATION_CODE = 90;

    private ProductUserInfo mProductUserInfo;
    /**
     * Never null once onCreate has run; addProduct serialises it back into the work, so a changed
     * cover reaches the published content.
     */
    private ProductTargetReciteInfo mReciteInfo;
    /**
     * Null means no place has been chosen.
     */
    private LocationPoi mLocationPoi;

    private ImageView mCover;
    private EditText mEditContent;
    private TextView mTextLocation;
    private LoadingDialog mLoadingDialog;
    /**
     * True from the start of the upload until success or failure; publish() returns at once while
     * it is set, so repeated taps start only one upload.
     */
    private boolean mIsPublishing;

    /**
     * The caller's onActivityResult gets RESULT_OK with an empty intent after a publish, or for a
     * work that needs no upload; backing out sets no result, so the caller sees RESULT_CANCELED.
     */
    public static void startActivityForResult(Activity activity, ProductUserInfo<ProductTargetReciteInfo> productUserInfo, int requestCode) {
        Intent intent = new Intent(activity, RecordStep3Activity.class);
        intent.putExtra(PARAM_PRODUCT_INFO, productUserInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_step3);
        // Without the extra there is nothing to publish, so the screen closes at once and the rest
        // of onCreate never runs.
        mProductUserInfo = getIntent().getParcelableExtra(PARAM_PRODUCT_INFO);
        if (mProductUserInfo == null) {
            ToastUtil.show("出错，请重新录制");
            finish();
            return;
        }
        if (!TextUtils.isEmpty(mProductUserInfo.getProductTargetContent())) {
            mReciteInfo = JSON.parseObject(mProductUserInfo.getProductTargetContent(), ProductTargetReciteInfo.class);
        }
        // An empty target content leaves no parse result; an empty ProductTargetReciteInfo is used
        // so later code can read it without null checks, though its article stays null.
        if (mReciteInfo == null) {
            mReciteInfo = new ProductTargetReciteInfo();
        }

        ((TextView) findViewById(R.id.tv_title)).setText("发布朗诵");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_change_cover).setOnClickListener(this);
        findViewById(R.id.button_publish).setOnClickListener(this);
        mCover = (ImageView) findViewById(R.id.iv_cover);
        mCover.setOnClickListener(this);
        mEditContent = (EditText) findViewById(R.id.et_content);
        mTextLocation = (TextView) findViewById(R.id.tv_location);
        mTextLocation.setOnClickListener(this);

        ArticleInfo article = mReciteInfo.getArticleInfo();
        TextView articleTitle = (TextView) findViewById(R.id.tv_article_title);
        if (article != null) {
            articleTitle.setText(article.getArticleTitle());
            // Without an article or a background URL, the cover keeps the layout's own image.
            if (!TextUtils.isEmpty(article.getArticleBgImage())) {
                GlideUtils.load(this, article.getArticleBgImage(), mCover);
            }
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_change_cover || id == R.id.iv_cover) {
            ImageSelectActivity.startActivityForAllImage(this, REQUEST_GET_IMAGE_BG_CODE);
        } else if (id == R.id.tv_location) {
            ProxyActivityManager.startActivityForResult(this, LocationActivity.class, REQUEST_GET_LOCATION_CODE);
        } else if (id == R.id.button_publish) {
            publish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_GET_IMAGE_BG_CODE) {
            String imageUrl = data.getStringExtra(ImageSelectActivity.PARAM_IMAGE_URL);
            // Only a non-empty address that UrlUtils.isHttpUrl accepts replaces the cover;
            // anything else leaves it as it was.
            if (!TextUtils.isEmpty(imageUrl) && UrlUtils.isHttpUrl(imageUrl)) {
                GlideUtils.load(this, imageUrl, mCover);
                // The cover travels in the article, as the players read it from there.
                if (mReciteInfo.getArticleInfo() != null) {
                    mReciteInfo.getArticleInfo().setArticleBgImage(imageUrl);
                }
            }
        } else if (requestCode == REQUEST_GET_LOCATION_CODE) {
            LocationPoi poi = data.getParcelableExtra(LocationActivity.LOCATION_POI_INFO);
            // A missing poi, one of type 1, or one without a name all clear the choice and restore
            // the placeholder text, so nothing of an earlier pick is sent.
            if (poi == null || poi.getType() == 1 || TextUtils.isEmpty(poi.getName())) {
                mLocationPoi = null;
                mTextLocation.setText("所在位置");
            } else {
                mLocationPoi = poi;
                mTextLocation.setText(poi.getName());
            }
        }
    }

    /**
     * Both failures stop the publish while the flag is still clear, so after connecting or logging
     * in the user can tap publish again.
     */
    private boolean checkNetEnableLogined() {
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return false;
        }
        if (!AppAcountCache.getLoginIsLogined()) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    private void publish() {
        if (mIsPublishing) {
            return;
        }
        //1上传
        if (mProductUserInfo.getProductStatus() != 1) {
            // Such a work is handed back without an upload or a publish request, as if it had been
            // published, and the caller decides what to do with it.
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }
        if (!checkNetEnableLogined()) {
            return;
        }
        String filePath = mProductUserInfo.getProductFilePath();
        // An empty path, a missing file or a zero-byte file would upload nothing, so the user is
        // asked to record again.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists() || new File(filePath).length() == 0) {
            ToastUtil.show("录音文件不存在，请重新录制");
            return;
        }
        // Set before the asynchronous upload starts, so a second tap during the upload hits the
        // guard above.
        mIsPublishing = true;
        mLoadingDialog = EaseDialogUtil.showProgressDialog(this, "上传中…", true);
        // A missing recorded length is passed as 0.
        long timeLength = mProductUserInfo.getProductTimeLength() == null ? 0 : mProductUserInfo.getProductTimeLength();
        UpdateFileManger.getInstance().excuteUpdateFile(3, filePath, timeLength, new UpdateFileManger.UpdateFileListener() {
            @Override
            public void onUpdateFileStart() {
            }

            @Override
            public void onUpdateFileSuccess(String fileUrl, String downUrl) {
                LogUtils.e(TAG, "onUpdateFileSuccess() url=" + downUrl);
                List<String> urls = new ArrayList<>();
                // The download URL, not fileUrl, becomes the single file address of the work.
                urls.add(downUrl);
                addProduct(urls);
            }

            @Override
            public void onUpdateFileProgress(long currentSize, long totalSize, int percentSize, int videoCompressProgress) {
                // A 0 percent report keeps the initial upload text instead of showing 0%.
                if (mLoadingDialog != null && percentSize > 0) {
                    mLoadingDialog.showTips("上传" + percentSize + "%");
                }
            }

            @Override
            public void onUpdateFileError(String fileUrl, String error) {
                onPublishFailed("上传失败");
            }
        });
    }

    private void addProduct(List<String> fileUrls) {
        // The upload may end after the screen has begun closing; then no publish request is sent.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.showTips("发布中…");
        }
        ArticleInfo article = mReciteInfo.getArticleInfo();
        String content = mEditContent.getText().toString().trim();
        mProductUserInfo.setProductType(16);
        // Serialised again here, after any cover change, so the published content carries the
        // current article.
        mProductUserInfo.setProductTargetContent(JSON.toJSONString(mReciteInfo));
        if (article != null) {
            mProductUserInfo.setProductTitle(article.getArticleTitle());
            mProductUserInfo.setProductTargetId(article.getArticleId());
        }
        mProductUserInfo.setProductContentText(content);
        // The plain text is kept as typed; the HTML copy escapes markup characters, so a<b becomes
        // a&lt;b.
        mProductUserInfo.setProductContentHtml(TextUtils.htmlEncode(content));
        // Without a chosen place, the location fields are left as the intent delivered them.
        if (mLocationPoi != null) {
            mProductUserInfo.setProductLocation(mLocationPoi.getName());
            mProductUserInfo.setProductLocationValue(mLocationPoi.getLocationValue());
        }
        ProductPublishController.getInstance().excuteAddProduct(mProductUserInfo, fileUrls, new ProductPublishController.PublishListener() {
            @Override
            public void onPublishSuccess(ProductUserInfo productInfo) {
                mIsPublishing = false;
                EaseDialogUtil.destoryDialog(mLoadingDialog);
                ToastUtil.show("发布成功");
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void onPublishError(String errorMsg) {
                onPublishFailed(errorMsg);
            }
        });
    }

    /**
     * The one failure path for both upload and publish: clearing the flag lets the user retry, and
     * the dialog is closed before the message shows.
     */
    private void onPublishFailed(String errorMsg) {
        mIsPublishing = false;
        EaseDialogUtil.destoryDialog(mLoadingDialog);
        ToastUtil.show(errorMsg);
    }

    @Override
    public void onDestroy() {
        // Closing the dialog here keeps it from outliving the screen if the screen goes during an
        // upload.
        EaseDialogUtil.destoryDialog(mLoadingDialog);
        super.onDestroy();
    }
}
