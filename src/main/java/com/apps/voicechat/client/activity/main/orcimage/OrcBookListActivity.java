/*
 * Lists the picture books saved in the local database and lets the user create, open and delete
 * them. The add button asks for storage and camera permissions, then turns the images chosen in
 * the picker into one new book, which is stored in the database and placed at the top of the
 * adapter. Tapping a row raises its open count, records the row in the OrcBookManager singleton
 * and starts the detail screen; when that screen returns, the stored position is redrawn. A long
 * press deletes one book, and the right-hand button deletes all of them.
 */
package com.apps.voicechat.client.activity.main.orcimage;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.orcimage.detail.OrcBookDetailActivity;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcBookInfo;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageConstants;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageInfo;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.BaseProxyActivity;
import com.apps.voicechat.client.database.DBAllManager;
import com.apps.voicechat.client.manager.PersistManager;
import com.apps.voicechat.client.manager.PictureSelectorManager;
import com.apps.voicechat.client.manager.permission.PermissionExplainInfo;
import com.apps.voicechat.client.manager.permission.PermissionManager;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class OrcBookListActivity
        extends BaseProxyActivity
        implements View.OnClickListener{

    /**
     * Request code checked in onActivityResult so that only a return from the detail screen
     * redraws the opened row.
     */
    private static final int REQUEST_OPEN_ORC_BOOK_DETAIL_RESULT = 1;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private OrcBookQuickAdapter mQuickAdapter;
    /**
     * Page index kept for refreshes, though each load reads every book at once, so it does not
     * limit what is shown.
     */
    private int mCurrentPageIndex;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_add: {
                List<PermissionExplainInfo> list = new ArrayList<>();
                PermissionExplainInfo permission0 = new PermissionExplainInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE, "使用存储权限说明",
                        "用于读取本机上图片文件");
                PermissionExplainInfo permission1 = new PermissionExplainInfo(Manifest.permission.READ_EXTERNAL_STORAGE, "使用存储权限说明",
                        "用于读取本机上图片文件");
                PermissionExplainInfo permission2 = new PermissionExplainInfo(Manifest.permission.CAMERA, "使用拍照权限说明",
                        "用于对文字拍照");
                list.add(permission0);
                list.add(permission1);
                list.add(permission2);

                // The picker opens only when the listener reports isPassed; a refusal just shows a
                // toast and creates nothing.
                PermissionManager.getInstance().requestPermissions(getActivity(), list, new PermissionManager.PermissionListener() {
                    @Override
                    public void onPermissionResult(boolean isPassed, boolean isDoNotRemind) {
                        if (isPassed) {
                            executeGetManyImagesToRead();
                        } else {
                            ToastUtil.show("拒绝权限将无法使用");
                        }
                    }
                });
                break;
            }

            case R.id.tv_right: {
                EaseDialogUtil.showConfirmDialog(getActivity(), "确定要全部删除吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Database rows are removed first, then setNewData(null) empties
                                // the adapter so the empty view appears; nothing is read back from
                                // the database.
                                DBAllManager.getInstance().getOrcImageBookModel().deleteOrcBookAll();
                                mQuickAdapter.setNewData(null);
                            }
                        });
                break;
            }
        }
    }

    /**
     * Turns one picker selection into a single new book. Nothing is stored when the picker returns
     * null or no items, and a cancel does nothing.
     */
    private void executeGetManyImagesToRead(){
        PictureSelectorManager.getInstance().goGetImageVideo(getActivity(), true, false,
                new ArrayList<>(), new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            List<OrcImageInfo> acceptOcrImages = new ArrayList<>();
                            for (LocalMedia localMedia : result) {
                                String path = localMedia.getRealPath();
                                OrcImageInfo orcImageInfo = new OrcImageInfo();
                                orcImageInfo.setOrcImageFilePath(path);
                                // Each page starts in the create state, the same state
                                // OrcBookManager.executeStartOrcImage resets it to before
                                // uploading, with equal create and update times.
                                orcImageInfo.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_CREATE);
                                orcImageInfo.setOrcImageCreateDate(System.currentTimeMillis());
                                orcImageInfo.setOrcImageUpdateDate(System.currentTimeMillis());
                                // Inserting at index 0 reverses the picker order, so picks A, B, C
                                // become the page list C, B, A. The cover taken below from the
                                // last result, C, therefore matches the book's first page.
                                acceptOcrImages.add(0, orcImageInfo);
                            }

                            // The value returned for this TAG goes in front of the title; with
                            // three pages and a value of 5, the title starts with 5 and then gives
                            // the page count of 3.
                            int orcBookId = PersistManager.getNormalAdd1Times(TAG);
                            OrcBookInfo orcBookInfo = new OrcBookInfo();
                            orcBookInfo.setOrcImageItemInfoList(acceptOcrImages);
                            orcBookInfo.setOrcBookImagesNum(acceptOcrImages.size());
                            orcBookInfo.setOrcBookTitle(orcBookId + "这是" + acceptOcrImages.size() + "页的书籍资料");
                            // A new book counts as opened once, so its row shows a count of 1
                            // straight away.
                            orcBookInfo.setOrcBookOpenTimes(1);
                            orcBookInfo.setOrcBookCoverPath(result.get(result.size()-1).getRealPath());
                            orcBookInfo.setOrcBookCreateDate(System.currentTimeMillis());
                            orcBookInfo.setOrcBookUpdateDate(System.currentTimeMillis());
                            // The returned row id is cast to int and kept as the book id, which
                            // the open-count update and the delete-by-id call use later; the
                            // insert must come before the adapter add so the row already carries
                            // that id.
                            long rowId = DBAllManager.getInstance().getOrcImageBookModel().addOrcImageBook(orcBookInfo);
                            orcBookInfo.setOrcBookId((int)rowId);
                            // Adding at position 0 and scrolling there puts the newest book in
                            // view without reloading the whole list.
                            mQuickAdapter.addData(0, orcBookInfo);
                            mRecyclerView.scrollToPosition(0);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_recycler);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("拍书读字");

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_add).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_right)).setText("全删");
        ((TextView)findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_right)).setSelected(true);
        ((TextView)findViewById(R.id.tv_right)).setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.refresh_layout);
        // A pull reloads every book synchronously from the database; the spinner stops and the
        // success toast shows after a fixed 2000 ms delay, not when the load ends.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPageIndex = 0;
                getReadTextInfoList(mCurrentPageIndex);
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("刷新成功");
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        mRecyclerView = findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        mQuickAdapter = new OrcBookQuickAdapter(getActivity());
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

            }
        });
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // getItem returns null for a position outside the data, in which case the tap does
                // nothing.
                OrcBookInfo orcBookInfo = mQuickAdapter.getItem(position);
                if (orcBookInfo != null) {
                    // The count is raised in memory, written to the row by book id, and the row is
                    // redrawn so the adapter shows the new count.
                    orcBookInfo.setOrcBookOpenTimes(orcBookInfo.getOrcBookOpenTimes() + 1);
                    DBAllManager.getInstance().getOrcImageBookModel().updateOrcBookById(orcBookInfo.getOrcBookId(), orcBookInfo.getOrcBookOpenTimes());
                    mQuickAdapter.notifyItemChanged(position);
                    // Position and book must be stored before the detail screen starts, because
                    // onActivityResult reads the position back from this singleton.
                    OrcBookManager.getInstance().setCurrentOrcBookInfo(position, orcBookInfo);
                    OrcBookDetailActivity.startActivityForResult(getActivity(), REQUEST_OPEN_ORC_BOOK_DETAIL_RESULT);
                }
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The confirm listener captures this position, so the adapter row it removes is
                // the one that was pressed when the dialog opened.
                OrcBookInfo newsInfo = mQuickAdapter.getItem(position);
                if (newsInfo != null) {
                    EaseDialogUtil.showConfirmDialog(getActivity(), "确认删除:" + newsInfo.getOrcBookTitle(),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DBAllManager.getInstance().getOrcImageBookModel().deleteOrcBookById(newsInfo.getOrcBookId());
                                    mQuickAdapter.remove(position);
                                }
                            });
                }
                // Returning true consumes the long press so a normal item click does not also
                // fire.
                return true;
            }
        });


        // Inflated with the RecyclerView as parent but not attached, so it gets layout params that
        // fit the list; the adapter shows it whenever it has no items.
        View emptyView = LayoutInflater.from(mRecyclerView.getContext()).inflate(R.layout.layout_no_data_view,
                mRecyclerView, false);

        TextView textView_app_name = emptyView.findViewById(R.id.textView_app_name);
        textView_app_name.setText("图文拍照记录\n只保存在手机本地！");
        mQuickAdapter.setEmptyView(emptyView);

        // Books are loaded only for a logged-in account; otherwise the list stays empty until a
        // pull refresh or a newly added book.
        if (AppAcountCache.getLoginIsLogined()) {
            getReadTextInfoList(mCurrentPageIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted. The row at the position saved in OrcBookManager is redrawn
        // so it reflects the current state of its book, and a negative position is skipped.
        if (requestCode == REQUEST_OPEN_ORC_BOOK_DETAIL_RESULT) {
            int currentOrcBookPosition = OrcBookManager.getInstance().getCurrentOrcBookPosition();
            OrcBookInfo orcBookInfo = mQuickAdapter.getItem(currentOrcBookPosition);
            if (currentOrcBookPosition >= 0) {
                mQuickAdapter.notifyItemChanged(currentOrcBookPosition);
            }
        }
    }

    /**
     * Stores the page index but always reads the full table. A null result keeps the current
     * items, while an empty list replaces them and shows the empty view.
     */
    private void getReadTextInfoList(int pageIndex){
        mCurrentPageIndex = pageIndex;
        List<OrcBookInfo> orcImageBookInfos = DBAllManager.getInstance().getOrcImageBookModel().getAllOrcImageBookInfos();
        if (orcImageBookInfos != null) {
            mQuickAdapter.setNewData(orcImageBookInfos);
        }
    }

}
