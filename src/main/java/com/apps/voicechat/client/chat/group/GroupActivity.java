/*
 * Shows the user's chat groups and lets them open one, create one or search for one to join. The
 * list is fetched again on every resume and on every pull-down. queryGroups sends the request
 * through MiChatManager. The answer arrives later as a MiChatMiGroupInfoListEvent on the main
 * thread, which refills GroupAdapter and stops the refresh spinner. The screen is subscribed to
 * EventBus from onCreate to onDestroy, and outside that span it sees no answers.
 */
package com.apps.voicechat.client.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.bean.MiGroupInfo;
import com.apps.voicechat.client.activity.main.mi.chat.MiChatActivity;
import com.apps.voicechat.client.activity.main.mi.core.MiChatManager;
import com.apps.voicechat.client.activity.main.mi.core.UserManager;
import com.apps.voicechat.client.activity.main.mi.event.MiChatMiGroupInfoListEvent;
import com.apps.voicechat.client.base.swipe.BaseSwipeBackActivity;
import com.apps.voicechat.client.chat.add.group.SearchForAddGroupActivity;
import com.apps.voicechat.client.util.recycler.RecyclerViewUtil;
import com.apps.voicechat.client.util.glide.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the chat groups this user belongs to (asked from the chat service, answered by
 * MiChatMiGroupInfoListEvent). A group opens its chat; "创建" creates one, "加入群" searches groups.
 */
public class GroupActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Spinner for a pull-down; only onMiChatMiGroupInfoListEvent stops it, so it keeps spinning
     * until an answer event arrives.
     */
    private SwipeRefreshLayout mRefreshLayout;
    private GroupAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("聊天室");
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("创建");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        findViewById(R.id.tv_join_group).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(recyclerView, this);
        mAdapter = new GroupAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // openGroup ignores a null item, so a position with no data opens nothing.
                openGroup(mAdapter.getItem(position));
            }
        });
        // Tapping the row and tapping its 进入 button do the same thing; the button's clicks come
        // here because convert registers item_add_btn with addOnClickListener.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                openGroup(mAdapter.getItem(position));
            }
        });

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // A pull-down only sends the query; the spinner is stopped later by the answer event.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryGroups();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also picks up a group just created.
        queryGroups();
    }

    /**
     * When no MIMC user is held, checkLogin is called first; the group query is sent either way,
     * and its answer comes back only as the list event.
     */
    private void queryGroups() {
        if (UserManager.getInstance().getMIMCUser() == null) {
            MiChatManager.getInstance().checkLogin();
        }
        MiChatManager.getInstance().queryGroupsOfAccount();
    }

    private void openGroup(MiGroupInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }
        // The chat screen gets the group's id, name and head, in that order, wrapped in a
        // MiChatInfo.
        MiChatActivity.startActivity(this, new MiChatInfo(groupInfo.getMiGroupId(),
                groupInfo.getMiGroupName(), groupInfo.getMiGroupHead()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiChatMiGroupInfoListEvent(MiChatMiGroupInfoListEvent event) {
        // Runs for any list event posted while the screen is registered, not only for answers to
        // this screen's own queries.
        mRefreshLayout.setRefreshing(false);
        // A null list is treated as empty, so the screen shows the "no group" text instead of
        // failing.
        List<MiGroupInfo> list = event.getList() == null ? new ArrayList<MiGroupInfo>() : event.getList();
        mAdapter.setNewData(list);
        // The empty-state text and the list are kept in step on every answer; e.g. an answer with
        // 0 groups shows tv_no_group, one with 3 hides it.
        findViewById(R.id.tv_no_group).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_right) {
            startActivity(new Intent(this, CreateGroupActivity.class));
        } else if (id == R.id.tv_join_group) {
            startActivity(new Intent(this, SearchForAddGroupActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate; after this, no list event reaches the destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One group per row: head, name, description and an "进入" button.
     */
    private static class GroupAdapter extends BaseQuickAdapter<MiGroupInfo, BaseViewHolder> {

        /**
         * Used only as the context for loading group heads with Glide.
         */
        private final Activity mActivity;

        GroupAdapter(Activity activity) {
            super(R.layout.item_chat_group);
            mActivity = activity;
        }

        @Override
        protected void convert(BaseViewHolder helper, MiGroupInfo item) {
            if (item == null) {
                return;
            }
            GlideUtils.loadRound(mActivity, item.getMiGroupHead(), (ImageView) helper.getView(R.id.item_head_icon));
            // A group with no name shows its id instead; e.g. an unnamed group 1234 is titled
            // "1234".
            helper.setText(R.id.item_name, TextUtils.isEmpty(item.getMiGroupName())
                    ? String.valueOf(item.getMiGroupId()) : item.getMiGroupName());
            // An empty description clears the text, so a recycled row never keeps another group's
            // description.
            helper.setText(R.id.item_reason, TextUtils.isEmpty(item.getMiGroupDesc()) ? "" : item.getMiGroupDesc());
            helper.setText(R.id.tv_groupInvite, "群号：" + item.getMiGroupId());
            helper.setText(R.id.item_add_btn, "进入");
            // Without this registration, the button's clicks would not reach the activity's
            // OnItemChildClickListener.
            helper.addOnClickListener(R.id.item_add_btn);
        }
    }
}
