/*
 * Keeps the chosen files in mPaths, the list given to the grid adapter, and the place in
 * mLocationPoi until 发布. publish checks the network and the login, uploads the files with
 * UpdateFileManger, then passes the returned addresses to addProduct. addProduct fills a
 * ProductUserInfo and sends it through ProductPublishController. mLoadingDialog is opened by
 * publish, its text is changed by the upload and publish steps, and it is closed on success, on
 * failure or in onDestroy.
 */
package com.apps.voicechat.client.activity.main.line.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.images.ImageViewPagerActivity;
import com.apps.voicechat.client.activity.location.LocationActivity;
import com.apps.voicechat.client.activity.location.LocationPoi;
import com.apps.voicechat.client.activity.main.line.ProductImageAdapter;
import com.apps.voicechat.client.activity.main.line.play.video.PlayVideoActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.manager.PictureSelectorManager;
import com.apps.voicechat.client.manager.updatefile.UpdateFileManger;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.dialogs.LoadingDialog;
import com.apps.voicechat.client.util.recycler.FullyGridLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Publishes a text, up to nine pictures or one video, with an optional place. Pictures and video
 * come from the gallery (opened at once for those modes; the add button picks again and the new
 * choice replaces the old), a tap previews them; 发布 uploads the files, then publishes the work,
 * after which the timeline reloads and the screen closes with RESULT_OK.
 */
public class PublishImageVideoActivity extends BaseActivity {

    private static final String TAG = "PublishImageVideo";

    public static final int PUBLISH_MODE_TEXT = 1;
    public static final int PUBLISH_MODE_IMAGE = 2;
    public static final int PUBLISH_MODE_VIDEO = 3;

    private static final String PARAM_PUBLISH_MODE = "PARAM_PUBLISH_MODE";
    private static final int REQUEST_GET_LOCATION_CODE = 90;
    private static final int MAX_IMAGE_NUM = 9;

    /**
     * Fixed in onCreate to one of the three modes; every later branch compares against it.
     */
    private int mPublishMode = PUBLISH_MODE_IMAGE;
    private final ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Longest duration of the last choice; used only for video works (type 8).
     */
    private long mVideoDuration;
    /**
     * Null means no place is shown and none is sent.
     */
    private LocationPoi mLocationPoi;

    private EditText mEditContent;
    private TextView mTextLocation;
    private View mAddButton;
    private ProductImageAdapter mImageAdapter;
    private LoadingDialog mLoadingDialog;

