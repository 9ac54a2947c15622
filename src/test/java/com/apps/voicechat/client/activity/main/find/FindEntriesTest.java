/*
 * Exercises the Find tab (tab 1) entries: the matchmaker dialog, the fate and VIP user lists, the
 * FM player and the chat groups. Each test starts the app, shows that login-only entries first
 * start LoginActivity, then logs in as administrator through the base class. It then checks the
 * adapters' loaded data, the toasts and the screens the taps start.
 */
package com.apps.voicechat.client.activity.main.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.mi.bean.MiGroupInfo;
import com.apps.voicechat.client.activity.main.mi.chat.MiChatActivity;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.app.ad.AdsMangers;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.bean.UserInfo;
import com.apps.voicechat.client.chat.group.CreateGroupActivity;
import com.apps.voicechat.client.chat.group.GroupActivity;
import com.apps.voicechat.client.manager.play.MediaPlayerManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrolix.wlmusic.activity.WlHomeActivity;
import com.dorrolix.wlmusic.service.WlMusicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The matchmaker, fate and VIP users, the FM screen and the chat rooms of the Find tab. */
public class FindEntriesTest extends FindTestBase {
    /**
     * Waits until the adapter holds exactly size users, then idles the main looper so the posted
     * row work has run before callers look up row views.
     */
    private static BaseQuickAdapter<UserInfo, ?> users(RecyclerView list, int size) {
        BaseQuickAdapter<UserInfo, ?> adapter = items(list);
        AppRun.waitUntil(size + " users", () -> adapter.getData().size() == size);
        ShadowLooper.idleMainLooper();
        return adapter;
    }

