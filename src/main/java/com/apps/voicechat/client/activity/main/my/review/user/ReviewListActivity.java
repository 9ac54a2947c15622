/*
 * Lists pending user-info reviews ten at a time, requesting reviewStatus 1 from the server.
 * Pull-to-refresh, load-more and onCreate all go through getProductInfoList, which shares
 * mIsLoading, mListCall and mCurrentPageNum with its callbacks so that only one list request runs
 * at a time. A refresh cancels the running request before starting over at page 0. Tapping one of
 * the three buttons on a row sends a status update through excuteUpdateReviewStatusInfo and
 * removes that row once the server replies. Tapping the head icon plays the row's content through
 * ExoPlayerManager. Each update also increments the ReviewCount counter that refreshTimes shows in
 * the title bar.
 */
package com.apps.voicechat.client.activity.main.my.review.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.my.review.product.ReviewCount;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ReviewInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.play.ExoPlayerManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewListActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ReviewInfoAdapter mQuickAdapter;

    /**
     * Page counter passed to RecyclerViewUtil.setAdapterData; 0 marks the first page and also
     * makes the request use offset 0. It is reset to 0 on refresh and advanced after each parsed
     * response.
     */
    private int mCurrentPageNum = 0;
    /**
     * True from just before enqueue until a callback of a call that was not cancelled runs; while
     * true, getProductInfoList refuses to start another request.
     */
    private boolean mIsLoading = false;
    /**
     * The latest list call, kept so a refresh can cancel it.
     */
    private Call<AppBean<AppData>> mListCall;
    private TextView tv_right;

    public static void startActivity(Activity activity) {
        Intent mIntent = new Intent(activity,ReviewListActivity.class);
        activity.startActivity(mIntent);
    }

    /**
     * Called from onCreate and before every list request, so the count picks up updates made since
     * the last load.
     */
    public void refreshTimes(){
        tv_right.setText("今日审核"+ReviewCount.getReviewProductOneTimes());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_data);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("用户信息修改审核");

        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        refreshTimes();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                mCurrentPageNum = 0;
                // The flag must be cleared here, or the getProductInfoList call below would see a
                // request in flight and return. Callbacks of the cancelled call return early, so
                // they cannot clear the flag or the spinner for the new request.
                if (mIsLoading && mListCall != null) {
                    mListCall.cancel();
                    mIsLoading = false;
                }
                getProductInfoList(mCurrentPageNum);
            }
        });

        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, this);
        mQuickAdapter = new ReviewInfoAdapter(this);
        mQuickAdapter.setEnableLoadMore(true);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReviewInfo item = mQuickAdapter.getItem(position);
                if(item == null) {
                   return;
                }
            }
        });

        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ReviewInfo item = mQuickAdapter.getItem(position);
                if(item == null) {
                    return;
                }
                if (view.getId() == R.id.button1) {
                    // Each button sends its own status value for the row's reviewId; the row
                    // leaves the list only after the server accepts it.
                    excuteUpdateReviewStatusInfo(item.getReviewId(),2);
                } else if(view.getId() == R.id.button2) {
                    excuteUpdateReviewStatusInfo(item.getReviewId(),4);
                } else if(view.getId() == R.id.button3) {
                    excuteUpdateReviewStatusInfo(item.getReviewId(),6);
                } else if(view.getId() == R.id.item_head_icon) {
                    // Only type 20 rows register this icon for clicks, so this plays their
                    // reviewContent.
                    startPlayVoiceSign(item.getReviewContent());
                }
            }
        });

        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more requests the next page; mCurrentPageNum was advanced after the last one.
                getProductInfoList(mCurrentPageNum);
            }
        }, mRecyclerView);
        getProductInfoList(mCurrentPageNum);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.tv_back) {
            finish();
        }
    }

    /**
     * start is called even when voiceUrl is empty; in that case no new source is prepared first.
     */
    private void startPlayVoiceSign(String voiceUrl) {
        HttpProxyCacheServer proxy = VoiceChatApplication.getProxy();
        if (!TextUtils.isEmpty(voiceUrl)) {
            proxy.isCached(voiceUrl);
            ExoPlayerManager.getInstance().prepare(voiceUrl);
        }
        ExoPlayerManager.getInstance().start();
    }
    private void getProductInfoList(int pageNum) {
        refreshTimes();
        // Returns with a network-error toast both when offline and when a list request is already
        // in flight.
        if(!PhoneManager.getInstance().checkNetworkEnable() || mIsLoading) {
            ToastUtil.showNetError();
            return;
        }
        OKHttpManager httpManager = OKHttpManager.getInstance();

        JSONObject requstParamJson = httpManager.buildRequstParamJson();
        try {
            requstParamJson.put("reviewStatus", 1);
            // pageIndex is an offset, not a page number: later pages start after the rows still
            // listed, since reviewed rows leave the pending set.
            requstParamJson.put("pageIndex", pageNum == 0 ? 0 : mQuickAdapter.getData().size());
            requstParamJson.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameters are encrypted and then wrapped in a form body for the API call.
        JSONObject encrptObj = RequRespUtil.encryptReqJson(requstParamJson);

        mIsLoading = true;
        Call<AppBean<AppData>> reviewInfoListByStatus = httpManager.getAppActionsApi().getReviewInfoListByStatus(
                httpManager.buildRequestFormBody(encrptObj.toString()));
        if(reviewInfoListByStatus == null) {
            return;
        }
        // Stored so onRefresh can cancel this call.
        mListCall = reviewInfoListByStatus;
        reviewInfoListByStatus.enqueue(new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // A cancelled call leaves the spinner and flag alone, because a refresh has
                // already reset them and may have a newer request running.
                if (call.isCanceled()) {
                    return;
                }
                // The spinner and flag are reset before the success checks, so an error response
                // still allows the next refresh or load-more.
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean<AppData> body = response.body();
                if (body == null) {
                    return;
                }
                // Only a retCode of "0000" with data is parsed: the response is decrypted, its
                // "reviewList" field is extracted, and Gson turns it into ReviewInfo objects.
                if("0000".equals(body.retCode) && body.data != null) {
                    AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(body.data, true);
                    LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);

                    String moreListJson = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "reviewList");
                    Type type = new TypeToken<List<ReviewInfo>>() {}.getType();
                    List<ReviewInfo> mInfoList = new Gson().fromJson(moreListJson, type);
                    LogUtils.e(TAG, "0 musicInfoList size=" + mInfoList.size());
                    // Receives the page number from before the increment. The first load passes 0
                    // and leaves the counter at 1; the next load-more passes 1.
                    RecyclerViewUtil.setAdapterData(mInfoList, mCurrentPageNum, mQuickAdapter);
                    mCurrentPageNum++;
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // Same reset as in onResponse, so a network failure does not block later loads.
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;
            }
        });
    }
    /**
     * Sends the new status for one review. The counter goes up before the request is sent,
     * whatever the server answers.
     */
    private  void excuteUpdateReviewStatusInfo(int id,int status) {
        //更新用户信息
        ReviewCount.addReviewProductOneTime();
        OKHttpManager httpManager = OKHttpManager.getInstance();
        JSONObject requstParamJson = httpManager.buildRequstParamJson();
        try {
            requstParamJson.put("reviewId",id);
            requstParamJson.put("reviewStatus",status);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> listener = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean<AppData> body = response.body();
                if("0000".equals(body.retCode)) {
                    ToastUtil.show("成功");
                    // The row is looked up by reviewId, since the list may have changed before the
                    // response arrives.
                    List<ReviewInfo> data = mQuickAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getReviewId() == id) {
                            // Removes only the first matching row and stops, so list indices after
                            // it are not walked while shifted.
                            mQuickAdapter.remove(i);
                            break;
                        }
                    }
                } else {
                    ToastUtil.showError(body.retMsg,"error");
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // Failures only show a toast; the row stays in the list.
                ToastUtil.show("网络出错" + t.toString());
            }
        };
        JSONObject encrptObj = RequRespUtil.encryptReqJson(requstParamJson);

        Call<AppBean<AppData>>  registerCall = httpManager.getAppActionsApi().updateReviewInfoStatusId(
                httpManager.buildRequestFormBody(encrptObj.toString()));
        // The request is only enqueued when the API returned a call.
        if (registerCall != null) {
            registerCall.enqueue(listener);
        }
    }

}