    /**
     * @param publishMode 1 文字, 2 图片, 3 视频
     */
    public static void startActivity(Activity activity, int publishMode) {
        Intent intent = new Intent(activity, PublishImageVideoActivity.class);
        intent.putExtra(PARAM_PUBLISH_MODE, publishMode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_image_video);
        // Any value other than 1 or 3, including a missing extra, becomes image mode: 5 gives 2.
        mPublishMode = getIntent().getIntExtra(PARAM_PUBLISH_MODE, PUBLISH_MODE_IMAGE);
        if (mPublishMode != PUBLISH_MODE_TEXT && mPublishMode != PUBLISH_MODE_VIDEO) {
            mPublishMode = PUBLISH_MODE_IMAGE;
        }

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(mPublishMode == PUBLISH_MODE_VIDEO ? "发视频" : (mPublishMode == PUBLISH_MODE_TEXT ? "发动态" : "发图片"));
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView publish = (TextView) findViewById(R.id.tv_right_text);
        publish.setText("发布");
        publish.setVisibility(View.VISIBLE);
        publish.setOnClickListener(this);

        mEditContent = (EditText) findViewById(R.id.et_content);
        mTextLocation = (TextView) findViewById(R.id.tv_location);
        mTextLocation.setOnClickListener(this);
        mAddButton = findViewById(R.id.iv_add);
        mAddButton.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // A three-column grid of the chosen files.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        mImageAdapter = new ProductImageAdapter(this);
        // mPaths is handed to the adapter only once; setPaths refills this same list and notifies
        // the adapter instead of calling setList again.
        mImageAdapter.setList(mPaths);
        mImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                preview(position);
            }
        });
        recyclerView.setAdapter(mImageAdapter);

        // Text mode hides the grid and the add button, and it never opens the picker.
        if (mPublishMode == PUBLISH_MODE_TEXT) {
            recyclerView.setVisibility(View.GONE);
            mAddButton.setVisibility(View.GONE);
        }

        if (mPublishMode != PUBLISH_MODE_TEXT) {
            pickMedia();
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
        } else if (id == R.id.tv_right_text) {
            publish();
        } else if (id == R.id.iv_add) {
            pickMedia();
        } else if (id == R.id.tv_location) {
            ProxyActivityManager.startActivityForResult(this, LocationActivity.class, REQUEST_GET_LOCATION_CODE);
        }
    }

    private void pickMedia() {
        // Image mode lets up to MAX_IMAGE_NUM pictures be chosen and video mode exactly one video;
        // the two flags are always opposite to each other.
        boolean isPicture = mPublishMode == PUBLISH_MODE_IMAGE;
        PictureSelectorManager.getInstance().goGetImageVideo(this, isPicture, !isPicture, null,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        List<String> paths = new ArrayList<>();
                        long duration = 0;
                        // The duration kept is the largest among the items that have a path; a
                        // single video gives its own length, and a set of pictures normally gives
                        // 0.
                        for (LocalMedia media : result) {
                            String path = !TextUtils.isEmpty(media.getRealPath()) ? media.getRealPath() : media.getPath();
                            if (!TextUtils.isEmpty(path)) {
                                paths.add(path);
                                duration = Math.max(duration, media.getDuration());
                            }
                        }
                        // Each new choice replaces both the duration and the paths; a cancelled
                        // pick keeps the previous choice.
                        mVideoDuration = duration;
                        setPaths(paths);
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.e(TAG, "pickMedia() cancel");
                    }
                }, isPicture ? MAX_IMAGE_NUM : 1);
    }

    /**
     * The list is cleared first, so a new choice replaces the old one. The cap is applied again
     * here: 11 paths in image mode keep only the first 9, and video mode keeps only 1.
     */
    private void setPaths(List<String> paths) {
        mPaths.clear();
        for (String path : paths) {
            if (mPaths.size() >= (mPublishMode == PUBLISH_MODE_IMAGE ? MAX_IMAGE_NUM : 1)) {
                break;
            }
            mPaths.add(path);
        }
        mImageAdapter.notifyDataSetChanged();
    }

    private void preview(int position) {
        // Positions outside the current list are ignored, which covers clicks that arrive after
        // the list has changed.
        if (position < 0 || position >= mPaths.size()) {
            return;
        }
        if (mPublishMode == PUBLISH_MODE_VIDEO) {
            PlayVideoActivity.startActivity(this, mPaths.get(position));
        } else {
            // The viewer is given a copy, so it cannot change mPaths.
            ImageViewPagerActivity.startActivity(this, new ArrayList<>(mPaths), null, position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data changes the place; backing out of the location screen keeps
        // the place picked before.
        if (requestCode == REQUEST_GET_LOCATION_CODE && resultCode == RESULT_OK && data != null) {
            LocationPoi poi = data.getParcelableExtra(LocationActivity.LOCATION_POI_INFO);
            // Type 1 is "不显示位置": it clears the place.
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
     * The network is checked before the login. Without a login the login screen opens and this tap
     * publishes nothing, so the user taps 发布 again afterwards.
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
        if (!checkNetEnableLogined()) {
            return;
        }
        // The text is trimmed, so text made only of spaces counts as empty in text mode; picture
        // and video works may be published with no text.
        final String content = mEditContent.getText().toString().trim();
        if (mPublishMode == PUBLISH_MODE_TEXT) {
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show("请输入内容");
                return;
            }
            // A text work skips the upload and goes straight to addProduct as type 1 with no
            // files.
            mLoadingDialog = EaseDialogUtil.showProgressDialog(this, "发布中…", false);
            addProduct(1, content, Collections.<String>emptyList());
            return;
        }
        // Picture and video modes need at least one chosen file before anything is uploaded.
        if (mPaths.isEmpty()) {
            ToastUtil.show(mPublishMode == PUBLISH_MODE_VIDEO ? "请选择视频" : "请选择图片");
            return;
        }
        mLoadingDialog = EaseDialogUtil.showProgressDialog(this, "上传中…", true);
        if (mPublishMode == PUBLISH_MODE_VIDEO) {
            // The single video is uploaded as kind 6 together with its duration.
            UpdateFileManger.getInstance().excuteUpdateFile(6, mPaths.get(0), mVideoDuration, new UpdateFileManger.UpdateFileListener() {
                @Override
                public void onUpdateFileStart() {
                }

                @Override
                public void onUpdateFileSuccess(String fileUrl, String downUrl) {
                    List<String> urls = new ArrayList<>();
                    // Only the download address becomes the work's file address; fileUrl is not
                    // used.
                    urls.add(downUrl);
                    addProduct(8, content, urls);
                }

                @Override
                public void onUpdateFileProgress(long currentSize, long totalSize, int percentSize, int videoCompressProgress) {
                    if (mLoadingDialog == null) {
                        return;
                    }
                    // Compression progress is shown in place of upload progress while it is above
                    // 0.
                    if (videoCompressProgress > 0) {
                        mLoadingDialog.showTips("压缩" + videoCompressProgress + "%");
                    } else if (percentSize > 0) {
                        mLoadingDialog.showTips("上传" + percentSize + "%");
                    }
                }

                @Override
                public void onUpdateFileError(String fileUrl, String error) {
                    onPublishFailed("上传失败");
                }
            });
        } else {
            // All the pictures go up in one batch as kind 7. Batch progress is ignored, so the
            // dialog keeps "上传中…" until the publish step changes it.
            UpdateFileManger.getInstance().excuteUpdateFiles(this, 7, mPaths, new UpdateFileManger.UpdateFilesListener() {
                @Override
                public void onUpdateFilesStart() {
                }

                @Override
                public void onUpdateFilesSuccess(List<String> updateFilePaths, List<String> downloadFileUrls) {
                    // One picture is a 单图 work (2), several a 多图 work (4).
                    addProduct(downloadFileUrls.size() > 1 ? 4 : 2, content, downloadFileUrls);
                }

                @Override
                public void onUpdateFilesProgress(long currentSize, long totalSize, int percentSize) {
                }

                @Override
                public void onUpdateFilesError(List<String> updateFilePaths, String error) {
                    onPublishFailed("上传失败");
                }
            });
        }
    }

    private void addProduct(int productType, String content, List<String> fileUrls) {
        // If the screen is being closed while the upload finishes, the work is not published.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.showTips("发布中…");
        }
        ProductUserInfo info = new ProductUserInfo();
        info.setProductType(productType);
        info.setProductContentText(content);
        // The HTML field is the plain text HTML-escaped: "a<b" is sent as "a&lt;b".
        info.setProductContentHtml(TextUtils.htmlEncode(content));
        // Only video works carry a time length; every other type sends 0.
        info.setProductTimeLength(productType == 8 ? mVideoDuration : 0L);
        // The place name and its value are sent only when a place was picked.
        if (mLocationPoi != null) {
            info.setProductLocation(mLocationPoi.getName());
            info.setProductLocationValue(mLocationPoi.getLocationValue());
        }
        ProductPublishController.getInstance().excuteAddProduct(info, fileUrls, new ProductPublishController.PublishListener() {
            @Override
            public void onPublishSuccess(ProductUserInfo productInfo) {
                EaseDialogUtil.destoryDialog(mLoadingDialog);
                ToastUtil.show("发布成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onPublishError(String errorMsg) {
                onPublishFailed(errorMsg);
            }
        });
    }

    /**
     * A failure only closes the dialog and shows the message; the screen stays open with its files
     * and text, so 发布 can be tapped again.
     */
    private void onPublishFailed(String errorMsg) {
        EaseDialogUtil.destoryDialog(mLoadingDialog);
        ToastUtil.show(errorMsg);
    }

    @Override
    public void onDestroy() {
        // Closes the dialog when the screen is left during an upload; a publish that arrives later
        // is then stopped by the isFinishing check in addProduct.
        EaseDialogUtil.destoryDialog(mLoadingDialog);
        super.onDestroy();
    }
}
