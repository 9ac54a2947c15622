/*
 * Lists the document records from the WD model and opens them for reading. The screen can be
 * opened plainly or with a shared file URI plus a MIME type. Tapping a row stamps its last-used
 * time and opens it through WDReadManager; a long press asks for confirmation, then deletes the
 * row. When a URI is present, a header shows the proposed file name and source app. Its OK button,
 * after a login check and a storage permission grant, opens mFileInfo if it exists or downloads
 * the URI, builds a DiscoFileInfo, opens it and finishes. "+本地文档" starts PickWDActivity, and its
 * result is opened and recorded by executeReadWDFile.
 */
package com.apps.voicechat.client.activity.main.wd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.file.DiscoFileInfo;
import com.apps.voicechat.client.activity.main.file.FileCategoryHelper;
import com.apps.voicechat.client.activity.main.file.wd.PickWDActivity;
import com.apps.voicechat.client.activity.main.my.more.ConnectUsActivity;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.database.DBAllManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.manager.permission.PermissionExplainInfo;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档朗读界面
 */
public class WDReadListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Plain entry: no data URI, so no header is added.
     */
    public static void startActivity(Activity acticity) {
        Intent intent = new Intent(acticity, WDReadListActivity.class);
        acticity.startActivity(intent);
    }

    /**
     * The URI goes into the intent data and the MIME type into an extra; onCreate adds the header
     * only when the data is non-null.
     */
    public static void startActivity(Activity activity, Uri data, String mimeType) {
        Intent intent = new Intent(activity, WDReadListActivity.class);
        intent.setData(data);
        intent.putExtra(PARAM_MIME_TYPE, mimeType);
        activity.startActivity(intent);
    }


    private RecyclerView mRecyclerView;
    private TextView mEditText;
    private View layout_error;

    /**
     * Set only on the shared-file path and passed to downFormUri when OK is pressed.
     */
    private Uri mUri;
    private String mMimeType;
    private static final String PARAM_MIME_TYPE = "PARAM_MIME_TYPE";


    /**
     * Stays null until a download succeeds; once set, OK opens it directly without downloading
     * again.
     */
    private DiscoFileInfo mFileInfo;

    private WDReadListAdapter mQuickAdapter;

    /**
     * Matched in onActivityResult to tell the picker result apart.
     */
    private static final int REQUEST_CODE_GET_DOC = 1;


    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wd_read_list);
        ButterKnife.bind(this);

        StatusBarUtil.setLightMode(this);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.text_view_about).setOnClickListener(this);
        findViewById(R.id.tv_right_button).setOnClickListener(this);
        findViewById(R.id.tv_title).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_title)).setText("文档朗读");
        ((TextView) findViewById(R.id.tv_right_button)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_right_button)).setText("+本地文档");
        mRecyclerView = findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, this);


        mQuickAdapter = new WDReadListAdapter();
        mRecyclerView.setAdapter(mQuickAdapter);
        // Each later load-more request just reloads the whole list through executeGetInfoList.
        mQuickAdapter.setEnableLoadMore(false);//关闭加载更多
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null check skips the tap when no item exists at the position.
                DiscoFileInfo mThisReadTextInfo = mQuickAdapter.getItem(position);
                if (mThisReadTextInfo != null) {
                    // Stamps the time on the object before the update so the stored row gets the
                    // new last-used time.
                    mThisReadTextInfo.setWdFileUsedLastDate(System.currentTimeMillis());
                    //更新最后使用时间
                    DBAllManager.getInstance().getmWDModel().updateWDFileInfoLastDateById(mThisReadTextInfo);
                    //打开文档和朗读文章
                    WDReadManager.getInstance().openWDByMimeType(WDReadListActivity.this, mThisReadTextInfo.getMimeType(), mThisReadTextInfo);
                }
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                DiscoFileInfo readTextInfo = mQuickAdapter.getItem(position);
                if (readTextInfo != null) {
                    // The delete runs only from the dialog's confirm click; cancelling leaves the
                    // row.
                    EaseDialogUtil.showConfirmDialog(WDReadListActivity.this, "《" + readTextInfo.getFileName() + "》确定删除吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //删除朗读记录
                            DBAllManager.getInstance().getmWDModel().deleteById(readTextInfo);
                            // Uses the position captured at long-press time, after the database
                            // row is gone.
                            mQuickAdapter.remove(position);
                        }
                    });
                }

                // Returning true consumes the long press so the item click listener does not also
                // run.
                return true;
            }
        });
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                executeGetInfoList();
            }
        }, mRecyclerView);

        Intent intent = getIntent();
        // mEditText and layout_error are assigned only inside this block, and the click cases that
        // use them come from header views that exist only here.
        if (intent != null && intent.getData() != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_wd_read_list_head, null);
            view.findViewById(R.id.tv_button_ok).setOnClickListener(this);
            view.findViewById(R.id.tv_read_error).setOnClickListener(this);
            view.findViewById(R.id.tv_hot_line).setOnClickListener(this);
            mEditText = view.findViewById(R.id.edit_text_result);
            layout_error = view.findViewById(R.id.layout_error);
            TextView tv_file_from = view.findViewById(R.id.tv_file_from);
            mQuickAdapter.addHeaderView(view);

            mMimeType = intent.getStringExtra(PARAM_MIME_TYPE);
            LogUtils.e(TAG, "onCreate() mMimeType=" + mMimeType);

            // This local shadows the field; the field is assigned a few lines below.
            Uri mUri = intent.getData();
            //通过这个检测出来 是谁给我分享出来的 文件

            String pkgName = WDReadManager.getInstance().getAppNameByFileFileprovider(mUri.toString());
            // The source line stays hidden when no app name is derived from the URI string.
            if (!TextUtils.isEmpty(pkgName)) {
                tv_file_from.setVisibility(View.VISIBLE);
                tv_file_from.setText("文件来自：" + pkgName);
            }

            String path = mUri.getPath();
            this.mUri = mUri;
            // The proposed name is a fixed prefix plus the name taken from the URI path, and the
            // same string is used to check for an earlier download.
            String fileName = "朗读大师_" + FileUtil.getFileNameByPath(path);
            mEditText.setText(fileName);


            //检测是否已经下载了
            if (WDReadManager.getInstance().isDownloaded(fileName)) {
                //下载过
                ((Button) view.findViewById(R.id.tv_button_ok)).setText("已经下载，点击打开");
                // A previous download only changes the button text and fills a missing MIME type
                // from the URI; mFileInfo stays null, so OK still goes through the download path.
                if (TextUtils.isEmpty(mMimeType)) {
                    if (this.mUri != null) {
                        mMimeType = FileCategoryHelper.getMimeType(this.mUri);
                    }
                }
            }
        }


        // Runs in both launch modes, so the stored list is always shown.
        executeGetInfoList();


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back: {
                finish();
                break;
            }
            case R.id.tv_hot_line: {
                ProxyActivityManager.getInstance().startActivity(WDReadListActivity.this, ConnectUsActivity.class);
                break;
            }
            case R.id.tv_read_error: {
                // Toggles between VISIBLE and INVISIBLE, so the error layout keeps its space when
                // hidden.
                if (layout_error.getVisibility() == View.VISIBLE) {
                    layout_error.setVisibility(View.INVISIBLE);
                } else {
                    layout_error.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.tv_right_button: {
                PickWDActivity.startActivityForWD(WDReadListActivity.this, REQUEST_CODE_GET_DOC);
                break;
            }
            case R.id.tv_button_ok: {
                // Returns without asking for permissions when the user is not logged in.
                if (!LoginActivity.checkLogined(WDReadListActivity.this)) {
                    return;
                }
                //读文章
                List<PermissionExplainInfo> explainInfos = new ArrayList<>();
                // API 30 and above ask for MANAGE_EXTERNAL_STORAGE; API 29 and below ask for both
                // write and read storage.
                if (Build.VERSION.SDK_INT > 29) {
                    //能用这个就用这个
                    explainInfos.add(new PermissionExplainInfo(Manifest.permission.MANAGE_EXTERNAL_STORAGE, "使用存储权限说明", "需要获取存储权限来下载文档，并朗读"));

                } else {
                    explainInfos.add(new PermissionExplainInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE, "使用存储权限说明", "需要获取存储权限来下载文档，并朗读"));
                    explainInfos.add(new PermissionExplainInfo(Manifest.permission.READ_EXTERNAL_STORAGE, "使用存储权限说明", "需要获取存储权限来下载文档，并朗读"));
                }
                PermissionManager.getInstance().requestPermissions(WDReadListActivity.this, explainInfos, new PermissionManager.PermissionListener() {
                    @Override
                    public void onPermissionResult(boolean isOk, boolean isNoTips) {
                        if (isOk) {
                            // Set by an earlier successful download on this screen.
                            if (mFileInfo != null) {
                                //直接启动就OK
                                executeReadWDFile(mFileInfo.mimeType, mFileInfo);
                                finish();
                            } else {
                                //执行读取
                                mProgressDialog = EaseDialogUtil.showProgressDialog(WDReadListActivity.this, "下载中", true);
                                // Uses the header's current text as the target file name.
                                String fileName = mEditText.getText().toString();
                                WDReadManager.getInstance().downFormUri(mUri, fileName, new WDReadManager.DownFromUriListener() {
                                    @Override
                                    public void onDownSuccess(File outFile) {
                                        // The progress dialog is closed in both callbacks before
                                        // anything else runs.
                                        EaseDialogUtil.destoryDialog(mProgressDialog);
                                        // If the file is missing or no DiscoFileInfo is built, the
                                        // dialog closes and the screen stays open with no message.
                                        if (outFile != null && outFile.exists()) {
                                            // mMimeType may still be empty here if the extra was
                                            // absent and no earlier download filled it.
                                            mFileInfo = WDReadManager.getInstance().getPickFileManagerByPath(outFile.getAbsolutePath(), mMimeType);
                                            if (mFileInfo != null) {
                                                //直接启动就OK
                                                executeReadWDFile(mFileInfo.mimeType, mFileInfo);
                                                finish();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDownError(String message) {
                                        EaseDialogUtil.destoryDialog(mProgressDialog);
                                        ToastUtil.show(message);
                                    }
                                });
                            }
                        } else {
                            ToastUtil.show("权限拒绝，无法使用");
                        }

                    }
                });


                break;
            }
            default:
                break;
        }
    }

    /**
     * Replaces all adapter data with the full stored list, then marks loading finished.
     */
    private void executeGetInfoList() {
        List<DiscoFileInfo> list = DBAllManager.getInstance().getmWDModel().getAllWDFileInfos();

        mQuickAdapter.setNewData(list);

        mQuickAdapter.loadMoreEnd();//默认没有刷新功能
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            //文章
            if (requestCode == REQUEST_CODE_GET_DOC) {
                // Reads the picked file info from the result extras under PARAM_FILE_INFO.
                DiscoFileInfo fileInfo = data.getExtras().getParcelable("PARAM_FILE_INFO");
                // Picker results without a MIME type are ignored.
                if (fileInfo != null && !TextUtils.isEmpty(fileInfo.mimeType)) {
                    executeReadWDFile(fileInfo.mimeType, fileInfo);

                }
            }
        }
    }

    private void executeReadWDFile(String mimeType, DiscoFileInfo fileInfo) {
        LogUtils.e(TAG, "executeReadWDFile() mimeType=" + mimeType + " FileName=" + fileInfo.getFileName());
        // An empty MIME type stops here, so the file is neither opened nor recorded.
        if (TextUtils.isEmpty(mimeType)) {
            ToastUtil.show("无法获取文档格式");
            return;
        }
        // Opens first, then records the file, so an existing row is updated after the viewer has
        // already been started.
        WDReadManager.getInstance().openWDByMimeType(WDReadListActivity.this, mimeType, fileInfo);

        // Two separate clock reads, so the first and last dates can differ by a millisecond.
        fileInfo.setWdFileUsedFirstDate(System.currentTimeMillis());
        fileInfo.setWdFileUsedLastDate(System.currentTimeMillis());
        //没有就添加
        DiscoFileInfo mDBReadTextInfo = DBAllManager.getInstance().getmWDModel().addWDFileInfoIfNotExists(fileInfo);
        //更新
        if (mDBReadTextInfo != null) {
            // The returned row's last-used time differs when it was an existing record, for
            // example a stored 1000 against a fresh 5000. In that case both its first and last
            // dates are set to now and saved.
            if (mDBReadTextInfo.getWdFileUsedLastDate() != fileInfo.getWdFileUsedLastDate()) {
                mDBReadTextInfo.setWdFileUsedFirstDate(System.currentTimeMillis());
                mDBReadTextInfo.setWdFileUsedLastDate(System.currentTimeMillis());
                DBAllManager.getInstance().getmWDModel().updateWDFileInfoLastDateById(mDBReadTextInfo);
            }
        }
    }
}
