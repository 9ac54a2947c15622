/*
 * Shows one channel's articles as a paged list fetched from the server. initView reads the channel
 * position and code from the arguments, configures pull-to-refresh and the adapter's load-more,
 * and makes an item tap open RecordStep1Activity with that article. onLazyLoad, pull-to-refresh
 * and the adapter's load-more all call getArticleInfoList. That method posts an encrypted request
 * for ten rows starting at mLoadingPageNum * 10 and hands the decoded rows to
 * RecyclerViewUtil.setAdapterData. mLoadingPageNum and isGetingFromNet are the paging state these
 * paths share: the refresh paths reset the page to 0, and each non-empty response advances it.
 */
package com.apps.voicechat.client.activity.main.line.article;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.publish.recite.RecordStep1Activity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ArticleInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 频道列表页
 */
public class ArticleSubFragment extends BaseFragment {
    private static final String TAG = "ArticleSubFragment";
    //传输参数
    public static final String PARAM_CHANNEL_POSITION = "PARAM_CHANNEL_POSITION";
    public static final String PARAM_CHANNEL_CODE = "PARAM_CHANNEL_CODE";

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private ArticleAdapter mQuickAdapter;
    /**
     * Set to true while a request is outstanding. Only the adapter's load-more callback checks it.
     */
    private boolean isGetingFromNet = false;//是否正在从网络获取数据
    /**
     * Sent as articleType. initView replaces it with the argument, defaulting to 101 when the
     * argument is missing.
     */
    private int mChannelCode = 0;
    //页码
    private int mLoadingPageNum;

    @Override
    public void onLazyLoad() {
        // Resetting the page makes the first lazy load fetch rows 0 to 9.
        mLoadingPageNum = 0;
        getArticleInfoList(true);
        LogUtils.e(TAG, "onLazyLoad()=");
    }

    @Override
    public void initView(View view) {
        //设置频道索引值
        final int channelIndex = getArguments().getInt(PARAM_CHANNEL_POSITION, 0);
        view.setTag(channelIndex);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        /**
         * 刷新的属性变量定义和初始化
         */
        mRefreshLayout.setHeaderMaxDragRate(2);
        // The refresh layout's own footer load-more is off, so paging comes from the adapter's
        // load-more listener set below instead.
        mRefreshLayout.setEnableLoadMore(false);
        ClassicsHeader classicsHeader = view.findViewById(R.id.class_header);
        classicsHeader.setEnableLastTime(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again from the first page.
                mLoadingPageNum = 0;
                getArticleInfoList(false);
            }
        });
        //加载更多
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // This only closes the footer after a 2000 ms delay; no data is requested here.
                refreshLayout.finishLoadMore(2000);
            }
        });
        //设置频道编号
        mChannelCode = getArguments().getInt(PARAM_CHANNEL_CODE, 101);
        List<ArticleInfo> articleList = new ArrayList<>();
        mQuickAdapter = new ArticleAdapter(getActivity(),articleList );
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(true);
        //条目点击
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter.getItem returns null for a position outside the data, which is
                // why the result is checked.
                ArticleInfo article = mQuickAdapter.getItem(position);
                if (article != null) {
                    RecordStep1Activity.startActivity(getActivity(), article);
                }
            }
        });
        //条目内部点击
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ArticleInfo article = mQuickAdapter.getItem(position);
                AppAcountCache.hasThePermission(64);
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
        //底部向上滑动，到底后继续获取更多
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A load-more request that arrives while a fetch is running is dropped rather than
                // queued.
                if (!isGetingFromNet) {
                    getArticleInfoList(true);
                }
            }
        }, mRecyclerView);

        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layout);
        // The empty view appears whenever the data list is empty, including before the first
        // response arrives.
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
    }

    /**
     * 获取文章列表数据
     */
    private void getArticleInfoList(final boolean getMore) {
        // With no network the spinners stop and the busy flag is left unchanged.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            // Ends the refresh animation after 1000 ms and marks it as failed.
            mRefreshLayout.finishRefresh(1000, false);
            mQuickAdapter.loadMoreFail();
            return;
        }
        isGetingFromNet = true;
        OKHttpManager instance = OKHttpManager.getInstance();
        JSONObject reqJson = instance.buildRequstParamJson();
        try {
            reqJson.put("articleType", mChannelCode);//频道编号
            // pageIndex is a row offset, not a page number: page 2 sends 20 with pageSize 10,
            // which asks for rows 20 to 29.
            reqJson.put("pageIndex", mLoadingPageNum * 10);//起始条数
            reqJson.put("pageSize", 10);//每页条数
        } catch (JSONException e) {
            // The request is still sent, carrying whichever keys were put before the exception.
            e.printStackTrace();
        }
        JSONObject articleRepsJson = RequRespUtil.encryptReqJson(reqJson);
        Call<AppBean<AppData>> articleByType = instance.getAppActionsApi().getArticleByType(instance.buildRequestFormBody(articleRepsJson.toString()));
        if (articleByType != null) {
            articleByType.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // The flag is cleared before any early return, so a failed response does not
                    // block later load-more.
                    isGetingFromNet = false;
                    mRefreshLayout.finishRefresh();
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        mQuickAdapter.loadMoreFail();
                        return;
                    }
                    AppBean<AppData> body = response.body();
                    if (body == null) {
                        mQuickAdapter.loadMoreFail();
                        return;
                    }
                    // Only retCode "0000" with data is treated as success; other codes mark
                    // load-more failed.
                    if ("0000".equals(body.retCode) && body.data != null) {
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(body.data, true);
                        LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                        // The decrypted payload's articleList field is parsed by Gson into
                        // ArticleInfo objects, matching fields by name.
                        String contentFromJson = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "articleList");
                        Gson gson = new Gson();
                        List<ArticleInfo> articleInfoList = gson.fromJson(contentFromJson, new TypeToken<List<ArticleInfo>>() {}.getType());
                        // The page number advances only when rows arrive; an empty page ends
                        // load-more.
                        if (articleInfoList != null && articleInfoList.size() > 0) {
                            // setAdapterData receives the page number before it is incremented,
                            // for example 0 for the first page after a refresh.
                            RecyclerViewUtil.setAdapterData(articleInfoList, mLoadingPageNum, mQuickAdapter);
                            //获取成功后页码+1
                            mLoadingPageNum++;
                        } else {
                            // An empty or null list marks paging as finished, and the page number
                            // stays where it was.
                            mQuickAdapter.loadMoreEnd();
                        }
                    } else {
                        mQuickAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    isGetingFromNet = false;
                    // A network failure ends the refresh after 1 s, marked as failed, and leaves
                    // the page number unchanged.
                    mRefreshLayout.finishRefresh(1000, false);
                    mQuickAdapter.loadMoreFail();
                }
            });
        }
    }

    //刷新推荐
    private void showRecommendTop() {
        LogUtils.e(TAG, "showRecommendTop()   isUIVisible =" + isUIVisible());
        // Only a visible page scrolls to the top and calls autoRefresh. autoRefresh fires the
        // onRefresh listener, which reloads from page 0.
        if (isUIVisible()) {
            mRecyclerView.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_sub;
    }
}
