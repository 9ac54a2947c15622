/*
 * Shows products awaiting review in a paged list and lets a reviewer approve, reject or delete
 * each one. onCreate wires the pull-to-refresh, load-more and click listeners. getProductInfoList
 * then fetches pages through an encrypted request and fills the adapter. mIsLoading, mListCall and
 * mCurrentPageNum are shared between the refresh listener and the response callbacks.
 * excuteUpdateProductStatusInfo bumps the daily ReviewCount tally, posts the new status and drops
 * the row when the reply comes back. refreshTimes shows that tally in the title bar and runs on
 * create and on every page request.
 */
package com.apps.voicechat.client.activity.main.my.review.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.product.ProductMultipleQuickAdapter;
import com.apps.voicechat.client.activity.main.my.review.user.ReviewUserActivity;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.ProductManager;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 待审核作品列表页
 */
public class ReviewProductListActivity extends BaseSwipeBackActivity implements View.OnClickListener{

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProductMultipleQuickAdapter mQuickAdapter;
    private TextView tv_right;

    /**
     * Product handed in through the intent extra; when set, it seeds the list and the first fetch
     * in onCreate is skipped.
     */
    private ProductUserInfo mProductUserInfo;
    /**
     * Zero means the next successful reply replaces the list; any other value means it appends.
     */
    private int mCurrentPageNum = 0;
    /**
     * Set just before a list request is built; cleared when its callback finishes, or by the
     * refresh listener when it cancels the request.
     */
    private boolean mIsLoading = false;
    /**
     * Latest list request, kept so that pull-to-refresh can cancel it while it is still running.
     */
    private Call<AppBean<AppData>> mListCall;

    /**
     * Passes the product as the parcelable extra "productInfo", which onCreate reads back under
     * the same key.
     */
    public static void startActivity(Activity context, ProductUserInfo productUserInfo) {
        Intent intent = new Intent(context, ReviewProductListActivity.class);
        intent.putExtra("productInfo", productUserInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_data);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("作品审核");
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        // Must come after tv_right is looked up on the line above, since refreshTimes writes into
        // it.
        refreshTimes();

        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            mProductUserInfo = bundle.getParcelable("productInfo");
        }