    /** Opens a Find-tab user list and checks its names; the first row opens that user's page. */
    private static void userList(MainActivity main, int entry, String... names) {
        main.findViewById(entry).performClick();
        NormalActivity screen = AppRun.next(main, NormalActivity.class);
        // The list must end up with exactly as many users as names were given, in that order.
        BaseQuickAdapter<UserInfo, ?> list = users(screen.findViewById(R.id.recycler_view), names.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], list.getData().get(i).getUserName());
        }
        rowOf(list.getViewByPosition(0, R.id.tv_user_name)).performClick();
        // The first row's tap starts UserDetailActivity, whose user-id extra is that row's user
        // id; a missing extra reads as 0 and fails.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(list.getData().get(0).getId(), page.getIntExtra(UserDetailActivity.PARAM_USER_ID, 0));
        // Closes the list so the next entry is tapped from main again.
        screen.finish();
    }

    @Test
    public void matchmakerFateAndVipUsers() {
        MainActivity main = AppRun.start();
        AppRun.tab(main, 1);
        // Logged out, the matchmaker asks for a login first.
        main.findViewById(R.id.rl_make_line).performClick();
        // Logged out, the tap starts LoginActivity instead of the dialog.
        assertEquals(LoginActivity.class.getName(), started(main));
        logInAdmin(main);
        AppRun.tab(main, 1);

        // The matchmaker offers the two users of the other sex the administrator does not follow.
        main.findViewById(R.id.rl_make_line).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens with its points-cost message before the candidate list loads.
        assertEquals("需要消费3个积分。需要确定1000-3吗？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        BaseQuickAdapter<UserInfo, ?> candidates = users(dialog.findViewById(R.id.recycler_view), 2);
        assertEquals("小雨", candidates.getData().get(0).getUserName());
        assertEquals("青青", candidates.getData().get(1).getUserName());
        // The candidates come checked; tapping the second one's checkbox clears it.
        candidates.getViewByPosition(1, R.id.checkbox).performClick();
        assertFalse(candidates.getData().get(1).isUserChecked());
        // Linking them is for VIP members: the administrator is sent to open VIP.
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        assertEquals("一键牵缘，需要开通vip会员", ShadowToast.getTextOfLatestToast());
        assertEquals(OpenVipActivity.class.getName(), started(main));
        // After the VIP refusal the dialog is closed as well as the VIP screen being started.
        assertFalse(dialog.isShowing());

        // Fate: every other user, the other sex first; VIP users: the two with authStatus 2.
        userList(main, R.id.rl_find_yun, "青青", "小雨", "大海", "阿杰");
        userList(main, R.id.rl_users_vip, "青青", "小雨");
    }

    @Test
    public void fmPlaysChannelsProgramsPauseAndNext() {
        // The FM entry shows once the app has read the served settings: from its next start on.
        adsAndFmOn();
        AppRun.start();
        AppRun.waitUntil("settings", () -> AdsMangers.isFMOn(false));
        // Drop the dialogs recorded during the first start so later ShadowDialog lookups see only
        // this start's dialogs.
        ShadowDialog.reset();
        // The second start reads the settings the first one saved, which shows the FM row.
        MainActivity main = AppRun.start();
        AppRun.tab(main, 1);
        View row = main.findViewById(R.id.rl_fm);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        WlHomeActivity fm = AppRun.next(main, WlHomeActivity.class);
        TextView name = fm.findViewById(R.id.tv_fm_name);
        TextView play = fm.findViewById(R.id.tv_fm_play);

        // "Next" before any channel is chosen.
        fm.findViewById(R.id.tv_fm_next).performClick();
        assertEquals("请先选择电台", ShadowToast.getTextOfLatestToast());

        ListView channels = fm.findViewById(R.id.lv_fm_channels);
        // The first channel shows its first program's name, joined to the channel by " · ".
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        AppRun.waitUntil("热门", () -> name.getText().toString().equals("热门 · 清晨的风"));
        Intent start = shadowOf(fm).getNextStartedService();
        assertEquals(WlMusicService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a service on its own, so the started intent is used to build
        // WlMusicService and run create and a start command.
        ServiceController<WlMusicService> service = Robolectric.buildService(WlMusicService.class, start).create().startCommand(0, 1);
        AppRun.waitUntil("playing", () -> play.getText().toString().equals("暂停"));
        assertTrue(MediaPlayerManager.getInstance().isPlaying());

        // Within the channel, "next" switches to the next program at once, with no wait.
        fm.findViewById(R.id.tv_fm_next).performClick();
        assertEquals("热门 · 夜色钢琴", name.getText().toString());
        // The play label reads "暂停" while playing; a tap pauses and it turns back to "播放".
        play.performClick();
        AppRun.waitUntil("paused", () -> play.getText().toString().equals("播放"));

        // Choosing another channel, here the third, starts playing its first program again.
        channels.performItemClick(channels.getChildAt(2), 2, 2);
        AppRun.waitUntil("民谣", () -> name.getText().toString().equals("民谣 · 山间小路"));
        AppRun.waitUntil("playing again", () -> play.getText().toString().equals("暂停"));
        // Destroys the service built for this test.
        service.destroy();
    }

    @Test
    public void groupsCreateListAndOpen() {
        MainActivity main = AppRun.start();
        AppRun.tab(main, 1);
        main.findViewById(R.id.rl_chat_room).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        logInAdmin(main);
        AppRun.tab(main, 1);
        main.findViewById(R.id.rl_chat_room).performClick();
        // GroupActivity is built through a controller so the test can later drive its pause and
        // resume.
        ActivityController<GroupActivity> screen = Robolectric.buildActivity(GroupActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        GroupActivity groups = screen.get();
        RecyclerView list = groups.findViewById(R.id.recycler_view);
        BaseQuickAdapter<MiGroupInfo, ?> adapter = items(list);
        // One second of main-looper time lets the first load finish; with no groups the empty
        // notice shows.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, groups.findViewById(R.id.tv_no_group).getVisibility());

        for (String group : new String[]{"周末读书会", "晨读小组"}) {
            groups.findViewById(R.id.tv_right).performClick();
            CreateGroupActivity create = AppRun.next(groups, CreateGroupActivity.class);
            // An empty name is refused with a toast, and the create screen stays open.
            create.findViewById(R.id.btn_create_group).performClick();
            assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
            ((EditText) create.findViewById(R.id.et_group_name)).setText(group);
            ((EditText) create.findViewById(R.id.et_group_desc)).setText("一起读书");
            create.findViewById(R.id.btn_create_group).performClick();
            // A named group closes the create screen.
            assertTrue(create.isFinishing());
            // Replays the pause and resume GroupActivity goes through when the create screen
            // closes over it.
            screen.pause().resume();
        }
        AppRun.waitUntil("two groups", () -> adapter.getData().size() == 2);
        ShadowLooper.idleMainLooper();
        // The first row's add button opens MiChatActivity.
        adapter.getViewByPosition(0, R.id.item_add_btn).performClick();
        assertEquals(MiChatActivity.class.getName(), started(groups));
    }
}
