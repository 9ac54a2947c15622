/*
 * Shows a paged list of type 8 products, fetched ten at a time from getProductByType, and plays an
 * item in PlayVideoGsyActivity when it is tapped. initView builds the adapter, wires its
 * load-more, click and long-click listeners and sends the first request. The adapter's load-more
 * callback asks for each later page. The request builder and the asynchronous reply share
 * mLoadingPageNum, which sets the next offset and advances only after a page with retCode "0000"
 * and data has been handed to the adapter. Each other reply outcome calls loadMoreFail instead.
 */
package com.apps.voicechat.client.activity.main.my.homepage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.play.video.PlayVideoGsyActivity;
import com.apps.voicechat.client.activity.main.line.product.ProductMultipleQuickAdapter;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kakrot.tiktok.widget.ScrollSetListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 视频
 */
@Deprecated public class ProductVideoFragment extends BaseFragment {

    private View mRootView;
    private RecyclerView mRecyclerView;
    private ProductMultipleQuickAdapter mQuickAdapter;

    /**
     * Count of pages delivered so far. The next request asks from item mLoadingPageNum * 10, so
     * after one page it asks from item 10.
     */
    private int mLoadingPageNum = 0;
    private ScrollSetListener mScrollSetListener;

    /**
     * The no-argument constructor lets the system re-create the fragment; the listener is then null.
     */
    public ProductVideoFragment() {
    }

    /**
     * Takes the listener that receives the root view.
     */
    public ProductVideoFragment(ScrollSetListener scrollSetListener) {
        mScrollSetListener = scrollSetListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_image;
    }


    @Override
    public void initView(View root) {
        mRootView = root;

        // Passes the root view and the "position" argument to the listener. This runs only when
        // the listener constructor was used.
        if (mScrollSetListener != null) {
            int getPosition = getArguments().getInt("position");
            mScrollSetListener.onSerCurrentView(root, getPosition);
        }

        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLineDividerScroll(mRecyclerView, getActivity());
        List<ProductUserInfo> productInfoList = new ArrayList<ProductUserInfo>();
        mQuickAdapter = new ProductMultipleQuickAdapter(getActivity(), productInfoList);
        mQuickAdapter.setEnableLoadMore(true);
        // Binding before setEmptyView is what lets the empty layout be inflated into this
        // RecyclerView.
        mQuickAdapter.bindToRecyclerView(mRecyclerView);

        // When the list reaches its end, the adapter asks for the next page, using the current
        // mLoadingPageNum.
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getProductInfoList("more()");
            }
        }, mRecyclerView);

        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
        // The product background and the play icon are the only child views whose taps do
        // anything; the image and user-name branches are empty.
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productInfo = mQuickAdapter.getItem(position);
                LogUtils.e(TAG, "onItemChildClick() position=" + position);
                if (view != null) {
                    if (view.getId() == R.id.iv_img) {
                    } else if (view.getId() == R.id.tv_user_name) {
                    } else if (view.getId() == R.id.iv_product_bg || view.getId() == R.id.iv_play_icon) {
                        // only video products (type 8) are played here
                        if (productInfo.getProductType() == 8) {
                            PlayVideoGsyActivity.startActivity(getActivity(), productInfo);
                        }
                    }
                }
            }
        });
        // A row tap plays the item only when it is non-null and of type 8. Other types are
        // ignored.
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productInfo = (ProductUserInfo) adapter.getItem(position);
                if (productInfo != null) {
                    if (productInfo.getProductType() == 8) {
                        PlayVideoGsyActivity.startActivity(getActivity(), productInfo);
                    }
                }
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productInfo = mQuickAdapter.getItem(position);


                // Returning true marks the long press as handled.
                return true;
            }
        });


        // The first request uses page 0, offset 0.
        getProductInfoList("init");
    }

    /**
     * Fetches one page of 10 products of type 8. It has no refresh path, and with no network it
     * shows a toast and marks load-more failed.
     */
    private void getProductInfoList(String requestFrom) {
        LogUtils.e(TAG, "ProductVideoFragment getProductInfoList() requestFrom=" + requestFrom);

        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mQuickAdapter.loadMoreFail();
            return;
        }

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // entity
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            // Type 8 selects the list. pageIndex is an item offset: page 0 sends 0 and page 2
            // sends 20.
            jsonObject.put("productType", 8);
            jsonObject.put("pageIndex", mLoadingPageNum * 10);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            // A failed put is only printed. The request is still sent with the keys that were
            // added before it.
            e.printStackTrace();
        }
        // ciphertext, sign
        JSONObject finalJsonObject = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi()
                                                   .getProductByType(okHttpManager.buildRequestFormBody(finalJsonObject.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // HTTP errors show a toast. Any failed reply marks load-more failed, and
                    // the counter is unchanged.
                    if (!response.isSuccessful()) {
                        ToastUtil.showNetError();
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        mQuickAdapter.loadMoreFail();
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        mQuickAdapter.loadMoreFail();
                        return;
                    }
                    // Only "0000" with data counts as a page. A null data object or any other code
                    // takes one of the loadMoreFail branches below.
                    if ("0000".equals(appBean.retCode)) {
                        if (appBean.data != null) {
                            // The payload is decoded first. Its "productList" field is then parsed
                            // as a ProductUserInfo array.
                            AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, true);
                            String musicInfoJson = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "productList");
                            LogUtils.e(TAG, "1getProductInfoList() musicInfoJson=" + musicInfoJson);
                            // setAdapterData receives the page number before the increment. The
                            // first reply passes 0, and the next request then asks from offset 10.
                            RecyclerViewUtil.setAdapterData(JSON.parseArray(musicInfoJson, ProductUserInfo.class), mLoadingPageNum, mQuickAdapter);
                            mLoadingPageNum++;
                        } else {
                            mQuickAdapter.loadMoreFail();
                        }
                    } else {
                        mQuickAdapter.loadMoreFail();
                    }
                }

                // Failures show a toast and mark load-more failed.
                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    ToastUtil.showNetError();
                    mQuickAdapter.loadMoreFail();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The progress dialog held by BaseFragment is released before the base teardown runs.
        EaseDialogUtil.destoryDialog(mProgressDialog);
        super.onDestroy();
    }
}
