/*
 * Shows a paged list of products tied to a user id from the fragment arguments, requested ten at a
 * time from the getPaisedProductByUserId endpoint with product type 3. initView builds the
 * adapter, wires its load-more, click and long-click listeners and sends the first request. Each
 * later page comes from the adapter's load-more callback, and refreshData starts again from page
 * 0. Requests run asynchronously, and mLoadingPageNum is the state the request builder and the
 * response callback share: it sets the offset of the next request and advances only after a reply
 * with retCode "0000" and data has been handed to the adapter.
 */
package com.apps.voicechat.client.activity.main.my.homepage;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.product.ProductMultipleQuickAdapter;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.chat.chat.toshare.ProductToShareActivity;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.ProductManager;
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
 * 喜欢的产品
 */
public class ProductLikedFragment extends BaseFragment {

    private View mRootView;
    private RecyclerView mRecyclerView;
    private ProductMultipleQuickAdapter mQuickAdapter;

    /**
     * Count of pages delivered so far. The next request asks from item mLoadingPageNum * 10, so
     * after two pages it asks from item 20.
     */
    private int mLoadingPageNum = 0;
    private ScrollSetListener mScrollSetListener;

    /**
     * User whose products are requested, sent as "id". It stays 0 when the fragment has no
     * arguments.
     */
    private int mUserId;
    /**
     * Display mode handed to the adapter. The default of 1 applies only when arguments exist but
     * lack the key; with no arguments it stays 0.
     */
    private int mShowMode;

    public ProductLikedFragment() {
    }

    /**
     * Only this constructor stores a listener. The no-argument one leaves it null, so initView
     * skips the position callback.
     */
    public ProductLikedFragment(ScrollSetListener scrollSetListener) {
        mScrollSetListener = scrollSetListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_image;
    }


    @Override
    public void initView(View root) {
        mRootView = root;

        if (getArguments() != null) {
            mUserId = getArguments().getInt("id");
            mShowMode = getArguments().getInt("PRODUCT_ITEM_SHOW_MODE", 1);
        }

        // Passes the root view and the "position" argument to the listener.
        if (mScrollSetListener != null) {
            int getPosition = getArguments().getInt("position");
            mScrollSetListener.onSerCurrentView(root, getPosition);
        }

        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLineDividerScroll(mRecyclerView, getActivity());
        List<ProductUserInfo> productInfoList = new ArrayList<ProductUserInfo>();
        mQuickAdapter = new ProductMultipleQuickAdapter(getActivity(), productInfoList);
        // The show mode is set on the adapter before it is bound and before any items arrive.
        mQuickAdapter.setShowMode(mShowMode);
        mQuickAdapter.setEnableLoadMore(true);
        // Binding first is what lets setEmptyView further down inflate its layout into this
        // RecyclerView.
        mQuickAdapter.bindToRecyclerView(mRecyclerView);

        // When the list reaches its end, the adapter calls back here for the next page, using the
        // current mLoadingPageNum.
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getProductInfoList("more()");
            }
        }, mRecyclerView);

        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
        // Only taps on the product background or the play icon open the product; the image and
        // user-name branches do nothing.
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productInfo = mQuickAdapter.getItem(position);
                LogUtils.e(TAG, "onItemChildClick() position=" + position);
                if (view != null) {
                    if (view.getId() == R.id.iv_img) {
                    } else if (view.getId() == R.id.tv_user_name) {
                    } else if (view.getId() == R.id.iv_product_bg || view.getId() == R.id.iv_play_icon) {
                        ProductManager.getInstance().startActivity(getActivity(), productInfo);
                    }
                }
            }
        });
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productInfo = (ProductUserInfo) adapter.getItem(position);
                FragmentActivity activity = getActivity();
                // Inside ProductToShareActivity, a tap picks the product and hands its id and data
                // back to that activity instead of opening it.
                if (activity != null && activity instanceof ProductToShareActivity) {
                    ((ProductToShareActivity) activity).setProductInfoResultFinish(productInfo.getProductId(),
                            productInfo);
                    return;
                }
                if (productInfo != null) {
                    ProductManager.getInstance().startActivity(getActivity(), productInfo);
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

    @Override
    public void refreshData() {
        // Does nothing until initView has created the adapter.
        if (mQuickAdapter != null) {
            // Resetting to 0 makes the next request start at offset 0 and passes page 0 to
            // setAdapterData.
            mLoadingPageNum = 0;
            getProductInfoList("refreshData()");
        }
    }

    private void getProductInfoList(String requestFrom) {
        LogUtils.e(TAG, "ProductVideoFragment getProductInfoList() requestFrom=" + requestFrom);

        // With no connection it shows a toast, marks load-more as failed and sends nothing.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mQuickAdapter.loadMoreFail();
            return;
        }

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // entity
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("id", mUserId);
            // Type 3 and the user id select this list. pageIndex is an item offset, not a page
            // number: page 1 sends 10 and page 2 sends 20.
            jsonObject.put("productType", 3);
            jsonObject.put("pageIndex", mLoadingPageNum * 10);
            jsonObject.put("pageSize", 10);

        } catch (JSONException e1) {
            // A failed put is only printed. The request is still sent with the keys that were
            // added before it.
            e1.printStackTrace();
        }
        // ciphertext, sign
        JSONObject finalJsonObject = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getAppActionsApi()
                .getPaisedProductByUserId(okHttpManager.buildRequestFormBody(finalJsonObject.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // A non-2xx HTTP status shows a toast and marks load-more as failed, and the
                    // counter stays unchanged.
                    if (!response.isSuccessful()) {
                        ToastUtil.showNetError();
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        mQuickAdapter.loadMoreFail();
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    // A missing body returns without changing the counter or the load-more state.
                    if (appBean == null) {
                        return;
                    }
                    // Only retCode "0000" with non-null data counts as a page. Any other code
                    // falls through with no change.
                    if ("0000".equals(appBean.retCode)) {
                        if (appBean.data != null) {
                            // The payload is decoded first. Its "historyProductList" field is then
                            // parsed as a ProductUserInfo array.
                            AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, true);
                            LogUtils.e(TAG, "1getProductInfoList() appDataDe.app_service_resp_de=" + appDataDe.app_service_resp_de);
                            String musicInfoJson = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "historyProductList");
                            LogUtils.e(TAG, "1getProductInfoList() musicInfoJson=" + musicInfoJson);
                            // setAdapterData receives the page number before the increment. The
                            // first reply passes 0, and the next request then asks from offset 10.
                            RecyclerViewUtil.setAdapterData(JSON.parseArray(musicInfoJson, ProductUserInfo.class), mLoadingPageNum, mQuickAdapter);
                            mLoadingPageNum++;
                        }
                    }
                }

                // Transport failures show a toast and mark load-more failed.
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
