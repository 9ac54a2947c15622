/*
 * Shows a paged RecyclerView of one user's products of one type, fetched ten at a time from
 * getProductByType with load-more. mLoadingPageNum is shared by initView, load-more, refreshData
 * and the response callback, and it advances only after a page reaches the adapter. Taps open a
 * user page or a product, or return the product to ProductToShareActivity. The more button opens
 * HomePopWindow, and its choice comes back through onEditItemClick, which plays the item or
 * deletes it after confirmation and then posts a MyHomeDataEvent.
 */
package com.apps.voicechat.client.activity.main.my.homepage;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.line.product.ProductMultipleQuickAdapter;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.bean.event.MyHomeDataEvent;
import com.apps.voicechat.client.chat.chat.toshare.ProductToShareActivity;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.manager.ProductManager;
import com.apps.voicechat.client.manager.net.ProductController;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.EaseDialogUtil;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.apps.voicechat.client.view.editpop.HomePopData;
import com.apps.voicechat.client.view.editpop.HomePopWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kakrot.tiktok.widget.ScrollSetListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductImageFragment extends BaseFragment implements  HomePopWindow.HomePopWindowListener {

    /**
     * This is the next page to request. It starts at 0, is reset by refreshData, and is
     * incremented only after a successful page has been handed to the adapter.
     */
    private int mLoadingPageNum;
    private RecyclerView mRecyclerView;
    private ProductMultipleQuickAdapter mQuickAdapter;
    private View mRootView;
    /**
     * Read from the "id" argument and defaults to the logged-in user's id when that key is absent.
     */
    private int mUserId;
    private int mShowMode;
    /**
     * Defaults to 2 when the "productType" key is absent. It is sent with every request and copied
     * into the delete event.
     */
    private int mProductType;
    /**
     * Set only by the one-argument constructor; when it is null, initView skips reporting the root
     * view.
     */
    private ScrollSetListener mScrollSetListener;

    public ProductImageFragment() {
        mLoadingPageNum=0;
    }

    public ProductImageFragment(ScrollSetListener listener) {
        mLoadingPageNum=0;
        mScrollSetListener=listener;
    }

    @Override
    public void initView(View rootView) {
        mRootView = rootView;
        // Defaults apply per missing key. Without any arguments, all three fields stay 0.
        if(getArguments()!=null) {
            mUserId = getArguments().getInt("id",AppAcountCache.getLoginUserId());
            mShowMode= getArguments().getInt("PRODUCT_ITEM_SHOW_MODE",1);
            mProductType = getArguments().getInt("productType",2);
        }
        if(mScrollSetListener!=null){
            int position=getArguments().getInt("position");
            // Hands the root view and its "position" argument to the listener so it can track
            // which page view is current.
            mScrollSetListener.onSerCurrentView(mRootView,position);
        }

        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLineDividerScroll(mRecyclerView,getActivity());
        List<ProductUserInfo> mData=new ArrayList<>();
        mQuickAdapter = new ProductMultipleQuickAdapter(getActivity(), mData);
        mQuickAdapter.setShowMode(mShowMode);
        // Load-more requests fetch the page in mLoadingPageNum through getProductInfoList.
        mQuickAdapter.setEnableLoadMore(true);

        mQuickAdapter.bindToRecyclerView(mRecyclerView);
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getProductInfoList("onLoadMoreRequested()");
            }
        },mRecyclerView);
        mRecyclerView.setAdapter(mQuickAdapter);
        // Shown while the adapter holds no items, for example after the first page comes back
        // empty.
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo musicInfo = mQuickAdapter.getItem(position);
                if(view!=null) {
                    // The avatar and the user name open the product owner's detail page. The
                    // background and the play icon open the product.
                    if (view.getId() == R.id.iv_img || view.getId() == R.id.tv_user_name) {//打开个人详情页面
                        UserDetailActivity.startActivity(getActivity(), musicInfo.getProductUserName(),musicInfo.getProductUserId());
                    } else if (view.getId() == R.id.iv_product_bg || view.getId() == R.id.iv_play_icon) {//播放商品
                        ProductManager.getInstance().startActivity(getActivity(),musicInfo);
                    } else if(view.getId() == R.id.tv_more) {


                        // The row position is stored in the popup because onEditItemClick reads it
                        // back to find the item; its own pos argument carries the chosen action
                        // instead.
                        HomePopWindow.getInstance().setListViewPostion(position);
                        FragmentActivity host = getActivity();
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        // The popup is placed at the last raw touch point kept by MainActivity, or
                        // at the button's screen position under any other host.
                        if (host instanceof MainActivity) {
                            MainActivity activity = (MainActivity) host;
                            x = (int) activity.getRawX();
                            y = (int) activity.getRawY();
                        }
                        // Passing this fragment as the listener routes the menu choice to
                        // onEditItemClick.
                        HomePopWindow.getInstance().showPopWindow(7,view,x,y,ProductImageFragment.this);
                    }
                }
            }
        });
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ProductUserInfo userInfo= (ProductUserInfo) adapter.getItem(position);
                FragmentActivity activity = getActivity();
                LogUtils.e(TAG,"activity ="+activity.getClass().getName());

                // When hosted by ProductToShareActivity, a tap hands the product back to that
                // activity instead of opening it.
                if(activity!=null&&activity instanceof ProductToShareActivity){
                    ((ProductToShareActivity) activity).setProductInfoResultFinish(userInfo.getProductId(),userInfo);
                    LogUtils.e(TAG,"setProductInfoResultFinish()");
                }else {
                    if (userInfo != null) {
                        ProductManager.getInstance().startActivity(getActivity(),userInfo);
                    }
                }
            }
        });

        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo userInfo = mQuickAdapter.getItem(position);
                // Returning true marks the long press as handled.
                return true;
            }
        });

        // Fetches the first page, since mLoadingPageNum is still 0 here.
        getProductInfoList("initView()");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_image;
    }

    @Override
    public void refreshData(){
        if(mQuickAdapter!=null){
            mLoadingPageNum=0;
            mUserId = getArguments().getInt("id",AppAcountCache.getLoginUserId());
            getProductInfoList("refreshData");
        }

    }

    /**
     * from is used only in the log line. Each call requests the page in mLoadingPageNum, and only
     * the response callback changes that number.
     */
    private void getProductInfoList(String from){
        LogUtils.e(TAG,"getProductInfoList() requestFrom="+from+" mUserId="+mUserId);
        // Without a network, the load-more footer is set to failed so the user can retry, and no
        // request is sent.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mQuickAdapter.loadMoreFail();
            return;
        }
        // When no user is logged in, it returns without a request and without changing the
        // load-more state.
        if(!AppAcountCache.getLoginIsLogined())return;
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonobject = okHttpManager.buildRequstParamJson();
        try {
            jsonobject.put("productUseId",mUserId);
            jsonobject.put("productType",mProductType);
            // This is an item offset, so with mLoadingPageNum 3 the request asks for items 30 to
            // 39.
            jsonobject.put("pageIndex",mLoadingPageNum*10);
            jsonobject.put("pageSize",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parameters are encrypted and then sent as a form body.
        JSONObject jsonObject = RequRespUtil.encryptReqJson(jsonobject);
        Call<AppBean<AppData>> mRequest = okHttpManager.getAppActionsApi().getProductByType(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (mRequest != null) {
            mRequest.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // HTTP error codes mark the load-more as failed and keep the page number, so a
                    // retry asks for the same page.
                    if(!response.isSuccessful()){
                        ToastUtil.showNetError();
                        LogUtils.e(TAG,"onResponse error code="+response.code()+response.errorBody());
                        mQuickAdapter.loadMoreFail();
                        return;
                    }

                    AppBean<AppData> body = response.body();
                    // A null body, a null data field or a code other than "0000" returns without
                    // calling loadMoreFail, leaving the footer in whatever state it had.
                    if(body==null)return;
                    if("0000".equals(body.retCode)) {

                        if(body.data==null)return;
                        AppDataDe beanJsonData = RequRespUtil.excuteRepsAppBean(body.data,true);
                        // The "productList" array is taken from the unpacked response and parsed
                        // with fastjson into ProductUserInfo items.
                        String musicInfoJson=JsonParserManager.getContentFromJson(beanJsonData.app_service_resp_de,"productList");
                        LogUtils.e(TAG,"1getProductInfoList() musicInfoJson="+musicInfoJson);
                        List<ProductUserInfo> list = JSON.parseArray(musicInfoJson, ProductUserInfo.class);
                        // The page number is passed before it is incremented, so the first reply
                        // is handed over as page 0.
                        RecyclerViewUtil.setAdapterData(list,mLoadingPageNum,mQuickAdapter);
                        mLoadingPageNum++;
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    LogUtils.e(TAG,"onFailure "+t);
                    ToastUtil.showNetError();
                    mQuickAdapter.loadMoreFail();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Closes the progress dialog held by the base fragment before the fragment is torn down.
        EaseDialogUtil.destoryDialog(mProgressDialog);
        super.onDestroy();
    }

    //弹窗菜单的处理：播放或删除 --- mQuickAdapter
    @Override
    public void onEditItemClick(View view, int which, int pos, String text) {

        // The item is looked up by the row stored when the popup opened, not by the pos argument.
        int homePostion = HomePopWindow.getInstance().getListviewPostion();
        ProductUserInfo item = mQuickAdapter.getItem(homePostion);

        // pos identifies the chosen menu action and is compared with the HomePopData action
        // constants.
        if(pos== HomePopData.ACTION_TO_OPEN_PLAY){
            ProductManager.getInstance().startActivity(getActivity(),item);

        }else if(pos==HomePopData.ACTION_CHAT_COLLECTION_DELETE){
            // The delete request is sent only after the user confirms the dialog.
            EaseDialogUtil.showConfirmDialog(getActivity(), "确定删除吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row is read again when the user confirms, and this position is the one
                    // removed on success.
                    int position = HomePopWindow.getInstance().getListviewPostion();
                    LogUtils.e(TAG,"delete productid ="+item.getProductId());
                    ProductController.getInstance().excuteProductInfoStatusToDelete(item.getProductId(), position, new ProductController.ProductInfoListener() {
                        @Override
                        public void onUpdateProductSuccess(int productId,int updatedPosition) {
                            // The row is removed locally without reloading. The event then flags
                            // the account data and the fragments as changed for the current
                            // product type, so EventBus subscribers can refresh.
                            mQuickAdapter.remove(position);
                            ToastUtil.show("删除成功");
                            MyHomeDataEvent event=new MyHomeDataEvent();
                            event.setMainAcountDataChange(true);
                            event.setFragmentChange(true);
                            event.setProductType(mProductType);
                            EventBus.getDefault().post(event);
                        }

                        @Override
                        public void onUpdateProductError(String msg) {
                            LogUtils.e(TAG,"delete error ="+msg);
                            ToastUtil.show("删除失败，请联系群主");
                        }
                    });
                }
            });

        }

    }
}
