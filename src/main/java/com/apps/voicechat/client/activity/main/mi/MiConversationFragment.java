package com.apps.voicechat.client.activity.main.mi;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.bean.MiConversation;
import com.apps.voicechat.client.activity.main.mi.chat.MiChatActivity;
import com.apps.voicechat.client.activity.main.mi.core.MiChatManager;
import com.apps.voicechat.client.activity.main.mi.core.MiConversationDB;
import com.apps.voicechat.client.activity.main.mi.event.MiChatUnreadEvent;
import com.apps.voicechat.client.activity.main.mi.event.MiConversationEvent;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.bean.event.BottomBarLayoutEvent;
import com.apps.voicechat.client.chat.add.friend.SearchForAddFriendActivity;
import com.apps.voicechat.client.chat.add.group.SearchForAddGroupActivity;
import com.apps.voicechat.client.chat.group.CreateGroupActivity;
import com.apps.voicechat.client.util.LogUtils;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.apps.voicechat.client.view.editpop.HomePopData;
import com.apps.voicechat.client.view.editpop.HomePopWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists conversations from MiConversationDB and refreshes whenever a MiConversationEvent arrives
 * on the main thread.
 */
public class MiConversationFragment extends BaseFragment implements View.OnClickListener, HomePopWindow.HomePopWindowListener {

    private MiConversationAdapter mQuickAdapter;

    private SwipeRefreshLayout mRefreshLayout;

    public RecyclerView mRecyclerView;

    private boolean isGetingFromNet = false;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_add) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            HomePopWindow.getInstance().showPopWindow(12, view, location[0],location[1], this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_conversation;
    }

    @Override
    public void initView(View view) {
        // The guard avoids a second registration if initView runs again for the same fragment
        // instance, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ((TextView)view.findViewById(R.id.tv_title)).setText("消息");
        // The add button is hidden, so its click handler and the popup in onClick only run if the
        // view is made visible elsewhere.
        view.findViewById(R.id.tv_add).setVisibility( View.GONE);
        view.findViewById(R.id.tv_add).setOnClickListener( this);
        view.findViewById(R.id.tv_search).setOnClickListener( this);

        /**
         * Recyclerview + Adapter
         */
        mRecyclerView = mMainView.findViewById(R.id.recycler_view);

        /**
         * Refresh Layout
         */
        mRefreshLayout = mMainView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only asks for a connection query; the spinner stops when the
                // resulting MiConversationEvent is handled.
                MiChatManager.getInstance().queryConnection();
            }
        });

        /**
         * Recyclerview + Adapter + Item
         * Load, load more
         */
        mQuickAdapter = new MiConversationAdapter(getActivity());
        mRecyclerView.setAdapter(mQuickAdapter);

        // Load-more is enabled but its listener is empty, and every data set is followed by
        // loadMoreEnd, so the list always shows as complete.
        mQuickAdapter.setEnableLoadMore(true);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                 @Override
                                                 public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                     MiConversation item = mQuickAdapter.getItem(position);

                                                     if(item != null){
                                                         // 跳转Activity
                                                         if (item.isGroup()) {
                                                             // Group rows open the chat by group id, name and
                                                             // head; single rows use the other party's name,
                                                             // head, account and gender.
                                                             MiChatActivity.startActivity(getActivity(), new MiChatInfo(
                                                                item.getMiMsg().getMsgGroupId(),
                                                                item.getMiMsg().getMsgGroupName(),
                                                                item.getMiMsg().getMsgGroupHead()));
                                                         }else{
                                                             MiChatActivity.startActivity(getActivity(), new MiChatInfo(
                                                                item.getMiMsg().getTargetName(),
                                                                item.getMiMsg().getTargetHead(),
                                                                item.getMiMsg().getTargetAccount(),
                                                                item.getMiMsg().isMsgFromUserIsMale()));
                                                         }

                                                         // 设置为“已读”状态
                                                         if(item.getUnReadMsgCnt() > 0){
                                                             // Read state is cleared only when there are unread
                                                             // messages, avoiding a database write on every
                                                             // click.
                                                             MiConversationDB.getInstance().setAllReaded(item.getMiMsg());
                                                         }
                                                     }
                                                 }
                                             }
        );

        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
                                                     @Override
                                                     public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                                                         // Returning true consumes the long press so it does
                                                         // not also fire a click.
                                                         return true;
                                                     }
                                                 }
        );

        // 加载更多数据
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                @Override
                                                public void onLoadMoreRequested() {
                                                }
                                            }
                , mRecyclerView
        );

        setNewDataList(MiConversationDB.getInstance().getMiConversationList());

    }

    private void setNewDataList(List<MiConversation> list) {
        // Replacing the whole data set is followed by loadMoreEnd so the footer never asks for
        // another page.
        mQuickAdapter.setNewData(list);
        mQuickAdapter.loadMoreEnd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiConversationEvent(MiConversationEvent event) {
        LogUtils.e(TAG, "onMiConversationEvent()" + Thread.currentThread().getName());
        if(event != null) {
            List<MiConversation> list = MiConversationDB.getInstance().getMiConversationList();
            // An empty or null list keeps the previous rows and only sets the empty view, so stale
            // conversations can remain shown.
            if(list != null && list.size() >0) {
                setNewDataList(list);
            }else{
                mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
            }
            mQuickAdapter.loadMoreEnd();

            mRefreshLayout.setRefreshing(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiChatUnreadEvent(MiChatUnreadEvent event) {
        if(event != null) {
            BottomBarLayoutEvent bottomBarEvent = new BottomBarLayoutEvent();
            // Forwards the unread total to the bottom bar tab at index 1.
            bottomBarEvent.setPosition(1);
            bottomBarEvent.setUnreadNum(event.getUnreadNum());
            EventBus.getDefault().post(bottomBarEvent);
        }
    }

    @Override
    public void onLazyLoad() {
        LogUtils.e(TAG, "onLazyLoad()");
        MiChatManager.getInstance().queryConnection();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in initView; without it the bus would
        // keep delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEditItemClick(View item, int position, int action, final String arguments) {
        FragmentActivity activity = getActivity();
        // The network and login check only applies inside MainActivity; in any other host the
        // actions go ahead unchecked.
        if(activity != null && activity instanceof MainActivity) {
            boolean isOk = ((MainActivity) activity).checkNetEnableLogined();
            if (!isOk) {
                return;
            }
        }
        if(action == HomePopData.ACTION_CHAT_CREATE_GROUP){
            startActivity(new Intent(getActivity(), CreateGroupActivity.class));
        }else if(action == HomePopData.ACTION_CHAT_ADD_FRIEND){
            startActivity(new Intent(getActivity(), SearchForAddFriendActivity.class));
        }else if(action == HomePopData.ACTION_CHAT_JOIN_GROUP){
            startActivity(new Intent(getActivity(), SearchForAddGroupActivity.class));
        }
    }
}
