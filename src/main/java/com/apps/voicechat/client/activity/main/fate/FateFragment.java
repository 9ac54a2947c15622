/*
 * Shows a paged list of user cards fetched from the server and opens a user's detail screen when a
 * card, its avatar or its name is tapped. mLoadingPageNum is the shared paging state: the initial
 * load, pull-to-refresh and the refresh button reset or use it, getUserInfoList sends it as an
 * offset, and each non-empty response advances it by one. The authStatus argument, 0 when absent,
 * is sent with every request and, when it is 2, also hides the fragment's own header. Requests are
 * encrypted before sending, and the response payload is decrypted before its "userList" field is
 * parsed.
 */
package com.apps.voicechat.client.activity.main.fate;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.my.MyselfInfoActivity;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.chat.add.friend.SearchForAddFriendActivity;
import com.apps.voicechat.client.manager.JsonParserManager;
import com.apps.voicechat.client.net.OKHttpManager;
import com.apps.voicechat.client.net.RequRespUtil;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.CMStringFormat;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FateFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Number of pages already loaded; the next request asks for offset mLoadingPageNum * 10.
     */
    private int mLoadingPageNum;
    public RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private UserMultipleQuickAdapter mQuickAdapter;
    /**
     * Read once from the fragment arguments in initView and sent as authStatus with every request.
     */
    private int mAuthStatusTarget;

    public FateFragment() {
    }


    @Override
    public void initView(View view) {
        TextView tv_add = view.findViewById(R.id.tv_add);
        // The search button is hidden, though it still gets a click listener below.
        tv_add.setVisibility(View.GONE);
        CMAndroidViewUtil.setTextViewLeftDrawable(tv_add, R.mipmap.btn_tool_search);
        TextView view_common_title_name = view.findViewById(R.id.tv_title);
        view_common_title_name.setText("语音聊天");
        view.findViewById(R.id.tv_add).setOnClickListener(this);
        view.findViewById(R.id.tv_refresh).setOnClickListener(this);
        view.findViewById(R.id.tv_refresh).setVisibility(View.VISIBLE);
        if (getArguments() != null) {
            mAuthStatusTarget = getArguments().getInt("authStatus", 0);
        }
        // A value of 2 hides the status bar spacer and the title bar, for hosts that show their
        // own header.
        if (mAuthStatusTarget == 2) {
            view.findViewById(R.id.status_bar_view).setVisibility(View.GONE);
            view.findViewById(R.id.status_main).setVisibility(View.GONE);
        }
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        List<UserInfo> productInfos = new ArrayList<>();
        mQuickAdapter = new UserMultipleQuickAdapter(getActivity(), productInfos);
        View viewNoData = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_data_view, mRecyclerView, false);
        mQuickAdapter.setEmptyView(viewNoData);
        // The empty view doubles as a prompt: a logged-out user is sent to login, a logged-in user
        // with sex 0 is asked to set it, and a logged-in user with a sex set gets no action.
        viewNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppAcountCache.getLoginIsLogined()) {
                    if (AppAcountCache.getLoginUserSex() == 0) {
                        ToastUtil.show("请设置性别");
                        ProxyActivityManager.getInstance().startActivity(getActivity(), MyselfInfoActivity.class);
                    }
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        mQuickAdapter.setEnableLoadMore(true);
        setAdaterListeners(mQuickAdapter, mRecyclerView);
        // The library calls this when the list is scrolled to its end; the page counter is not
        // reset here, so the next page is fetched.
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getUserInfoList();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 before the request makes the response be handled as the first
                // page.
                mLoadingPageNum = 0;
                getUserInfoList();
                // Fallback timer: if the spinner is still running 9 seconds after the swipe, it is
                // stopped and a refresh failure is shown; a response that arrives earlier has
                // already stopped it, so no message appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            ToastUtil.show("刷新失败");
                        }
                    }
                }, 9000);

            }
        });
        // First load when the view is built; the counter starts at 0 as a field default.
        getUserInfoList();
    }

    private void setAdaterListeners(final UserMultipleQuickAdapter adaterListener, RecyclerView mRecyclerView) {
        mRecyclerView.setAdapter(adaterListener);
        adaterListener.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns null for an out-of-range position, and then no detail screen is
                // opened.
                UserInfo product = (UserInfo) adapter.getItem(position);
                if (product != null) {
                    UserDetailActivity.startActivity(getActivity(), product.getUserName(), product.getId());
                }
                CMStringFormat.isSetAllLebels(AppAcountCache.getUserInfo());
            }
        });
        // Fires for the avatar and user-name views the adapter registers in convert, opening the
        // same detail screen as a tap on the card.
        adaterListener.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo product = mQuickAdapter.getItem(position);
                if (product != null) {
                    UserDetailActivity.startActivity(getActivity(), product.getUserName(), product.getId());
                }

            }
        });

        adaterListener.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo userInfo = adaterListener.getItem(position);
                // Returning true consumes the long press, so it does not also count as a click.
                return true;
            }

        });

    }

    @Override
    public void onLazyLoad() {
        // Resets paging only; the fetch itself is started from initView and from the refresh
        // actions.
        mLoadingPageNum = 0;
    }

    /**
     * Builds one page request and sends it asynchronously; on return it appends users and advances
     * the page, marks the list complete, or reports failure, and each outcome stops the
     * pull-to-refresh spinner and settles the load-more footer.
     */
    private void getUserInfoList() {
        LogUtils.e(TAG, "getUserInfoList ()");
        // Without a network nothing is sent, the page counter stays unchanged and the spinners stop.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mSwipeRefreshLayout.setRefreshing(false);
            mQuickAdapter.loadMoreFail();
            return;
        }
        OKHttpManager manager = OKHttpManager.getInstance();
        JSONObject jsonObReq = manager.buildRequstParamJson();
        try {
            jsonObReq.put("id", AppAcountCache.getLoginUserId());
            jsonObReq.put("authStatus", mAuthStatusTarget);
            // pageIndex is a row offset, not a page number: with 10 rows per page, page 2 requests
            // offset 20.
            jsonObReq.put("pageIndex", mLoadingPageNum * 10);
            jsonObReq.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request JSON is encrypted and sent as a form body; the response is decrypted
        // likewise in onResponse.
        JSONObject jsonObject = RequRespUtil.encryptReqJson(jsonObReq);
        String jsonString = jsonObject.toString();
        Call<AppBean<AppData>> call = manager.getLoginAccountApi().appjieyuan(manager.buildRequestFormBody(jsonString));
        // If the API yields no Call, nothing is sent and this method updates neither the spinner
        // nor the footer.
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        //到这一步，一般就是接口请求返回了一个错误的应答码
                        ToastUtil.showNetError();
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        mSwipeRefreshLayout.setRefreshing(false);
                        mQuickAdapter.loadMoreFail();
                        return;
                    }
                    AppBean appBean = response.body();
                    // The spinner stops on every response, with or without a body.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (appBean == null) {
                        mQuickAdapter.loadMoreFail();
                        return;
                    }
                    // Only retCode "0000" with a data object counts as success; any other response
                    // marks the load as failed.
                    if ("0000".equals(appBean.retCode) && appBean.data != null) {
                        String jsonContent = JsonParserManager.getContentFromJson(
                                RequRespUtil.excuteRepsAppBean((AppData) appBean.data, true).app_service_resp_de, "userList");
                        List<UserInfo> userInfos = JSON.parseArray(jsonContent, UserInfo.class);
                        if (userInfos != null && userInfos.size() > 0) {
                            // The page number is passed before it is advanced, so the helper sees
                            // 0 for the first page; an empty page instead ends loading and leaves
                            // the counter as it is.
                            RecyclerViewUtil.setAdapterData(userInfos, mLoadingPageNum, mQuickAdapter);
                            mLoadingPageNum++;
                        } else {
                            mQuickAdapter.loadMoreEnd();
                        }
                    } else {
                        mQuickAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    ToastUtil.showNetError();
                    mSwipeRefreshLayout.setRefreshing(false);
                    mQuickAdapter.loadMoreFail();
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add) {
            startActivity(new Intent(getActivity(), SearchForAddFriendActivity.class));
        } else if (id == R.id.tv_refresh) {
            // Shows the spinner by hand, since this path is not a swipe, then reloads from the
            // first page.
            mSwipeRefreshLayout.setRefreshing(true);
            mLoadingPageNum = 0;
            getUserInfoList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fate;
    }
}
