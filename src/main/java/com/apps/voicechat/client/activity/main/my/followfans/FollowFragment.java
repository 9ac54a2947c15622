/*
 * Shows one paged list of user relations, either follows or fans as chosen by PARAM_IS_FOLLOW, and
 * passes its requests to an IFollowPresenter, which reports back through the IFollowView
 * callbacks. initView reads the arguments and wires the adapter's listeners and pull-to-refresh,
 * and onLazyLoad then asks for page 0. Each result arrives in onGetResultSuccess, which replaces
 * or appends rows and advances mCurrentPageNum for the next load-more. In selection mode a tapped
 * user is posted as a MiChatFansUserEvent and the host activity finishes.
 */
package com.apps.voicechat.client.activity.main.my.followfans;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.mi.event.MiChatFansUserEvent;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.activity.main.my.followfans.presenter.FollowPresenterCompl;
import com.apps.voicechat.client.activity.main.my.followfans.presenter.IFollowPresenter;
import com.apps.voicechat.client.activity.main.my.followfans.presenter.IFollowView;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.bean.FansUserInfo;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 粉丝页
 */
public class FollowFragment extends BaseFragment implements IFollowView {

    public static final String PARAM_IS_FOLLOW = "PARAM_IS_FOLLOW";
    public static final String PARAM_IS_FOR_GET = "PARAM_IS_FOR_GET";
    // 由 FollowFragment$$ViewBinder 绑定
    public RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FollowMultipleQuickAdapter mFollowAdapter;
    private IFollowPresenter mFollowPresenter;
    /**
     * The page number the next load-more request sends. It is reset to 0 on refresh and on lazy
     * load, and set to one past the last page the presenter reports.
     */
    private int mCurrentPageNum = 0;
    private boolean mIsFollow;
    private boolean mIsForGet;
    private int mUserId;

