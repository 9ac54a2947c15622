/*
 * Shows a paged, pull-to-refresh list of products fetched from the server, with per-row actions
 * for opening users or products, liking, playing a voice clip and, with permission 1, opening
 * review screens. Lazy load, a swipe refresh and a TimeLineEvent each set mLoadingPageNum to 0 and
 * call getProductInfoList; the adapter's load-more callback calls it with the current counter.
 * getProductInfoList sends an encrypted request at offset mLoadingPageNum * 10, decodes the reply,
 * passes the list through ad insertion and then to the adapter, and only then advances the
 * counter. Voice playback goes through the shared ExoPlayerManager, and lastPlayView and
 * lastPlayUrl keep the play buttons in step with its state events. The fragment is registered on
 * EventBus in initView and unregistered in onDestroy.
 */
package com.apps.voicechat.client.activity.main.line;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.product.ProductMultipleQuickAdapter;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.activity.main.my.review.product.ReviewProductListActivity;
import com.apps.voicechat.client.activity.main.my.review.user.ReviewUserActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.ad.AdsMangers;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.bean.event.TimeLineEvent;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.ProductManager;
import com.apps.voicechat.client.manager.net.PraiseNetController;
import com.apps.voicechat.client.manager.net.UserNetController;
import com.apps.voicechat.client.manager.play.ExoPlayerManager;
import com.apps.voicechat.client.manager.play.PlayStatus;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeLineFragment  extends BaseFragment implements View.OnClickListener {
    public RecyclerView mRecyclerView;
    private ProductMultipleQuickAdapter mQuickAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Zero-based page counter; the request offset is this value times 10. It is set to 0 before
     * reloads and incremented only after a non-empty page has been handed to the adapter.
     */
    private int mLoadingPageNum;

    /**
     * Sent as "productType" in every request; initView replaces it with the "productType" fragment
     * argument when arguments exist, keeping 2 as the default.
     */
    private  int mProductType = 2;

    /**
     * Button and URL from the most recent playVoiceSign call, used to tell a tap on the same
     * button (toggle) from a tap on another row (switch) and to clear the button when playback
     * ends.
     */
    private View lastPlayView;
    private String lastPlayUrl;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_view_back:
                break;
            case R.id.top_view_right_text:
                break;
        }
    }

    @Override
    public void initView(View view) {
        // The guard avoids registering twice if initView runs again for the same fragment, because
        // EventBus rejects a second registration of the same subscriber.
        if(!EventBus.getDefault().isRegistered(this) ){
            EventBus.getDefault().register(this);
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);

        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        List<ProductUserInfo> stringList = new ArrayList<>();
        mQuickAdapter = new ProductMultipleQuickAdapter(getActivity(),stringList);
        // Each load-more request calls getProductInfoList with the current mLoadingPageNum, which
        // already points at the next page after a successful load.
        mQuickAdapter.setEnableLoadMore(true);

        setAdaterListeners(mQuickAdapter,mRecyclerView);

        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getProductInfoList();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Resetting to 0 makes the request start at offset 0 and passes page 0 to
                        // RecyclerViewUtil.setAdapterData.
                        mLoadingPageNum = 0;
                        getProductInfoList();
                        // onResponse clears the spinner only after it gets a non-null body, so
                        // error paths and a missing network leave it spinning; this 9-second timer
                        // clears it in those cases and shows a refresh-failed toast.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mSwipeRefreshLayout.isRefreshing()) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    ToastUtil.show("刷新失败");
                                }
                            }
                        }, 9 * 1000);
                    }
                });
        if(getArguments() != null){
            mProductType = getArguments().getInt("productType",2);
        }
    }

    private void setAdaterListeners(ProductMultipleQuickAdapter adapter, final RecyclerView recyclerViewAtvDetails) {
        recyclerViewAtvDetails.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final ProductUserInfo productInfo = mQuickAdapter.getItem(position);
                LogUtils.e(TAG, productInfo.getProductType() + "onItemChildClick() position=" + position);
                if (view != null) {
                    // The avatar or the user name opens the user's detail page; the cover, play
                    // icon and read or replay counters open the product through ProductManager.
                    if (view.getId() == R.id.iv_img || view.getId() == R.id.tv_user_name) {
                        UserDetailActivity.startActivity(getActivity(),productInfo.getProductUserName(),productInfo.getProductUserId());
                    } else if (view.getId() == R.id.iv_product_bg || view.getId() == R.id.iv_play_icon
                            || view.getId() == R.id.tv_read_times || view.getId() == R.id.tv_replay_times) {
                        ProductManager.getInstance().startActivity(getActivity(), productInfo);
                    } else if (view.getId() == R.id.tv_praise_times) {
                        // The selected state marks a row as already liked, so only the first tap
                        // counts: a count of 5 becomes 6 on screen, the item is flagged liked, the
                        // praise is sent to the server and a like message goes to the owner's
                        // chat. Later taps do nothing.
                        if (!view.isSelected()) {
                            if (view instanceof TextView) {
                                TextView viewById = (TextView) view;
                                productInfo.setProductPraiseTimes(productInfo.getProductPraiseTimes() + 1);
                                viewById.setText(productInfo.getProductPraiseTimes() + "");
                            }
                            view.setSelected(true);
                            productInfo.setLiked(true);
                            PraiseNetController.getInstance().excuteProductPraise(productInfo.getProductId(),true,productInfo.getProductUserId());
                            ProductManager.getInstance().sendProductContentToChat(productInfo,"点赞：我点赞了你的作品");

                        }
                    } else if (view.getId() == R.id.button_start) {
                        // Only the first file URL is played; a row with a null or empty URL list
                        // does nothing.
                        final List<String> productFileUrls = productInfo.getProductFileUrls();
                        if (productFileUrls != null && productFileUrls.size() > 0) {
                            final String audioUrl = productInfo.getProductFileUrls().get(0);
                            playVoiceSign(view, audioUrl);
                        }
                    }
                    
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.e(TAG, "onItemClick() position=" + position);
                ProductUserInfo productInfo = (ProductUserInfo) adapter.getItem(position);
                if(productInfo != null){
                    ProductManager.getInstance().startActivity(getActivity(),productInfo);
                }
            }
        });

        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productInfo = mQuickAdapter.getItem(position);
                // Both long-click handlers act only when AppAcountCache.hasThePermission(1) is
                // true, but they always return true, so the long press is consumed either way.
                if (AppAcountCache.hasThePermission(1)) {
                    if (view != null && (view.getId() == R.id.iv_img || view.getId() == R.id.tv_user_name)) {
                        // The full UserInfo is fetched before the review screen opens; on error
                        // nothing happens.
                        UserNetController.getInstance().excuteGetUserInfoById(productInfo.getProductUserId(), new UserNetController.UserNetListener() {
                            @Override
                            public void onGetUserInfoSuccess(UserInfo userInfo, int totalView) {
                                ReviewUserActivity.startActivity(getActivity(), userInfo);
                            }

                            @Override
                            public void onGetUserInfoError(String errInfo) {

                            }
                        });
                    }
                }
                return true;
            }
        });

        // Final copy of the adapter parameter so the anonymous listener below can reach it.
        final ProductMultipleQuickAdapter finalAdapter = adapter;
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productInfo = finalAdapter.getItem(position);
                if (AppAcountCache.hasThePermission(1)) {
                    ReviewProductListActivity.startActivity(getActivity(), productInfo);
                }
                return true;
            }
        });
    }

    /**
     * Three cases: with no earlier play, select the button, prepare the URL if it is non-empty and
     * start; a second tap on the same button flips its selection and stops if playing, otherwise
     * prepares and starts again; a tap on another button deselects the old one, selects the new
     * one and plays its URL. Each case then records the button and URL.
     */
    private void playVoiceSign(View view, String audioUrl) {
        if(lastPlayView != null && !TextUtils.isEmpty(lastPlayUrl)){
            if(lastPlayView == view){
                lastPlayView.setSelected(!lastPlayView.isSelected());
                if(ExoPlayerManager.getInstance().isPlaying()){
                    ExoPlayerManager.getInstance().stop();
                }else{
                    ExoPlayerManager.getInstance().prepare(audioUrl);
                    ExoPlayerManager.getInstance().start();
                }
            }else{
                lastPlayView.setSelected(false);
                view.setSelected(true);
                ExoPlayerManager.getInstance().prepare(audioUrl);
                ExoPlayerManager.getInstance().start();
            }
        }else{
            view.setSelected(true);
            if(!TextUtils.isEmpty(audioUrl)){
                ExoPlayerManager.getInstance().prepare(audioUrl);
            }
            ExoPlayerManager.getInstance().start();
        }
        lastPlayView = view;
        lastPlayUrl = audioUrl;
    }

    /**
     * When the player reports FREE the last button is deselected but still recorded, so a later
     * tap on it takes the same-button branch: its selection flips back to true and, since nothing
     * plays, the clip is prepared and started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExoPlayerPlayEvent(ExoPlayerManager.ExoPlayerPlayEvent event) {
        if(event != null ){
            if(event.playbackState == PlayStatus.FREE){
                if(lastPlayView != null){
                    lastPlayView.setSelected(false);
                }
            }
        }
    }


    @Override
    public void onLazyLoad() {
        // Each lazy load starts again from the first page.
        mLoadingPageNum = 0;
        LogUtils.e(TAG, "onLazyLoad()");
        getProductInfoList();
    }


    private void getProductInfoList() {
        LogUtils.e(TAG, "getProductInfoList(1)");
        // With no network the load-more is marked failed at once; a running refresh spinner is
        // left for the 9-second timer in initView.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mQuickAdapter.loadMoreFail();
            return;
        }
        LogUtils.e(TAG, "getProductInfoList(2)");

        //准备请求参数
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            // pageIndex is an item offset, not a page number: with mLoadingPageNum 2 it is 20, and
            // pageSize asks for 10 items.
            jsonObject.put("productType",mProductType);
            jsonObject.put("productTypes",46);
            jsonObject.put("pageIndex", mLoadingPageNum * 10);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole parameter object is encrypted by RequRespUtil and sent as the form body of
        // getProductByType.
        JSONObject encrytJsonObject = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> appBeanCall = okHttpManager.getAppActionsApi().getProductByType(okHttpManager.buildRequestFormBody(encrytJsonObject.toString()));
        // If the API returns no Call, nothing is sent and the adapter's load-more state is left as
        // it is.
        if (appBeanCall != null) {
            appBeanCall.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        ToastUtil.showNetError();
                        mQuickAdapter.loadMoreFail();
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> responseappBean = response.body();
                    if (responseappBean == null) {
                        mQuickAdapter.loadMoreFail();
                        return;
                    }
                    // The spinner is cleared here for any non-null body, whether the result code
                    // is a success or not.
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Only retCode "0000" with data counts as success; the data is decoded by
                    // excuteRepsAppBean, then the "productList" field is pulled out of the decoded
                    // text.
                    if ("0000".equals(responseappBean.retCode) && responseappBean.data != null) {
                        AppData appData = responseappBean.data;
                        AppDataDe appData2 = RequRespUtil.excuteRepsAppBean(appData, true);
                        //使用FastJson解析JsonArray字符串
                        String musicInfoJson = JsonParserManager.getContentFromJson(appData2.app_service_resp_de, "productList");
                        LogUtils.e(TAG, "1getProductInfoList() musicInfoJson=" + musicInfoJson);
                        List<ProductUserInfo> productUserInfos = JSON.parseArray(musicInfoJson, ProductUserInfo.class);
                        // An empty or unparsable productList ends load-more, clears the list on a
                        // reload from offset 0, and does not advance paging.
                        if(productUserInfos != null && productUserInfos.size() > 0){
                            // The page counter moves forward only inside this callback, after the
                            // list with any ads has reached the adapter, so the next load-more
                            // asks for the following offset.
                            AdsMangers.checkFetchAddRecyclerViewADForProduct(getActivity(), productUserInfos, new AdsMangers.CheckFetchAddRecyclerViewAdListener<ProductUserInfo>() {
                                @Override
                                public void onAddAdFinish(List<ProductUserInfo> productUserInfos) {
                                    RecyclerViewUtil.setAdapterData(productUserInfos, mLoadingPageNum, mQuickAdapter);
                                    mLoadingPageNum++;
                                }
                            });
                        } else {
                            if (mLoadingPageNum == 0) {
                                mQuickAdapter.setNewData(new ArrayList<ProductUserInfo>());
                            }
                            mQuickAdapter.loadMoreEnd();
                        }
                    } else {
                        // A result code other than "0000", or missing data, marks the load-more as
                        // failed.
                        mQuickAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // Transport failures such as timeouts land here; they log the error and mark
                    // the load-more failed.
                    LogUtils.e(TAG, "getProductInfoList(2)onFailure t=" + t.toString());
                    mQuickAdapter.loadMoreFail();
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTimeLine(TimeLineEvent event) {
        LogUtils.e("ContactsView", "onRefreshTimeLine() =");
        // A TimeLineEvent posted anywhere reloads the list from page 0 on the main thread.
        if(event != null ){
            mLoadingPageNum = 0;
            getProductInfoList();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in initView so EventBus stops delivering play and timeline
        // events to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the recycler_view and swipeLayout views that initView looks up.
        return R.layout.fragment_time_line;
    }
}
