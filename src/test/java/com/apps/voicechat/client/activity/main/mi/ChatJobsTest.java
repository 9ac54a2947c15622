/*
 * Exercises the chat screens end to end against a backend started for each test. Extra MIMCUser
 * peers, logged in on the same machine, play the other side of each conversation. Each test starts
 * the app logged in and reaches MiChatActivity by the same taps a user makes, then builds the
 * screen from its started intent. The controllers are kept in chats, so tearDown can destroy any
 * screen still open before it destroys the peers and stops the server. Messages are checked three
 * ways: what the peer's handler received, what the chat adapter shows (reversed to oldest first),
 * and what MiConversationDB stored. MIMC and uploads answer on other threads, so waitUntil and
 * settle keep running the main looper.
 */
package com.apps.voicechat.client.activity.main.mi;

import static com.apps.voicechat.client.AppRun.next;
import static com.apps.voicechat.client.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.images.ImageViewPagerActivity;
import com.apps.voicechat.client.activity.main.line.play.video.PlayVideoGsyActivity;
import com.apps.voicechat.client.activity.main.line.product.ProductMultipleQuickAdapter;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatMsg;
import com.apps.voicechat.client.activity.main.mi.bean.MiFileInfo;
import com.apps.voicechat.client.activity.main.mi.chat.MiChatActivity;
import com.apps.voicechat.client.activity.main.mi.chat.MiChatQuickAdapter;
import com.apps.voicechat.client.activity.main.mi.core.MiChatVoicePlayer;
import com.apps.voicechat.client.activity.main.mi.core.MiConversationDB;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.activity.main.my.followfans.FollowFansActivity;
import com.apps.voicechat.client.activity.publish.NewCameraTextToReadActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.chat.chat.toshare.ProductToShareActivity;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.view.editpop.HomePopData;
import com.apps.voicechat.client.view.editpop.HomePopWindow;
import com.apps.voicechat.server.VoiceChatServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The chat jobs, each from the app's start, logged in as the administrator (user 1). */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * The account the peers send to, made with the same voicechat_name_ prefix as the peers' own
     * accounts.
     */
    private static final String ME = "voicechat_name_1";

    private VoiceChatServer server;
    private MainActivity main;
    /**
     * Every peer that logged in, so tearDown can destroy it.
     */
    private final List<MIMCUser> peers = new ArrayList<>();
    /**
     * Each open chat screen mapped to its controller; close removes an entry, and tearDown
     * destroys whatever is left.
     */
    private final Map<MiChatActivity, ActivityController<MiChatActivity>> chats = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        main = AppRun.start();
        AppRun.logIn(main, "13800000000", "admin123");
    }

    @After
    public void tearDown() {
        // Open chats go through pause, stop and destroy before the peers and the server are shut
        // down.
        for (ActivityController<MiChatActivity> chat : chats.values()) {
            chat.pause().stop().destroy();
        }
        for (MIMCUser peer : peers) {
            peer.destroy();
        }
        server.stop();
    }

    /** 私聊 on two users' pages; text goes both ways through MIMC, is stored, shown in order and pulled back. */
    @Test
    public void chatOneToOneBothWays() {
        // Each pair is a customer-service row id on the Contact us page and the number that forms
        // that user's account.
        for (int[] user : new int[][]{{R.id.rl_sustomer_service1, 3}, {R.id.rl_sustomer_service3, 4}}) {
            String peerAccount = "voicechat_name_" + user[1];
            // Copy-on-write because the MIMC handler adds to the list on its own thread while the
            // test reads it.
            List<MiChatMsg> peerGot = new CopyOnWriteArrayList<>();
            MIMCUser peer = peer(peerAccount, peerGot);

            MiChatActivity chat = openChat(user[0]);
            // The title shows the display name of the user whose page was opened.
            assertEquals(user[1] == 3 ? "阿杰" : "青青", ((TextView) chat.findViewById(R.id.jmui_title)).getText().toString());
            // The mistake the send button checks for: nothing typed sends nothing.
            chat.findViewById(R.id.btn_send).performClick();
            assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

            send(chat, "你好" + user[1]);
            waitUntil("peer receives", () -> peerGot.size() == 1);
            // Type 1 is the type used for plain text in every payload this class builds.
            peer.sendMessage(ME, payload(peerAccount, 1, "收到" + user[1], null));
            waitUntil("reply shown", () -> shown(chat).size() == 2);
            send(chat, "再见" + user[1]);
            waitUntil("peer receives", () -> peerGot.size() == 2);
            // Both sides' texts are shown oldest first, in the order they were sent.
            assertEquals(List.of("你好" + user[1], "收到" + user[1], "再见" + user[1]), shown(chat));
            // The peer receives the exact text bytes that were typed.
            assertEquals("再见" + user[1], new String(peerGot.get(1).getMsgContent()));
            // All three messages reach the stored conversation, which is written after they are
            // shown.
            waitUntil("stored", () -> MiConversationDB.getInstance().getMiChatMsgList(peerAccount).size() == 3);

            // With no local copy (a new install), opening the chat pulls the pair's history from MIMC.
            close(chat);
            // An empty stored list makes the chat behave as though it has no local copy; the
            // method name is used as it stands.
            MiConversationDB.getInstance().savetMiChatMsgList(peerAccount, new ArrayList<MiChatMsg>());
            MiChatActivity again = openChat(user[0]);
            // The history pull is answered from a background thread, so the test waits for the
            // rows.
            waitUntil("history shown", () -> shown(again).size() == 3);
            assertEquals(List.of("你好" + user[1], "收到" + user[1], "再见" + user[1]), shown(again));
            close(again);
        }
    }

    /** Messages that arrive together are all stored, in the order they came. */
    @Test
    public void messagesArrivingTogetherAreAllStored() {
        MIMCUser peer = peer("voicechat_name_3", new CopyOnWriteArrayList<>());
        List<String> sent = new ArrayList<>();
        // Twenty messages are sent back to back, without waiting for any of them to arrive.
        for (int i = 0; i < 20; i++) {
            sent.add("第" + i + "条");
            peer.sendMessage(ME, payload("voicechat_name_3", 1, sent.get(i), null));
        }
        // The whole stored list must equal what was sent, so a lost, repeated or reordered message
        // fails.
        waitUntil("all stored in order", () -> texts(MiConversationDB.getInstance().getMiChatMsgList("voicechat_name_3")).equals(sent));
    }

    /** Voice, picture, video, card and work messages are uploaded where needed, sent, shown; a voice plays. */
    @Test
    public void voicePictureVideoCardAndWorkMessages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        // Every media file reports a 1500 ms duration, so the voice message ends within the two
        // seconds run later.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        List<MiChatMsg> peerGot = new CopyOnWriteArrayList<>();
        peer("voicechat_name_2", peerGot);
        // 小雨's picture is liked on the time line (which tells her in the chat: the work and a text).
        MiChatActivity chat = fromTimeline(1);
        // Liking the work sends its author two messages, the work and a text. The list is then
        // cleared, so the counts below start at zero.
        waitUntil("like told", () -> peerGot.size() == 2);
        peerGot.clear();

        // Voice: a tap is too short to send; holding the talk button for two seconds sends.
        chat.findViewById(R.id.btn_voice_or_text).performClick();
        View talk = chat.findViewById(R.id.btn_voice);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Down and up at the same moment make a recording too short to send.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The clock moves two seconds between down and up, which makes the recording long enough
        // to send.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitUntil("voice sent", () -> peerGot.size() == 1);

        // Picture and video from the system picker.
        pick(chat, "相册", png());
        waitUntil("picture sent", () -> peerGot.size() == 2);
        // A 2048-byte file of zeros named as a video.
        pick(chat, "拍摄", file("clip.mp4", new byte[2048]));
        waitUntil("video sent", () -> peerGot.size() == 3);
        // The voice, picture and video messages each carry a URL under the server's base, and the
        // server holds that file. The substring starts at the base URL's last character, and that
        // is the path passed to hasFile.
        for (MiChatMsg msg : peerGot) {
            String url = msg.getMiFileInfo().getMsgFileUrl();
            assertTrue(url, url.startsWith(server.getBaseUrl()) && server.hasFile(url.substring(server.getBaseUrl().length() - 1)));
        }

        // A business card of someone I follow (小雨, followed on her page), then the work I liked.
        panel(chat, "名片");
        FollowFansActivity fans = next(chat, FollowFansActivity.class);
        RecyclerView fansList = fans.findViewById(R.id.recycler_view);
        // Exactly one follow is listed: the user followed in fromTimeline.
        waitUntil("follows listed", () -> ((BaseQuickAdapter<?, ?>) fansList.getAdapter()).getData().size() == 1);
        // Tapping the followed user sends that user's card.
        fansList.findViewHolderForLayoutPosition(0).itemView.performClick();
        waitUntil("card sent", () -> peerGot.size() == 4);

        panel(chat, "作品");
        // The work picker is opened for a result and built by the test from its intent.
        ShadowActivity.IntentForResult share = shadowOf(chat).getNextStartedActivityForResult();
        ProductToShareActivity works = Robolectric.buildActivity(ProductToShareActivity.class, share.intent).setup().get();
        ((RadioButton) works.findViewById(R.id.rb_product_liked)).setChecked(true);
        ShadowLooper.idleMainLooper();
        ViewGroup shownTab = works.findViewById(R.id.fl_product_content);
        // The tab just shown is the last child added to the container.
        RecyclerView worksList = shownTab.getChildAt(shownTab.getChildCount() - 1).findViewById(R.id.recycler_view);
        waitUntil("liked works listed", () -> ((BaseQuickAdapter<?, ?>) worksList.getAdapter()).getData().size() == 1);
        worksList.findViewHolderForLayoutPosition(0).itemView.performClick();
        // The picker's result is forwarded to the chat by hand.
        shadowOf(chat).receiveResult(share.intent, shadowOf(works).getResultCode(), shadowOf(works).getResultIntent());
        waitUntil("work sent", () -> peerGot.size() == 5);

        // The five message types, in the order the messages were sent: voice, picture, video, card
        // and work.
        assertEquals(List.of(7, 3, 5, 15, 11), types(peerGot));
        // At least five rows, because the two messages from the like are shown as well.
        waitUntil("all shown", () -> messages(chat).size() >= 5);
        List<Integer> rows = new ArrayList<>();
        for (MiChatMsg msg : messages(chat)) {
            rows.add(msg.getItemType());
        }
        // The newest five rows appear in the order they were sent.
        assertEquals(List.of(7, 3, 5, 15, 11), rows.subList(rows.size() - 5, rows.size()));

        // The voice message plays when tapped, and stops at its end.
        View voiceRow = row(chat, rows.size() - 5);
        voiceRow.findViewById(R.id.jmui_msg_content).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MiChatVoicePlayer.getInstance().isPlaying());
        // Two seconds is longer than the 1500 ms reported duration, so playback has ended.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(MiChatVoicePlayer.getInstance().isPlaying());
    }

    /** Read aloud, copy, delete, open picture, video, sender and work; complain and blacklist. */
    @Test
    public void messageActions() {
        List<MiChatMsg> peerGot = new CopyOnWriteArrayList<>();
        MIMCUser peer = peer("voicechat_name_2", peerGot);
        MiChatActivity chat = fromTimeline(1);
        waitUntil("like told", () -> peerGot.size() == 2);
        // A picture already on the server; it also serves as the URL of the video message.
        String picture = server.getBaseUrl() + VoiceChatServer.BUCKET + "/seed/product_1.png";
        peer.sendMessage(ME, payload("voicechat_name_2", 1, "你好呀", null));
        peer.sendMessage(ME, payload("voicechat_name_2", 3, "[图片]", picture));
        peer.sendMessage(ME, payload("voicechat_name_2", 5, "[视频]", picture));
        waitUntil("messages shown", () -> shown(chat).size() >= 5);
        int n = shown(chat).size();
        // The last five rows: the work and the like text that the like sent, then the three
        // incoming messages.
        assertEquals(List.of("[作品]", "点赞：我点赞了你的作品", "你好呀", "[图片]", "[视频]"), shown(chat).subList(n - 5, n));

        // Read aloud my text; copy theirs.
        row(chat, n - 4).findViewById(R.id.jmui_msg_content).performClick();
        assertEquals("点赞：我点赞了你的作品", SpeechManager.getInstance().getReadingText());
        // A long press opens the message menu that menu() taps.
        row(chat, n - 3).findViewById(R.id.jmui_msg_content).performLongClick();
        menu("复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好呀", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Open the picture, the video, the sender's page and the shared work.
        row(chat, n - 2).findViewById(R.id.jmui_picture_iv).performClick();
        assertEquals(List.of(picture), next(chat, ImageViewPagerActivity.class).getIntent().getStringArrayListExtra("PARAM_IMAGE_URLS"));
        // n - 1 is the video message, which opens the video player.
        row(chat, n - 1).findViewById(R.id.jmui_picture_iv).performClick();
        assertEquals(PlayVideoGsyActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // The avatar on n - 3, the incoming text, opens the page of user 2.
        row(chat, n - 3).findViewById(R.id.jmui_avatar_iv).performClick();
        assertEquals(2, shadowOf(chat).getNextStartedActivity().getIntExtra(UserDetailActivity.PARAM_USER_ID, 0));
        // n - 5 is the shared work, whose card opens the image viewer.
        row(chat, n - 5).findViewById(R.id.layout_product).performClick();
        assertEquals(ImageViewPagerActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        // Delete my text: gone from the screen and from the stored conversation.
        row(chat, n - 4).findViewById(R.id.jmui_msg_content).performLongClick();
        menu("删除");
        // The row disappears from the list as soon as it is deleted.
        assertEquals(n - 1, shown(chat).size());
        waitUntil("deleted from store", () -> MiConversationDB.getInstance().getMiChatMsgList("voicechat_name_2").size() == n - 1);

        // Complain: only a sent complaint is thanked for.
        chat.findViewById(R.id.jmui_right_btn).performClick();
        menu("投诉");
        ShadowActivity.IntentForResult complaint = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(NewCameraTextToReadActivity.class.getName(), complaint.intent.getComponent().getClassName());
        // Toasts are cleared, so a null toast proves that cancelling shows none.
        ShadowToast.reset();
        shadowOf(chat).receiveResult(complaint.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // A RESULT_OK with an empty intent is enough for the thank-you toast.
        shadowOf(chat).receiveResult(complaint.intent, Activity.RESULT_OK, new Intent());
        assertEquals("投诉成功，3个工作日会有处理结果", ShadowToast.getTextOfLatestToast());

        // Blacklist: after confirming, their messages no longer arrive.
        chat.findViewById(R.id.jmui_right_btn).performClick();
        menu("拉黑");
        // Blacklisting needs the confirmation dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        assertEquals("加入黑名单成功", ShadowToast.getTextOfLatestToast());
        peer.sendMessage(ME, payload("voicechat_name_2", 1, "还在吗", null));
        // Nothing is expected to arrive, so the test runs the looper for a fixed while instead of
        // waiting on a condition.
        settle();
        // The count is unchanged: the blocked sender's message was never shown.
        assertEquals(n - 1, shown(chat).size());
        close(chat);

        // A robot has no page and can't be blacklisted.
        AppRun.tab(main, 0);
        main.findViewById(R.id.layout_chat_with_xm).performClick();
        MiChatActivity robot = chat(main);
        ask(robot, "你好");
        // The last row is the robot's answer. A long press on its avatar gives a toast instead of
        // opening a page.
        row(robot, shown(robot).size() - 1).findViewById(R.id.jmui_avatar_iv).performLongClick();
        assertEquals("智能机器人，无用户详情", ShadowToast.getTextOfLatestToast());
        robot.findViewById(R.id.jmui_right_btn).performClick();
        menu("拉黑");
        assertEquals("智能机器人，不能加入黑名单", ShadowToast.getTextOfLatestToast());
    }

    /** 小智 (Home tab) and 小美 (Find tab) answer questions with the backend's robot answers. */
    @Test
    public void robotsAnswerQuestions() {
        AppRun.tab(main, 0);
        main.findViewById(R.id.layout_chat_with_xz).performClick();
        MiChatActivity xz = chat(main);
        assertEquals("小智", ((TextView) xz.findViewById(R.id.jmui_title)).getText().toString());
        xz.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // 小智's answer to 你好 is exact.
        assertEquals(List.of("你好", "你好，我是语音聊天的机器人助手。"), ask(xz, "你好"));
        // The date answer changes from day to day, so only its prefix is checked.
        assertTrue(ask(xz, "今天日期").get(1).startsWith("今天是"));
        close(xz);

        AppRun.tab(main, 1);
        main.findViewById(R.id.rl_robot_chat).performClick();
        MiChatActivity xm = chat(main);
        assertEquals("小美", ((TextView) xm.findViewById(R.id.jmui_title)).getText().toString());
        assertEquals(List.of("在吗", "你好，我是语音聊天的机器人助手。"), ask(xm, "在吗"));
    }

    /** Contact us -> the exchange group: applying spends a point, force-joins, and the group chat says it is not supported. */
    @Test
    public void joinGroupFromContactUs() {
        // Points before applying; each of the two applications below spends one point.
        int points = AppAcountCache.getLoginUserIntegral();
        // The group row is tried with a click and with a long press, and both lead to the apply
        // page.
        for (boolean longPress : new boolean[]{false, true}) {
            NormalActivity connectUs = contactUs();
            View group = connectUs.findViewById(R.id.rl_jiaoliu);
            if (longPress) {
                group.performLongClick();
            } else {
                group.performClick();
            }
            NormalActivity apply = next(connectUs, NormalActivity.class);
            assertEquals("申请加入群", ((TextView) apply.findViewById(R.id.tv_title)).getText().toString());
            apply.findViewById(R.id.tv_button_ok).performClick();
            // The apply page finishes once the join answer arrives.
            waitUntil("joined", apply::isFinishing);
            MiChatActivity chat = chat(apply);
            MiChatInfo joined = chat.getIntent().getParcelableExtra("PARAM_MI_CHAT_INFO");
            assertEquals(44421802L, joined.getTargetGroupId());
            // The group chat is refused with a toast and finishes at once.
            assertEquals("本软件，不再支持群聊", ShadowToast.getTextOfLatestToast());
            assertTrue(chat.isFinishing());
            close(chat);
        }
        // Two applications at one point each: points - 2.
        waitUntil("points spent", () -> AppAcountCache.getLoginUserIntegral() == points - 2);
    }

    // ------------------------------------------------------------------ helpers

    /** My tab -> More -> Contact us. */
    private NormalActivity contactUs() {
        // Tab 2 holds the menu button that opens the More page.
        AppRun.tab(main, 2);
        main.findViewById(R.id.menu).performClick();
        NormalActivity more = next(main, NormalActivity.class);
        more.findViewById(R.id.rl_conect_us).performClick();
        // More is finished so it does not stay open behind the Contact us page.
        more.finish();
        return next(more, NormalActivity.class);
    }

    /** Contact us -> a customer-service row -> that user's page -> 聊天. */
    private MiChatActivity openChat(int row) {
        NormalActivity connectUs = contactUs();
        connectUs.findViewById(row).performClick();
        UserDetailActivity detail = next(connectUs, UserDetailActivity.class);
        // The page has loaded once the user name is filled in.
        waitUntil("user page", () -> ((TextView) detail.findViewById(R.id.tv_my_user_name)).length() > 0);
        // tv_button2 on a user page opens the chat.
        detail.findViewById(R.id.tv_button2).performClick();
        // The Contact us page is finished, because the chat opened from the user page.
        connectUs.finish();
        return chat(detail);
    }

    /** Find tab -> time line (全部) -> like work {@code productId}, tap its author's avatar -> 关注, 聊天. */
    private MiChatActivity fromTimeline(int productId) {
        AppRun.tab(main, 1);
        main.findViewById(R.id.rl_action_line).performClick();
        NormalActivity timeline = next(main, NormalActivity.class);
        ViewPager pager = timeline.findViewById(R.id.uc_viewpager);
        // The list inside the pager's currently shown fragment.
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewById(R.id.recycler_view);
        waitUntil("time line", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        ProductMultipleQuickAdapter adapter = (ProductMultipleQuickAdapter) list.getAdapter();
        int position = 0;
        // Linear search for the work; the work must be in the list.
        while (adapter.getItem(position).getProductId() != productId) {
            position++;
        }
        // Scrolls so that the row has a view holder to click.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForLayoutPosition(position).itemView;
        // tv_praise_times likes the work; iv_img opens its author's page.
        row.findViewById(R.id.tv_praise_times).performClick();
        row.findViewById(R.id.iv_img).performClick();
        UserDetailActivity detail = next(timeline, UserDetailActivity.class);
        waitUntil("user page", () -> ((TextView) detail.findViewById(R.id.tv_my_user_name)).length() > 0);
        // tv_button1 follows the author, and tv_button2 opens the chat.
        detail.findViewById(R.id.tv_button1).performClick();
        detail.findViewById(R.id.tv_button2).performClick();
        timeline.finish();
        return chat(detail);
    }

    /** The chat screen {@code from} opened, kept to be destroyed when it is left. */
    private MiChatActivity chat(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MiChatActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MiChatActivity> controller = Robolectric.buildActivity(MiChatActivity.class, intent).setup();
        // Kept so close or tearDown can destroy the screen.
        chats.put(controller.get(), controller);
        // A history pull (when nothing is stored yet) answers from a background thread.
        settle();
        return controller.get();
    }

    /** Runs the main looper for a while, for what other threads post to it. */
    private static void settle() {
        // Fifty rounds, each running what is due on the main looper and then
        // SystemClock.sleep(10).
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(10);
        }
    }

    /** Leaves the chat as the back key does: the screen is destroyed. */
    private void close(MiChatActivity chat) {
        chat.finish();
        // Removing the controller here stops tearDown from destroying it a second time.
        chats.remove(chat).pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    private static void send(MiChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        // Runs the send click's posted work before returning.
        ShadowLooper.idleMainLooper();
    }

    /** Asks the robot; answers the last two rows: the question and the robot's answer. */
    private static List<String> ask(MiChatActivity chat, String question) {
        int before = shown(chat).size();
        send(chat, question);
        // The answer arrives later, so the test waits for exactly two new rows.
        waitUntil("answer to " + question, () -> shown(chat).size() == before + 2);
        return shown(chat).subList(before, before + 2);
    }

    /** The chat's messages, oldest first (the list is drawn bottom-up, newest at position 0). */
    private static List<MiChatMsg> messages(MiChatActivity chat) {
        MiChatQuickAdapter adapter = (MiChatQuickAdapter) ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter();
        // A reversed copy, so the adapter's own list is left untouched.
        List<MiChatMsg> msgs = new ArrayList<>(adapter.getData());
        Collections.reverse(msgs);
        return msgs;
    }

    private static List<String> shown(MiChatActivity chat) {
        return texts(messages(chat));
    }

    private static List<String> texts(List<MiChatMsg> msgs) {
        List<String> texts = new ArrayList<>();
        for (MiChatMsg msg : msgs) {
            // The content bytes are decoded with the platform default charset.
            texts.add(new String(msg.getMsgContent()));
        }
        return texts;
    }

    private static List<Integer> types(List<MiChatMsg> msgs) {
        List<Integer> types = new ArrayList<>();
        for (MiChatMsg msg : msgs) {
            types.add(msg.getMsgType());
        }
        return types;
    }

    /** The row of the {@code index}-th message, oldest first. */
    private static View row(MiChatActivity chat, int index) {
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // Maps an index counted oldest first to an adapter position counted newest first: with 5
        // items, index 0 becomes position 4.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1 - index);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForLayoutPosition(list.getAdapter().getItemCount() - 1 - index).itemView;
    }

    /** Taps the item {@code name} of the menu that is shown (HomePopWindow). */
    private static void menu(String name) {
        // The menu is the HomePopWindow's popup, which is one shared instance.
        ListView items = HomePopWindow.getInstance().getPopupWindow().getContentView().findViewById(R.id.listView);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (name.equals(((HomePopData.PopEditInfo) items.getAdapter().getItem(i)).showName)) {
                // The item is clicked with a view built freshly by the adapter, along with its
                // position and id.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test if the menu has no such item.
        throw new AssertionError("no menu item " + name);
    }

    /** Opens the "+" panel and taps its item {@code name}. */
    private static void panel(MiChatActivity chat, String name) {
        chat.findViewById(R.id.btn_multimedia).performClick();
        ShadowLooper.idleMainLooper();
        GridView apps = chat.findViewById(R.id.gv_apps);
        for (int i = 0; i < apps.getAdapter().getCount(); i++) {
            // Each panel item view is built by the adapter, and its label is compared with name.
            View item = apps.getAdapter().getView(i, null, apps);
            if (name.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                item.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test if the panel has no such item.
        throw new AssertionError("no panel item " + name);
    }

    /** Taps the panel item and picks {@code file} in the system picker it opens. */
    private static void pick(MiChatActivity chat, String name, File file) {
        panel(chat, name);
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        // Picture and video both go through the system content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // Answers the picker with the file's Uri, as though the user had chosen it.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
    }

    private static File file(String name, byte[] bytes) throws Exception {
        // Written in the app's cache directory; a file of the same name is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static File png() throws Exception {
        // A 40 by 30 solid red bitmap, encoded as a PNG at quality 100.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return file("photo.png", out.toByteArray());
    }

    /** A second user on this machine: logged in to the MIMC hub, keeping the texts it receives. */
    private MIMCUser peer(String account, List<MiChatMsg> got) {
        MIMCUser peer = MIMCUser.newInstance(0L, account);
        peer.registerMessageHandler(new MIMCMessageHandler() {
            @Override
            public boolean handleMessage(List<MIMCMessage> packets) {
                for (MIMCMessage m : packets) {
                    // Every packet's payload is parsed as MiChatMsg JSON and kept in got.
                    got.add(JSON.parseObject(new String(m.getPayload()), MiChatMsg.class));
                }
                return true;
            }

            @Override
            public boolean handleGroupMessage(List<MIMCGroupMessage> packets) {
                // Group messages are not recorded.
                return true;
            }

            @Override
            public void handleServerAck(MIMCServerAck serverAck) {
            }

            @Override
            public void handleSendMessageTimeout(MIMCMessage message) {
            }

            @Override
            public void handleSendGroupMessageTimeout(MIMCGroupMessage groupMessage) {
            }

            @Override
            public void handleOnlineMessage(MIMCMessage onlineMessage) {
            }

            @Override
            public void handleOnlineMessageAck(MIMCOnlineMessageAck onlineMessageAck) {
            }

            @Override
            public boolean onPullNotification() {
                return true;
            }
        });
        // The peer must log in to MIMC, or the test fails here.
        assertTrue(peer.login());
        // Recorded so tearDown can destroy it.
        peers.add(peer);
        return peer;
    }

    /** What the other user's app sends: the MiChatMsg JSON of a text, or of a file at {@code url}. */
    private static byte[] payload(String from, int type, String text, String url) {
        MiChatMsg msg = new MiChatMsg();
        // Only file messages carry a MiFileInfo, with the given URL and file status 3.
        if (url != null) {
            MiFileInfo file = new MiFileInfo();
            file.setMsgFileStatus(3);
            file.setMsgFileUrl(url);
            msg.setMiFileInfo(file);
        }
        msg.setMsgVersion(1);
        msg.setMsgType(type);
        // The timestamp is taken when the payload is built.
        msg.setMsgDate(System.currentTimeMillis());
        msg.setMsgContent(text.getBytes());
        msg.setMsgFromUserAccount(from);
        msg.setMsgToUserAccount(ME);
        // The message goes out as MiChatMsg JSON bytes, the same form the peer's handler parses.
        return JSON.toJSONString(msg).getBytes();
    }
}