        mRecyclerView = findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, this);

        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");

                // Refresh restarts from the first page. A request still running is cancelled and
                // mIsLoading cleared; otherwise the busy check in getProductInfoList would reject
                // this new request. The cancelled call's callbacks return early, so its stale rows
                // never reach the list.
                mCurrentPageNum = 0;
                if (mIsLoading && mListCall != null) {
                    mListCall.cancel();
                    mIsLoading = false;
                }
                getProductInfoList(mCurrentPageNum);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        List<ProductUserInfo> productUserInfoList = new ArrayList<>();
        if (mProductUserInfo != null) {
            productUserInfoList.add(mProductUserInfo);
        }
        mQuickAdapter = new ProductMultipleQuickAdapter(this, productUserInfoList);
        mQuickAdapter.setShowMode(4);
        mQuickAdapter.setEnableLoadMore(true);
        mRecyclerView.setAdapter(mQuickAdapter);

        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the row body opens the product through ProductManager, the same screen
                // the cover and play icon open.
                ProductUserInfo productUserInfo = mQuickAdapter.getItem(position);

                if (productUserInfo != null) {
                    ProductManager.getInstance().startActivity(ReviewProductListActivity.this, productUserInfo);
                }
            }
        });

        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productUserInfo = mQuickAdapter.getItem(position);
                LogUtils.e(TAG, productUserInfo.getProductType() + "onItemChildClick() position="+position);

                if (view != null) {

                    // Dispatches on the tapped child view. Avatar or name fetches the user and
                    // opens the review-user page. Cover, play icon or counters open the product.
                    // button1, button2 and button3 send status 2, 3 and 5.
                    if (view.getId() == R.id.iv_img || view.getId() == R.id.tv_user_name) {
                        //查看用户的个人信息页
                        UserNetController.getInstance().excuteGetUserInfoById(productUserInfo.getProductUserId(), new UserNetController.UserNetListener() {
                            @Override
                            public void onGetUserInfoSuccess(UserInfo userInfo, int index) {
                                ReviewUserActivity.startActivity(ReviewProductListActivity.this, userInfo);
                            }
                            // A failed user lookup is ignored, so the tap has no visible effect.
                            @Override
                            public void onGetUserInfoError(String errorInfo) {
                            }
                        });
                    } else if (view.getId() == R.id.iv_product_bg || view.getId() == R.id.iv_play_icon
                            || view.getId() == R.id.tv_read_times || view.getId() == R.id.tv_replay_times) {
                        //试听作品,进入播放页面
                        ProductManager.getInstance().startActivity(ReviewProductListActivity.this, productUserInfo);
                    } else if (view.getId() == R.id.button1) {
                        //审核通过
                        excuteUpdateProductStatusInfo(productUserInfo.getProductId(), 2, productUserInfo.getProductType(), null);
                    } else if (view.getId() == R.id.button2) {
                        //审核不通过
                        excuteUpdateProductStatusInfo(productUserInfo.getProductId(), 3, productUserInfo.getProductType(), null);
                    } else if (view.getId() == R.id.button3) {
                        //删除
                        excuteUpdateProductStatusInfo(productUserInfo.getProductId(), 5, productUserInfo.getProductType(), null);
                    }
                }
            }
        });

        //加载更多
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            // Raised by the adapter when the list is scrolled to its end. getProductInfoList only
            // checks whether the page number is zero.
            @Override
            public void onLoadMoreRequested() {

                //点击加载更多触发
                getProductInfoList(mCurrentPageNum);
            }
        }, mRecyclerView);

        // With a product passed in, the list first holds only that product. A refresh or load-more
        // would still send offset 0 and replace it, because mCurrentPageNum stays 0.
        if (mProductUserInfo == null) {
            mRefreshLayout.setRefreshing(true);
            getProductInfoList(mCurrentPageNum);
        }
    }

    /**
     * Shows the stored count for today. It is not refreshed after a status update, so the number
     * catches up on the next list request.
     */
    public void refreshTimes() {
        tv_right.setText("今日审核" + ReviewCount.getReviewProductOneTimes());
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_back) {
            finish();
        }
    }

    /**
     * Requests one page of status-1 products and lets the callback fill or extend the adapter.
     */
    private void getProductInfoList(int pageNum) {
        refreshTimes();
        // 获取待审核作品列表
        if (!PhoneManager.getInstance().checkNetworkEnable() || mIsLoading) {
            ToastUtil.showNetError();
            mQuickAdapter.loadMoreFail();
            return;
        }

        // pageIndex is a row offset, not a page number; later pages send the number of rows still listed.
        int pageSize = 10;
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonBody = okHttpManager.buildRequstParamJson();
        try {
            jsonBody.put("productStatus", 1);
            // Worked example: after two full pages, removing three rows leaves 17 rows, so the
            // next request sends pageIndex 17 and pageSize 10. Removed rows therefore do not cause
            // the following rows to be skipped.
            jsonBody.put("pageIndex", pageNum == 0 ? 0 : mQuickAdapter.getData().size());
            jsonBody.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final JSONObject jsonBodyME = RequRespUtil.encryptReqJson(jsonBody);

        // Marked busy before the call is built, so a load-more fired in the meantime is stopped by
        // the check above.
        mIsLoading = true;
        Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi().reviewGetProductListByStatus(okHttpManager.buildRequestFormBody(jsonBodyME.toString()));
        if (call == null) {
            return;
        }
        Callback callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // A cancelled request touches neither the UI nor the flags; the refresh listener
                // has already cleared mIsLoading.
                if (call.isCanceled()) {
                    return;
                }
                // Any non-cancelled reply stops the refresh spinner, whether or not it carries
                // data.
                mRefreshLayout.setRefreshing(false);
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code="+response.code()+response.errorBody());
                    mQuickAdapter.loadMoreFail();
                    mIsLoading = false;
                    return;
                }
                AppBean appReps = response.body();
                if (appReps == null) {
                    mQuickAdapter.loadMoreFail();
                    mIsLoading = false;
                    return;
                }

                //请求成功
                if ("0000".equals(appReps.retCode) && appReps.data != null) {
                    AppData appData = (AppData)appReps.data;
                    // The reply payload is decrypted first; the "productList" array is then taken
                    // from the resulting JSON text and parsed with Gson.
                    AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appData, true);

                    LogUtils.e(TAG, "app_service_resp_de="+appDataDe.app_service_resp_de);
                    String datajsonStr = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "productList");
                    Gson gson = new Gson();
                    List<ProductUserInfo> musicInfoList = gson.fromJson(datajsonStr, new TypeToken<List<ProductUserInfo>>() {}.getType());
                    LogUtils.e(TAG, "0 musicInfoList size="+(musicInfoList == null ? 0 : musicInfoList.size()));

                    if (musicInfoList != null && musicInfoList.size() > 0) {
                        LogUtils.e(TAG, "1 musicInfoList size="+musicInfoList.size());
                        // This loop only logs the item types and does not change the list.
                        for (ProductUserInfo productUserInfo: musicInfoList) {
                            int itemType = productUserInfo.getItemType();
                            LogUtils.e(TAG, "itemType="+itemType);
                        }

                        // The first page replaces whatever is shown, including a product passed
                        // in, while later pages append.
                        if (mCurrentPageNum == 0) {
                            mQuickAdapter.replaceData(musicInfoList);
                        } else {
                            mQuickAdapter.addData(musicInfoList);
                        }

                        // A short page means the server has run out. For example, 7 rows ends
                        // load-more for good, while exactly 10 rows allows another request.
                        if (musicInfoList.size() < pageSize) {
                            mQuickAdapter.loadMoreEnd();
                        } else {
                            mQuickAdapter.loadMoreComplete();
                        }
                    } else {
                        // An empty first page shows the no-data layout. An empty later page leaves
                        // load-more enabled instead of ending it.
                        if (mCurrentPageNum == 0) {
                            mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
                        } else {
                            mQuickAdapter.loadMoreComplete();
                        }
                    }
                    // Advances after every "0000" reply with data, even an empty one, so the
                    // counter only separates the first request from later ones.
                    mCurrentPageNum++;
                } else {
                    // A server-side error or missing data marks load-more failed and leaves the
                    // page number unchanged so that a retry asks again.
                    mQuickAdapter.loadMoreFail();
                }

                mIsLoading = false;
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // Same cancellation rule as onResponse; otherwise the spinner stops and load-more
                // is marked failed.
                if (call.isCanceled()) {
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                mQuickAdapter.loadMoreFail();
                mIsLoading = false;
            }
        };

        // Stored before enqueueing so the refresh listener can cancel this call.
        mListCall = call;
        call.enqueue(callback);
    }

    //productStatus = 2/3/5
    private void excuteUpdateProductStatusInfo(final int productId, final int toStatus, final int productType, String remark) {
        // The tally rises before the request is sent, so it counts attempts, including those that
        // later fail or are never sent.
        ReviewCount.addReviewProductOneTime();
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonBody = okHttpManager.buildRequstParamJson();
        try {
            jsonBody.put("productId", productId);
            jsonBody.put("productType", productType);
            jsonBody.put("productStatus", toStatus);
            // Every caller here passes null, so productOther1 is currently never included.
            if (!TextUtils.isEmpty(remark)) {
                jsonBody.put("productOther1", remark);
            }
            // The same fixed editor text goes with every status change, approval and deletion
            // included.
            jsonBody.put("productEditorRecommends", "此作品有问题，无法审核通过");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // On an HTTP error only a log line is written, and the row stays in the list.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code="+response.code()+response.errorBody());
                    return;
                }
                AppBean appReps = response.body();
                //请求成功
                if ("0000".equals(appReps.retCode)) {
                    // Picks the success toast by the status that was sent: 5 for delete, 3 for
                    // rejected, 2 for approved.
                    if (toStatus == 5) {
                        ToastUtil.show("删除成功");
                    } else if (toStatus == 3) {
                        ToastUtil.show("更新未过成功");
                    } else if (toStatus == 2) {
                        ToastUtil.show("更新成功，请打分");
                    }
                } else {
                    // Shows the server's retMsg, with "error" passed as the second argument.
                    ToastUtil.showError(appReps.retMsg, "error");
                }
                // The row is removed for any successful HTTP reply, even when retCode is not
                // "0000". It is looked up by productId, since the list may have changed before the
                // response arrives.
                List<ProductUserInfo> data = mQuickAdapter.getData();
                // Only the first row with a matching id is removed.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getProductId() == productId) {
                        mQuickAdapter.remove(i);
                        break;
                    }
                }
            }
            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // On a network failure the row stays, so the reviewer can tap the button again.
                ToastUtil.show("网络出错" + t.toString());
            }
        };

        // The status update uses the same encryption and form-body wrapping as the list request.
        final JSONObject jsonBodyME = RequRespUtil.encryptReqJson(jsonBody);
        Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi().reviewUpdateProductStatus(okHttpManager.buildRequestFormBody(jsonBodyME.toString()));
        // If no call is built, nothing is sent, though the daily tally has already been raised.
        if (call != null) {
            call.enqueue(callback);
        }
    }
}
