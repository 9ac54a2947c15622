/*
 * Bottom-anchored dialog listing the read-text records returned by
 * lastHundredVisitedReadTextInfos, with the record being read highlighted and scrolled into view.
 * showDialog packs readingId and isPlaying into the arguments. onCreateView reads them back,
 * builds the list in initView, then fills it and scrolls in initDatas. Tapping a row hands the
 * record to the ReadingListDialogListener and dismisses the dialog; tapping delete removes the
 * record from the database and from the adapter. While the dialog is open, showNewItemReading
 * moves the highlight.
 */
package com.apps.voicechat.client.activity.main.play.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.database.DBAllManager;
import com.apps.voicechat.client.database.readtext.ReadTextInfo;
import com.apps.voicechat.client.view.ScreenViewUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReadListDialogFragment extends DialogFragment implements View.OnClickListener {

    private final static String TAG = "ReadListDialogFragment";
    private ViewGroup dialogView = null;
    private RecyclerView recyclerview;
    private ReadListAdapter mReadListAdapter;


    /**
     * When null, row taps do nothing: there is no callback and no dismiss.
     */
    private ReadingListDialogListener mReadingListener;//阅读监听


    public interface ReadingListDialogListener {
        public void onReadingDialogItemClick(ReadTextInfo readTextInfo);
    }

    /**
     * Written to the arguments by showDialog and read back in onCreateView; showNewItemReading
     * also updates it.
     */
    private int readingId;//列表正在播报的ID
    private boolean isPlaying;//列表是否正在播报
    private TextView tv_read_style_name;
    private ReadTextInfo mReadTextInfo;

    public void setReadingListDialogListener(ReadingListDialogListener readingListener) {
        this.mReadingListener = readingListener;
    }

    /**
     * Writes the fields' current values, so a fresh instance sends 0 and false; later calls carry
     * values from onCreateView or showNewItemReading.
     */
    public void showDialog(FragmentManager manager) {
        Bundle bundle = new Bundle();
        bundle.putInt("readingId", readingId);
        bundle.putBoolean("isPlaying", isPlaying);
        setArguments(bundle);
        // Removes an instance that is already attached, so show() is not called on a fragment that
        // is still added.
        if (this.isAdded()) {
            manager.beginTransaction().remove(this).commit();
        }
        this.show(manager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate because the style has to be set before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has started; this sets full width and a fixed
        // 400dp height, replacing the sizing from onCreateView.
        Window dialogWindow = getDialog().getWindow();
        //设置高度
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenViewUtil.dp2px(getActivity(), 400.0F));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog gets its content, hence this is
        // the first step.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 获取Dialog布局
        dialogView = (ViewGroup) inflater.inflate(R.layout.fragment_dialog_read_list, container, false);
        // 获取Dialog Window
        Window dialogWindow = getDialog().getWindow();
        // 获取Window对应的参数
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置Dialog显示位置
        lp.gravity = Gravity.BOTTOM;
        // 设置Dialog布局填满Window
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 设置Window属性
        dialogWindow.setAttributes(lp);
        getDialog().setCanceledOnTouchOutside(true);


        // Without arguments the fields keep their previous values.
        Bundle bundle = getArguments();
        if (bundle != null) {
            readingId = bundle.getInt("readingId");
            isPlaying = bundle.getBoolean("isPlaying");
        }

        // initView must run first because initDatas uses the adapter it creates.
        initView(dialogView);

        initDatas();

        return dialogView;
    }

    protected void initView(View view) {
        tv_read_style_name = view.findViewById(R.id.tv_read_style_name);
        tv_read_style_name.setOnClickListener(this);
        view.findViewById(R.id.tv_read_close).setOnClickListener(this);


        recyclerview = view.findViewById(R.id.rv_comment);
        RecyclerViewUtil.setLayoutManagerLine(recyclerview, getActivity());

        // The adapter starts empty; initDatas fills it from the database.
        List<ReadTextInfo> readTextInfoList = new ArrayList<>();
        mReadListAdapter = new ReadListAdapter(getActivity(), readTextInfoList);
        recyclerview.setAdapter(mReadListAdapter);


        mReadListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Guards against a stale position, for example after a row was removed.
                if (position >= 0 && mReadListAdapter.getItemCount() > position) {
                    mReadTextInfo = mReadListAdapter.getItem(position);

                    if (mReadTextInfo != null && mReadingListener != null) {
                        mReadingListener.onReadingDialogItemClick(mReadTextInfo);
                        // Dismisses only after the listener has received the record.
                        ReadListDialogFragment.this.dismiss();
                    }
                }
            }
        });
        mReadListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view != null) {
                    switch (view.getId()) {
                        case R.id.text_view_delete:
                            ReadTextInfo readTextInfo = mReadListAdapter.getItem(position);
                            if (readTextInfo != null) {
                                //删除朗读记录
                                DBAllManager.getInstance().getReadTextModel().deleteHistoryById(readTextInfo.getReadTextId());
                                mReadListAdapter.remove(position);
                            }
                            break;
                    }


                }
            }
        });
    }


    private void initDatas() {
        // Sets the reading id before adding data, so rows bind with the correct color the first
        // time.
        mReadListAdapter.setReadingItem(readingId, isPlaying);
        List<ReadTextInfo> readTextInfoList = DBAllManager.getInstance().getReadTextModel().lastHundredVisitedReadTextInfos();

        mReadListAdapter.addData(readTextInfoList);
        // Marks the end of loading so no load-more footer asks for another page.
        mReadListAdapter.loadMoreEnd();//默认没有刷新功能
        int position = 0;

        // Keeps the last matching index and stays 0 when nothing matches; for example, ids [5, 9,
        // 12] with readingId 9 give position 1.
        for (int i = 0; i < readTextInfoList.size(); i++) {
            ReadTextInfo readTextInfo = readTextInfoList.get(i);
            if (readingId == readTextInfo.getReadTextId()) {
                position = i;
            }
        }
        smoothMoveToPosition(recyclerview, position);


    }

    /**
     * 升级到新的朗读对象 进行显示
     */
    public void showNewItemReading(int readingId) {
        this.readingId = readingId;

        // The adapter is null until onCreateView has run, and then only the field is updated.
        if (mReadListAdapter != null) {

            // Passes true for the reading flag without touching isPlaying, then refreshes all rows
            // so the old highlight is cleared.
            mReadListAdapter.setReadingItem(readingId, true);
            mReadListAdapter.notifyDataSetChanged();


            // Searches the adapter's current data, which already reflects deletions made in the
            // dialog.
            int position = 0;
            List<ReadTextInfo> readTextInfoList = mReadListAdapter.getData();
            for (int i = 0; i < readTextInfoList.size(); i++) {
                ReadTextInfo readTextInfo = readTextInfoList.get(i);
                if (this.readingId == readTextInfo.getReadTextId()) {
                    position = i;
                }
            }
            smoothMoveToPosition(recyclerview, position);
        }
    }

    @Override
    public void onClick(View v) {
        // tv_read_style_name also routes here but has no case, so its clicks have no effect.
        switch (v.getId()) {
            case R.id.tv_read_close:
                ReadListDialogFragment.this.dismiss();
                break;
        }
    }

    /**
     * @param mRecyclerView mRecyclerView
     * @param position      item的位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {

        // Takes the layout positions of the first and last attached children to decide how to
        // scroll.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Worked example: with rows 3 to 8 visible, a target of 1 scrolls up until it appears, 5
        // is scrolled by the top of child 2 so it sits at the top, and 12 scrolls down until it
        // appears.
        if (position < firstItem) {
            // 如果跳转位置firstItem 之前(滑动后不可见)，跳转列表
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在firstItem 之后，lastItem 之间, 显示在当前屏幕范围内
            int movePosition = position - firstItem;
            // Checks that the child index lies within the attached children before reading its
            // top.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            //position 位置在item在lastItem之后,滑动到列表底部
            mRecyclerView.smoothScrollToPosition(position);
        }
    }
}
