/*
 * Lists the local documents of one category, taken from the PARAM_CATEGORY argument, and returns
 * the tapped one to the hosting activity as its result. The list is loaded from FileCategoryHelper
 * on lazy load and on pull-to-refresh, and kept in mPickFileInfoListAll so doKeyWordSearch can
 * filter it in memory without reloading. initView has to run before any of these, since it reads
 * the category and creates the adapter they use.
 */
package com.apps.voicechat.client.activity.main.file.wd;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.file.DiscoFileInfo;
import com.apps.voicechat.client.activity.main.file.FileCategoryHelper;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class PickWDFragment extends BaseFragment {

    private PickWDAdapter musicAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Decides which files FileCategoryHelper returns on each load.
     */
    private FileCategoryHelper.FileCategory pickFileTypes;
    /**
     * Unfiltered result of the last load; searches filter this list, so a reload changes what
     * later searches see.
     */
    private List<DiscoFileInfo> mPickFileInfoListAll;
    public RecyclerView mRecyclerView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_background_music;
    }


    @Override
    public void initView(View rootView) {

        // Requires an arguments bundle; PickWDActivity sets one on every tab.
        pickFileTypes = (FileCategoryHelper.FileCategory) getArguments().getSerializable(PickWDActivity.PARAM_CATEGORY);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        musicAdapter = new PickWDAdapter();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(musicAdapter);


        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final DiscoFileInfo discoFileInfo = musicAdapter.getItem(position);
                // Picking an item ends the whole picker with that file as the result.
                PickWDFragment.this.setResultFinish(discoFileInfo);
            }
        });

        musicAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press only logs when the account has the permission numbered 128;
                // returning true consumes the press, so no item click follows it.
                boolean checkISManger = AppAcountCache.hasThePermission(128);
                if (checkISManger) {
                    LogUtils.e(TAG, "musicAdapter checkISManger = true");
                }
                return true;
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 2000 ms after the pull, together with hiding the spinner and a
                // success toast; it shows the full list again, dropping any keyword filter.
                mSwipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("刷新成功");
                        mSwipeRefreshLayout.setRefreshing(false);  // 控制小圆圈显示
                        initData();
                    }
                }, 2000);

            }
        });
    }


    /**
     * Matches by case-sensitive substring of fileName, so "rep" finds "report.pdf" but not
     * "Report.pdf". A non-empty keyword with no loaded or an empty list leaves the adapter
     * unchanged, and an empty keyword restores the full list.
     */
    public void doKeyWordSearch(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (mPickFileInfoListAll != null && mPickFileInfoListAll.size() > 0) {
                List<DiscoFileInfo> current = new ArrayList<>();
                for (DiscoFileInfo discoFileInfo : mPickFileInfoListAll) {
                    if (discoFileInfo.fileName.contains(name)) {
                        current.add(discoFileInfo);
                    }
                }

                if (null != musicAdapter) {
                    musicAdapter.setNewData(current);
                    // Marks loading as finished, as the whole list is supplied at once with no
                    // further pages.
                    musicAdapter.loadMoreEnd();
                }
            }
        } else {
            if (null != musicAdapter) {
                musicAdapter.setNewData(mPickFileInfoListAll);
                musicAdapter.loadMoreEnd();
            }

        }
    }


    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Data is loaded from the lazy-load callback rather than in initView.
        initData();
    }

    private void initData() {
        // Replaces the full list that later keyword searches filter.
        mPickFileInfoListAll = FileCategoryHelper.getInstance().getFileInfoListByType(pickFileTypes);
        musicAdapter.setNewData(mPickFileInfoListAll);
        musicAdapter.loadMoreEnd();
    }


    /**
     * 选中文件
     */
    public void setResultFinish(DiscoFileInfo discoFileInfo) {
        // A null item is ignored; otherwise the host activity returns RESULT_OK with the file
        // under PARAM_FILE_INFO and closes, which needs the fragment to still be attached.
        if (null != discoFileInfo) {
            Intent mIntent = new Intent();
            mIntent.putExtra(PickWDActivity.PARAM_FILE_INFO, discoFileInfo);
            getActivity().setResult(Activity.RESULT_OK, mIntent);
            getActivity().finish();
        }
    }

}
