/*
 * Builds the Discover tab. It hides the header add button, sets the page title, and sends taps on
 * its nine rows to other screens through one click handler. Most rows first pass
 * checkNetEnableLogined, which stops the tap with a network toast when offline, or opens login
 * when no user is logged in. The timeline, WeChat reading and FM rows skip that check. The
 * matchmaker row opens a MatchmakerDialog that initView builds once, so onLazyLoad and the click
 * handler rely on initView having run first.
 */
package com.apps.voicechat.client.activity.main.find;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.fate.FateActivity;
import com.apps.voicechat.client.activity.main.line.TimeLineActivity;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.chat.MiChatActivity;
import com.apps.voicechat.client.activity.main.my.followfans.FollowFansActivity;
import com.apps.voicechat.client.activity.main.weixin.WXCopyFragmentActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.app.ad.AdsMangers;
import com.apps.voicechat.client.base.BaseFragment;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.chat.group.GroupActivity;
import com.apps.voicechat.client.manager.chat.RobotChatManager;
import com.apps.voicechat.client.util.CMAndroidViewUtil;
import com.apps.voicechat.client.util.PhoneManager;
import com.apps.voicechat.client.util.ToastUtil;
import com.dorrolix.wlmusic.activity.WlHomeActivity;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    private MatchmakerDialog mMatchmakerDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initView(View view) {
        TextView tvAdd = view.findViewById(R.id.tv_add);
        tvAdd.setVisibility(View.GONE);
        CMAndroidViewUtil.setTextViewLeftDrawable(tvAdd, R.mipmap.btn_tool_search);

        TextView tv_tilte = view.findViewById(R.id.tv_title);
        tv_tilte.setText("发现");

        view.findViewById(R.id.rl_action_line).setOnClickListener(this);
        view.findViewById(R.id.rl_find_yun).setOnClickListener(this);
        view.findViewById(R.id.rl_make_line).setOnClickListener(this);
        view.findViewById(R.id.rl_robot_chat).setOnClickListener(this);
        view.findViewById(R.id.rl_wx_read).setOnClickListener(this);
        view.findViewById(R.id.rl_chat_room).setOnClickListener(this);
        view.findViewById(R.id.rl_fm).setOnClickListener(this);
        view.findViewById(R.id.rl_chat_friend).setOnClickListener(this);
        view.findViewById(R.id.rl_users_vip).setOnClickListener(this);
        // The dialog is built here with the host activity. The field stays null until this point,
        // and onLazyLoad tests for that.
        mMatchmakerDialog = new MatchmakerDialog(getActivity());

        // The FM row is only made visible when AdsMangers.isFMOn(false) is true. Otherwise it
        // keeps whatever visibility the layout gives it.
        if(AdsMangers.isFMOn(false)){
            view.findViewById(R.id.rl_fm).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLazyLoad() {
        // The null check makes a lazy load before initView do nothing. After that the check runs
        // only for its side effects (a toast or the login screen), and its boolean result is
        // ignored.
        if (mMatchmakerDialog != null) {
            checkNetEnableLogined();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_action_line: {//时间线
                ProxyActivityManager.getInstance().startActivity(getActivity(), TimeLineActivity.class);
                break;
            }
            case R.id.rl_users_vip: {//优质Vip会员
                // Returning instead of breaking leaves the switch as soon as the check fails, so
                // no screen opens.
                if (!checkNetEnableLogined()) {
                    return;
                }
                ProxyActivityManager.getInstance().startActivity(getActivity(), VipUsersActivity.class);
                break;
            }
            case R.id.rl_chat_room: {//聊天室
                if (!checkNetEnableLogined()) {
                    return;
                }
                // The chat room and FM rows start their screens with a plain Intent from the
                // fragment, not through ProxyActivityManager.
                startActivity(new Intent(getActivity(), GroupActivity.class));
                break;
            }
            case R.id.rl_chat_friend: {//关注
                if (!checkNetEnableLogined()) {
                    return;
                }
                // Passes 0 together with the logged-in user's id to the follow/fans screen.
                FollowFansActivity.startActivity(getActivity(), 0, AppAcountCache.getLoginUserId());
                break;
            }
            case R.id.rl_wx_read: {//微信读物
                ProxyActivityManager.getInstance().startActivity(getActivity(), WXCopyFragmentActivity.class);
                break;
            }
            case R.id.rl_find_yun: {//运势
                if (!checkNetEnableLogined()) {
                    return;
                }
                ProxyActivityManager.getInstance().startActivity(getActivity(), FateActivity.class);
                break;
            }
            case R.id.rl_make_line: {//一键红娘
                if (!checkNetEnableLogined()) {
                    return;
                }
                // checkShow fetches a new batch of candidates and shows the dialog. It returns
                // false without showing anything when the host activity is null or finishing.
                mMatchmakerDialog.checkShow();
                break;
            }
            case R.id.rl_fm: {//FM
                startActivity(new Intent(getActivity(), WlHomeActivity.class));
                break;
            }
            case R.id.rl_robot_chat: {//和机器人聊天
                if (!checkNetEnableLogined()) {
                    return;
                }

                // The robot's chat info comes from RobotChatManager and goes straight to the chat
                // screen.
                MiChatInfo miChatInfo = RobotChatManager.getInstance().getRobotAccoutInfoXM();
                MiChatActivity.startActivity(getActivity(), miChatInfo);

                break;
            }
        }
    }

    /**
     * The network test runs before the login test. Offline users only get a toast and are never
     * sent to login.
     */
    private boolean checkNetEnableLogined() {
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return false;
        }

        if (!AppAcountCache.getLoginIsLogined()) {
            // Login is started from the fragment with request code 1, and false is returned at
            // once, so the tapped action never continues automatically.
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
            return false;
        }

        return true;
    }
}
