/*
 * Lets the user reorder, remove, add and re-edit the pages of the book held by OrcBookManager,
 * then save them. onCreate copies the book's page list into an OrcBookEditAdapter that has drag
 * handles and a footer add row. Row child clicks open a delete confirmation, a full-screen image
 * viewer or a text editor, whose result comes back through onActivityResult. The reverse button
 * flips the order, and the add row appends pages picked through PictureSelectorManager. The
 * confirm button is where the adapter's list is written back to the book and the database; back
 * closes without writing.
 */
package com.apps.voicechat.client.activity.main.orcimage.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.images.ImageViewPagerActivity;
import com.apps.voicechat.client.activity.main.orcimage.OrcBookManager;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcBookInfo;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageConstants;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageInfo;
import com.apps.voicechat.client.activity.publish.NewCameraTextToReadActivity;
import com.apps.voicechat.client.base.BaseActivity;
import com.apps.voicechat.client.database.DBAllManager;
import com.apps.voicechat.client.manager.PictureSelectorManager;
import com.apps.voicechat.client.manager.StatusBarUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrcBookEditListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private OrcBookEditAdapter mAdapter;
    /**
     * Book being edited, taken from OrcBookManager in onCreate; the adapter works on a copy of its
     * page list, so the book's own list is replaced only on confirm.
     */
    private OrcBookInfo mOrcBookInfo;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_button_ok:
                EaseDialogUtil.showConfirmDialog(OrcBookEditListActivity.this, "确定编辑后的数序？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getData is the adapter's working list, so what is saved is exactly what
                        // is on screen: drags, removals, added pages and reversal included.
                        List<OrcImageInfo> orcImageInfoList = mAdapter.getData();
                        mOrcBookInfo.setOrcImageItemInfoList(orcImageInfoList);
                        // The in-memory book and the database row keyed by the book's id both
                        // receive this same list object before the screen closes.
                        DBAllManager.getInstance().getOrcImageBookModel().updateOrcBookById(mOrcBookInfo.getOrcBookId(),orcImageInfoList);
                        finish();
                    }
                });
                break;
            case R.id.tv_back:
                OrcBookEditListActivity.this.finish();
                break;
            case R.id.tv_add:
                // Opens the picker with an empty preselection list; picked items return through
                // onResult below.
                PictureSelectorManager.getInstance().goGetImageVideo(OrcBookEditListActivity.this, true, false, new ArrayList<LocalMedia>(), new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A null or empty result leaves the list unchanged.
                        if (result == null || result.size() <= 0) {
                            return;
                        }
                        List<OrcImageInfo> mList = new ArrayList<>();
                        for (LocalMedia media : result) {
                            String path = media.getRealPath();
                            OrcImageInfo image = new OrcImageInfo();
                            image.setOrcImageFilePath(path);
                            image.setOrcImageStatus(OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_CREATE);
                            image.setOrcImageCreateDate(System.currentTimeMillis());
                            image.setOrcImageUpdateDate(System.currentTimeMillis());
                            // Each new page's index counts on from the book's stored image count,
                            // not from the adapter's current size: with a count of 5 and three
                            // picks, the indices are 5, 6 and 7 in pick order.
                            image.setOrcImageIndex(mOrcBookInfo.getOrcBookImagesNum() + mList.size());
                            // Inserting at the head reverses the picks, so the example's pages sit
                            // as 7, 6, 5 when addData appends them after the existing rows.
                            mList.add(0, image);
                        }
                        mAdapter.addData(mList);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, 100);
                break;
            case R.id.tv_right:
                // The adapter's own list is reversed in place and passed back through setNewData
                // to refresh the view; page indices are not renumbered, so the shown numbers run
                // downward.
                List<OrcImageInfo> mList = mAdapter.getData();
                Collections.reverse(mList);
                mAdapter.setNewData(mList);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orc_book_edit_list);
        StatusBarUtil.setLightMode(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("重新编辑");
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("反转");
        tvRight.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_button_ok).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Edits start from the book held by the manager, so that book must be set before this screen
        // opens.
        mOrcBookInfo = OrcBookManager.getInstance().getCurrentOrcBookInfo();
        List<OrcImageInfo> bookImageList = mOrcBookInfo.getOrcImageItemInfoList();
        // A fresh ArrayList keeps drags, removals and adds off the book's list until confirm; a
        // null page list starts the screen empty.
        mAdapter = new OrcBookEditAdapter(this, bookImageList == null ? new ArrayList<OrcImageInfo>() : new ArrayList<OrcImageInfo>(bookImageList));
        mRecyclerView.setAdapter(mAdapter);
        // Dragging works by attaching an ItemTouchHelper built on the adapter's callback to the
        // RecyclerView.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mAdapter.onAttachedToRecyclerView(mRecyclerView);
        // Only the tv_drage view starts a drag; false turns off drag on long press.
        mAdapter.enableDragItem(itemTouchHelper, R.id.tv_drage, false);
        // The add row is a footer, so it stays below the pages and is not a data item; its tv_add
        // click goes to onClick above.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_orc_book_adapter_item_add, null);
        view.findViewById(R.id.tv_add).setOnClickListener(this);
        mAdapter.addFooterView(view);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // position is final so the delete dialog's later callback can still use it to
                // remove the tapped row.
                final OrcImageInfo orcImageInfo = mAdapter.getItem(position);
                if (view.getId() == R.id.tv_close) {
                    EaseDialogUtil.showConfirmDialog(OrcBookEditListActivity.this, "确定删除" + orcImageInfo.getOrcImageIndex(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mAdapter.remove(position);
                        }
                    });
                } else if (view.getId() == R.id.iv_icon) {
                    ImageViewPagerActivity.startActivity(OrcBookEditListActivity.this, orcImageInfo.getOrcImageFilePath());
                } else if (view.getId() == R.id.tv_content) {
                    // The position is kept in a field because the edited text comes back later
                    // through onActivityResult, which carries no row position.
                    mCurrentPosition = position;
                    NewCameraTextToReadActivity.startActivityForResult(OrcBookEditListActivity.this, orcImageInfo.getOrcImageContent(), "编辑内容", 0, EDIT_USER_NAME_CODE);
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Request code that marks results from the row content editor.
     */
    private static final int EDIT_USER_NAME_CODE = 1;
    /**
     * Position of the row whose content is being edited; set just before the editor is started.
     */
    private int mCurrentPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the content editor is handled; a cancel leaves the row as
        // it was.
        if (requestCode == EDIT_USER_NAME_CODE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String content = bundle.getString("content");
                // Content that is empty or only whitespace is refused with a toast, and the row
                // keeps its old text.
                if(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim())){
                    // The row is still the book's own, so the edit goes to a copy of it.
                    Parcel parcel = Parcel.obtain();
                    // Writing the item into a Parcel and reading it back through CREATOR gives a
                    // separate object with every parcelled field copied.
                    mAdapter.getItem(mCurrentPosition).writeToParcel(parcel, 0);
                    // Rewinding to the start is required, or createFromParcel would read past what
                    // was just written.
                    parcel.setDataPosition(0);
                    OrcImageInfo edited = OrcImageInfo.CREATOR.createFromParcel(parcel);
                    parcel.recycle();
                    edited.setOrcImageContent(content);
                    // set replaces the element at that position in the adapter's list, and
                    // notifyItemChanged redraws only that row.
                    mAdapter.getData().set(mCurrentPosition, edited);
                    mAdapter.notifyItemChanged(mCurrentPosition);
                }else{
                    ToastUtil.show("用户名不能为空");
                }
            }
        }
    }
}
