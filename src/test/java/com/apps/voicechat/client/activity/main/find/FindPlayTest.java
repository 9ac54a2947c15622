/*
 * Plays timeline works: recitations with lyrics and side controls, videos with play counts and
 * likes, and the About screen's clip preview. Each tap on the screen is checked against the
 * server's data, read back as JSON through the base class: fan counts, praise counts, comment
 * lists and the collect list. Controller buttons are found by their label text, such as "+", the
 * envelope or a like count. Some tests first add data on the server as administrator, before the
 * app starts.
 */
package com.apps.voicechat.client.activity.main.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.line.play.comment.CommentListDialog;
import com.apps.voicechat.client.activity.main.line.play.recite.PlayReciteActivity;
import com.apps.voicechat.client.activity.main.line.play.video.PlayVideoActivity;
import com.apps.voicechat.client.activity.main.line.play.video.PlayVideoGsyActivity;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.bean.UserCommentInfo;
import com.apps.voicechat.client.manager.play.ExoPlayerManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.apps.voicechat.server.VoiceChatServer;
import com.hw.lrcviewlib.LrcView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The recitation and video players opened from the timeline, comments, share and collect. */
public class FindPlayTest extends FindTestBase {
    @Test
    public void reciteShowsLyricsFollowsOwnerOpensCommentsAndShare() {
        MainActivity main = AppRun.start();
        NormalActivity line = openTimeline(main);
        // Logged out, following the owner asks for a login first.
        PlayReciteActivity play = openRecite(line, "朗读：写给春天的信");
        // Logged out, the "+" follow button starts LoginActivity.
        tap(play.findViewById(R.id.controller), "+");
        AppRun.next(play, LoginActivity.class);
        play.finish();
        logInAdmin(main);

        // Each row holds a title, its owner's user id, and the first lyric line expected in the
        // LrcView.
        String[][] works = {{"朗读：写给春天的信", "2", "亲爱的春天："}, {"朗读：海边的早晨", "5", "潮水退去，沙滩上留下细细的纹路。"}};
        for (String[] work : works) {
            play = openRecite(line, work[0]);
            LrcView lrc = play.findViewById(R.id.au_lrcView);
            assertTrue(lrc.hasData());
            assertEquals(work[2], lrc.getmLrcRows().get(0).getRowData());
            AppRun.waitUntil("playing " + work[0], () -> ExoPlayerManager.getInstance().isPlaying());
            // Ads are off (the banner hidden): the lyrics and the side controller still have room.
            View controller = play.findViewById(R.id.controller);
            assertTrue(lrc.getHeight() > 0 && controller.getHeight() > 0);

            int owner = Integer.parseInt(work[1]);
            // Fan count before following; the follow must raise it by exactly one.
            int fans = user(owner).getIntValue("userFansNum");
            tap(controller, "+");
            AppRun.waitUntil("follow of " + owner, () -> user(owner).getIntValue("userFansNum") == fans + 1);

            // The envelope button opens the comment sheet. Idling lets its fragment transaction
            // commit before isAdded is checked.
            tap(controller, "\u2709");
            ShadowLooper.idleMainLooper();
            assertTrue(CommentListDialog.getInstance().isAdded());
            CommentListDialog.getInstance().dismiss();

            // The share sheet opens as a dialog, and its cancel closes it.
            tap(controller, "分享");
            Dialog share = ShadowDialog.getLatestDialog();
            assertTrue(share.isShowing());
            share.findViewById(R.id.textview_cancel).performClick();
            assertFalse(share.isShowing());
            // Closes the player and idles, so the next round opens its work on a settled screen.
            play.finish();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void commentsListAddWithEmojiLikeUnlikeAndDelete() {
        // Seeds one top-level comment on product 4, the first recitation, before the app starts,
        // so the sheet opens with one row.
        asAdmin("addOneComment", "{commentProductId:4,commentType:3,commentFatherId:0,commentContent:'第一条'}");
        MainActivity main = AppRun.start();
        logInAdmin(main);
        PlayReciteActivity play = openRecite(openTimeline(main), "朗读：写给春天的信");
        tap(play.findViewById(R.id.controller), "\u2709");
        View sheet = CommentListDialog.getInstance().getView();
        RecyclerView list = sheet.findViewById(R.id.recycler_view);
        BaseQuickAdapter<UserCommentInfo, ?> comments = items(list);
        AppRun.waitUntil("comment list", () -> comments.getData().size() == 1);

        // Add one: an empty text is refused; then an emoji and words.
        sheet.findViewById(R.id.layout_replay).performClick();
        ShadowLooper.idleMainLooper();
        Dialog input = ShadowDialog.getLatestDialog();
        input.findViewById(R.id.bar_btn_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        input.findViewById(R.id.emotion_button).performClick();
        GridView emojis = input.findViewById(R.id.gv_emotion);
        // Tapping the first emoji puts its bracketed code into the input, which must start with
        // "[".
        emojis.performItemClick(emojis.getAdapter().getView(0, null, emojis), 0, 0);
        EditText text = input.findViewById(R.id.bar_edit_text);
        String emoji = text.getText().toString();
        assertTrue(emoji.startsWith("["));
        text.append("好听");
        input.findViewById(R.id.bar_btn_send).performClick();
        AppRun.waitUntil("new comment", () -> comments.getData().size() == 2);
        // The new comment is listed first and keeps the emoji code followed by the words.
        assertEquals(emoji + "好听", comments.getData().get(0).getCommentContent());
        assertEquals("2条评论", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        // The server now holds two comments for product 4.
        assertEquals(2, comments(4).size());

        // Like each comment, then take the like back from the first one.
        for (int at = 0; at < 2; at++) {
            int id = comments.getData().get(at).getCommentId();
            comments.getViewByPosition(at, R.id.tv_like_count).performClick();
            AppRun.waitUntil("like of comment " + id, () -> praises(id) == 1);
        }
        int first = comments.getData().get(0).getCommentId();
        // A second tap on the same comment takes the like back, to zero.
        comments.getViewByPosition(0, R.id.tv_like_count).performClick();
        AppRun.waitUntil("unlike of comment " + first, () -> praises(first) == 0);

        // Delete the older one after confirming.
        comments.getViewByPosition(1, R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        // Wait for the server to hold one comment, then check the list holds one too.
        AppRun.waitUntil("deletion", () -> comments(4).size() == 1);
        assertEquals(1, comments.getData().size());
        sheet.findViewById(R.id.tv_back).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the recitation's share sheet and taps row {@code rowId} in it. */
    private static void share(PlayReciteActivity play, int rowId) {
        tap(play.findViewById(R.id.controller), "分享");
        ShadowDialog.getLatestDialog().findViewById(rowId).performClick();
        // Run what the tapped row posted before the caller checks its effect.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shareCollectsUncollectsCopiesSharesOutAndAsksForVipToSave() {
        MainActivity main = AppRun.start();
        logInAdmin(main);
        NormalActivity line = openTimeline(main);
        PlayReciteActivity first = openRecite(line, "朗读：写给春天的信");
        share(first, R.id.textView_layout21);
        // collected() lists the collected product ids newest first, separated by spaces, so "5 4"
        // after the second.
        AppRun.waitUntil("collect of 4", () -> collected().equals("4"));
        PlayReciteActivity second = openRecite(line, "朗读：海边的早晨");
        share(second, R.id.textView_layout21);
        AppRun.waitUntil("collect of 5", () -> collected().equals("5 4"));
        // The sheet remembers the first one is collected: a tap takes it back.
        share(first, R.id.textView_layout21);
        AppRun.waitUntil("uncollect of 4", () -> collected().equals("5"));

        // The copy row puts a recommendation with the title and a product link carrying
        // productId=5 on the clipboard.
        share(second, R.id.textView_layout22);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .startsWith("推荐一首优秀的朗诵作品，《朗读：海边的早晨》\nhttps://app.example/product_detail?productId=5"));
        // Sharing out starts a chooser whose wrapped intent carries the same link text.
        share(second, R.id.textView_layout5);
        Intent out = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, out.getAction());
        assertTrue(out.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("productId=5"));

        // Saving the sound is for VIP members: the administrator is not one and is sent to open VIP.
        share(second, R.id.textView_layout20);
        assertEquals("下载作品需要开通vip", ShadowToast.getTextOfLatestToast());
        assertEquals(OpenVipActivity.class.getName(), started(second));
    }

    /**
     * Scans product 4's comments for the id and returns its praise count, or -1 when it is absent.
     */
    private int praises(int commentId) {
        JSONArray all = comments(4);
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getIntValue("commentId") == commentId) {
                return all.getJSONObject(i).getIntValue("commentPraiseTimes");
            }
        }
        return -1;
    }

    /**
     * Switches the timeline to tab 2 and taps the row with the title. It then finds the first
     * VideoView inside the player and waits until it plays.
     */
    private static PlayVideoGsyActivity openVideo(NormalActivity line, String title) {
        showTab(line, 2);
        row(line, 2, title, R.id.tv_read_times).performClick();
        PlayVideoGsyActivity play = AppRun.next(line, PlayVideoGsyActivity.class);
        VideoView video = (VideoView) first(play.findViewById(R.id.video_player), v -> v instanceof VideoView);
        AppRun.waitUntil("video playing", video::isPlaying);
        return play;
    }

    @Test
    public void videoPlayerCountsLikesCommentsAndAboutPreview() {
        String url = product(9).getJSONArray("productFileUrls").getString(0);
        asAdmin("addOneProduct", "{productType:8,productTitle:'第二段视频',productFileUrls:['" + url + "']}");
        MainActivity main = AppRun.start();
        NormalActivity line = openTimeline(main);
        // Logged out, the comment bar asks for a login.
        PlayVideoGsyActivity play = openVideo(line, "海边的视频");
        // Logged out, the comment bar starts LoginActivity.
        play.findViewById(R.id.textview_comment).performClick();
        assertEquals(LoginActivity.class.getName(), started(play));
        // The screen's own "‹" closes it.
        play.findViewById(R.id.tv_back).performClick();
        assertTrue(play.isFinishing());
        logInAdmin(main);

        for (String title : new String[]{"海边的视频", "第二段视频"}) {
            int id = title.equals("海边的视频") ? 9 : 10;
            // Play count before opening; each opening must raise it by exactly one on the server.
            int plays = product(id).getIntValue("productPlayTimes");
            play = openVideo(line, title);
            AppRun.waitUntil("play counted", () -> product(id).getIntValue("productPlayTimes") == plays + 1);
            VoiceChatServer.awaitAppCalls();   // the play's reply sets the heart; let it land before the taps
            ShadowLooper.idleMainLooper();
            // The heart likes; a second tap takes it back.
            View controller = play.findViewById(R.id.controller);
            // The heart is found by its count label: "0" before the like and "1" after it, so the
            // second tap takes the like back.
            tap(controller, "0");
            AppRun.waitUntil("like", () -> product(id).getIntValue("productPraiseTimes") == 1);
            tap(controller, "1");
            AppRun.waitUntil("unlike", () -> product(id).getIntValue("productPraiseTimes") == 0);
            play.findViewById(R.id.textview_comment).performClick();
            // One second of main-looper time lets the comment sheet be added before the check.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(CommentListDialog.getInstance().isAdded());
            CommentListDialog.getInstance().dismiss();
            play.finish();
            ShadowLooper.idleMainLooper();
        }

        // The About screen (My tab, menu, 关于) previews its clip.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;   // screens already handled
        }
        AppRun.tab(main, 2);
        main.findViewById(R.id.menu).performClick();
        NormalActivity more = AppRun.next(main, NormalActivity.class);
        more.findViewById(R.id.rl_about).performClick();
        NormalActivity about = AppRun.next(more, NormalActivity.class);
        // The About image starts PlayVideoActivity, which plays the clip.
        about.findViewById(R.id.imageView).performClick();
        PlayVideoActivity preview = AppRun.next(about, PlayVideoActivity.class);
        VideoView clip = preview.findViewById(R.id.videoView);
        AppRun.waitUntil("preview playing", clip::isPlaying);
        // Tapping the playing clip pauses it.
        clip.performClick();
        assertTrue(!clip.isPlaying());
    }
}