    @Override
    public void initView(View view) {
        // The arguments come from FollowFansActivity.getFragments; when any are missing, the
        // defaults are the follows list, normal mode and user id 0.
        mIsFollow = getArguments().getBoolean(PARAM_IS_FOLLOW, true);
        mIsForGet = getArguments().getBoolean(PARAM_IS_FOR_GET, false);
        mUserId = getArguments().getInt(FollowFansActivity.PARAM_USER_ID, 0);
        LogUtils.e("FollowFansActivity", mIsFollow + "initView mUserId=" + mUserId);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mFollowPresenter = new FollowPresenterCompl(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        ArrayList<FansUserInfo> data = new ArrayList<>();
        mFollowAdapter = new FollowMultipleQuickAdapter(getActivity(), data);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        // FollowFragment$$ViewBinder must bind mRecyclerView before initView runs, or this call
        // fails on a null reference.
        mRecyclerView.setAdapter(mFollowAdapter);
        mFollowAdapter.setEnableLoadMore(true);
        mFollowAdapter.setIsForGet(mIsForGet);
        mFollowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FansUserInfo fansUserInfo = mFollowAdapter.getItem(position);
                if (fansUserInfo == null || view == null) {
                    return;
                }

                // Selection mode hands the chosen user to any MiChatFansUserEvent subscriber and
                // closes the host. Otherwise both tabs open the profile for getFansToUserId().
                if (mIsForGet) {
                    MiChatFansUserEvent event = new MiChatFansUserEvent();
                    event.setFansUserInfo(fansUserInfo);
                    EventBus.getDefault().post(event);
                    getActivity().finish();
                } else {
                    if (mIsFollow) {
                        UserDetailActivity.startActivity(getActivity(), fansUserInfo.getUserName(), fansUserInfo.getFansToUserId());
                    } else {
                        UserDetailActivity.startActivity(getActivity(), fansUserInfo.getUserName(), fansUserInfo.getFansToUserId());
                    }
                }

            }
        });

        mFollowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on the follow button (R.id.tv_follow_me, registered by the adapter) are
                // handled only while the network is available.
                if (!PhoneManager.getInstance().checkNetworkEnable()) {
                    ToastUtil.showNetError();
                    return;
                }

                FansUserInfo fansUserInfo = mFollowAdapter.getItem(position);
                if (fansUserInfo == null) {
                    return;
                }

                // On the follows tab the button posts the row's user and closes the host, but only
                // when the host is a FollowFansActivity.
                if (mIsFollow) {
                    Activity act = getActivity();
                    if (act != null && act instanceof FollowFansActivity) {
                        MiChatFansUserEvent event = new MiChatFansUserEvent();
                        event.setFansUserInfo(fansUserInfo);
                        EventBus.getDefault().post(event);
                        act.finish();
                    }
                } else {
                    // On the fans tab the button's selected state picks the request: a selected
                    // button sends status 9 and an unselected one status 1, along with both user
                    // ids and the row position. The presenter hands that position back to
                    // onUpdateStatusSuccess.
                    int status = 0;
                    if (view.isSelected()) {
                        status = 9;
                    } else {
                        status = 1;
                    }
                    int fromUserID = fansUserInfo.getFansFromUserId();
                    int toUserID = fansUserInfo.getFansToUserId();
                    mFollowPresenter.doUpdateFollowStatus(status, fromUserID, toUserID, position);
                }

            }
        });
        mFollowAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return true;
            }
        });

        mFollowAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The list type is sent as 1 for follows and 0 for fans.
                mFollowPresenter.doGetFollowList(mUserId, mIsFollow ? 1 : 0, mCurrentPageNum);
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCurrentPageNum = 0;
                mFollowPresenter.doGetFollowList(mUserId, mIsFollow ? 1 : 0, mCurrentPageNum);
                // The spinner stops and the success toast shows after a fixed 2000 ms, whether or
                // not the request has finished. onGetResultSuccess also stops the spinner if data
                // arrives first.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.show("刷新成功");
                    }
                }, 2000);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        mCurrentPageNum = 0;
        mFollowPresenter.doGetFollowList(mUserId, mIsFollow ? 1 : 0, 0);
    }

    @Override
    public void onUpdateStatusSuccess(int status, int position) {
        // Only the button of a row whose view is currently bound gets updated; if
        // getViewByPosition finds no view, nothing changes. The status-to-label mapping mirrors
        // FollowMultipleQuickAdapter.
        TextView textView = (TextView) mFollowAdapter.getViewByPosition(position, R.id.tv_follow_me);
        if (textView == null) {
            return;
        }
        if (status == 1) {
            textView.setSelected(true);
            textView.setText("已关注");
        } else if (status == 3) {
            textView.setSelected(true);
            textView.setText("互相关注");
        } else {
            textView.setSelected(false);
            textView.setText("关注");
        }
    }

    @Override
    public void onGetResultSuccess(List<FansUserInfo> datas, int nextPageNumber) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (datas != null && datas.size() > 0) {
            // Page 0 (first load or refresh) replaces the list; any later page is appended.
            if (nextPageNumber == 0) {
                mFollowAdapter.replaceData(datas);
            } else {
                mFollowAdapter.addData(datas);
            }

            // Ten rows count as a full page, which keeps load-more enabled, while a shorter page
            // ends it. For example, page 0 with 10 rows leaves load-more on and sets
            // mCurrentPageNum to 1. Page 1 with 4 rows is then appended, ends load-more and sets
            // it to 2.
            if (datas.size() >= 10) {
                mFollowAdapter.loadMoreComplete();
            } else {
                mFollowAdapter.loadMoreEnd();
            }
        } else {
            // An empty page 0 shows the no-data layout, while an empty later page only completes
            // the current load-more without ending it.
            if (nextPageNumber == 0) {
                mFollowAdapter.setEmptyView(R.layout.layout_no_data_view);
            } else {
                mFollowAdapter.loadMoreComplete();
            }
        }
        // This advances even when the page was empty, so the next load-more asks for the following
        // page.
        mCurrentPageNum = nextPageNumber + 1;
    }

    @Override
    public void onNetworkError(String errorMsg) {
        ToastUtil.show(errorMsg);
    }
}
