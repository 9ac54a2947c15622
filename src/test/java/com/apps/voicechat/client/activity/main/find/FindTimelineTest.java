/*
 * Exercises the Find tab's timeline against the per-test backend. It covers browsing its five tabs
 * with paging, likes, voice-sign playback and opening works, the points a like earns on the
 * player, and publishing pictures and a video. Backend state is set up or checked directly through
 * asAdmin, product and user, while the app is driven with FindTestBase's navigation helpers. For
 * publishing, pick reads the gallery intent the screen started and returns files to the fragment
 * that asked. The files are real, written to the cache directory, and the video's media metadata
 * is registered for its path.
 */
package com.apps.voicechat.client.activity.main.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.images.ImageViewPagerActivity;
import com.apps.voicechat.client.activity.main.line.play.recite.PlayReciteActivity;
import com.apps.voicechat.client.activity.main.line.publish.PublishImageVideoActivity;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.app.ad.AdsMangers;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.manager.play.ExoPlayerManager;
import com.apps.voicechat.client.view.editpop.HomePopData;
import com.apps.voicechat.client.view.editpop.HomePopWindow;
import com.apps.voicechat.server.SeedMedia;
import com.apps.voicechat.server.VoiceChatServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The Find tab's timeline (tabs, paging, likes, voice signs, opening works) and publishing to it. */
public class FindTimelineTest extends FindTestBase {
    @Test
    public void fiveTabsPageLikePlayAndOpen() {
        // Nine more pictures by the administrator (the "全部" tab then needs a second page); he follows 青青 (user 4).
        for (int i = 0; i < 9; i++) {
            // Added through the backend before the app logs in, as asAdmin requires.
            asAdmin("addOneProduct", "{productType:2,productTitle:'图" + i + "',productFileUrls:['x.png']}");
        }
        // fansStatus 1 makes user 1 follow user 4, which fills the 关注 tab checked below.
        asAdmin("addOrUpdateFansInfo", "{fansFromUserId:1,fansToUserId:4,fansStatus:1}");
        adsAndFmOn();
        MainActivity main = AppRun.start();
        logInAdmin(main);
        NormalActivity line = openTimeline(main);
        // Shows that the settings adsAndFmOn wrote have reached the app.
        assertTrue(AdsMangers.isAdOn(false));

        // 全部: pictures, the video and the voice sign, ten a page; the ad stand-in answers no ad.
        BaseQuickAdapter<ProductUserInfo, ?> all = showTab(line, 1);
        // The first page holds ten items. Scrolling to position 10 loads the next page, which
        // brings four more for 14 in all.
        assertEquals(10, all.getData().size());
        page(line, 1).mRecyclerView.scrollToPosition(10);
        AppRun.waitUntil("second page", () -> all.getData().size() == 14);

        // Like two products; a second tap on a liked one sends nothing more.
        for (String title : new String[]{"今天的晚霞", "周末的小花园"}) {
            // The id comes from the app's row and the count from the backend, so the wait below
            // compares server state.
            int id = all.getData().get(find(all, title)).getProductId();
            int before = product(id).getIntValue("productPraiseTimes");
            TextView praise = (TextView) row(line, 1, title, R.id.tv_praise_times);
            praise.performClick();
            praise.performClick();
            // The wait stops at exactly before + 1. The text check that follows shows the row
            // counted a single like.
            AppRun.waitUntil("like of " + title, () -> product(id).getIntValue("productPraiseTimes") == before + 1);
            assertEquals(String.valueOf(before + 1), praise.getText().toString());
            // isSelected carries the liked state on the view.
            assertTrue(praise.isSelected());
        }

        // 关注: 青青's works; 视频: the video.
        assertEquals(4, showTab(line, 0).getData().get(0).getProductUserId());
        assertEquals("海边的视频", showTab(line, 2).getData().get(0).getProductTitle());

        // 语音: recitations and the voice sign; play the sign, tap again to stop; open a recitation.
        BaseQuickAdapter<ProductUserInfo, ?> voice = showTab(line, 4);
        // Three items: the two seeded recitations and the voice sign.
        assertEquals(3, voice.getData().size());
        View play = row(line, 4, "我的语音签名", R.id.button_start);
        play.performClick();
        AppRun.waitUntil("voice sign playing", () -> ExoPlayerManager.getInstance().isPlaying());
        // The same button stops playback, with no wait needed before the check.
        play.performClick();
        assertTrue(!ExoPlayerManager.getInstance().isPlaying());
        row(line, 4, "朗读：海边的早晨", R.id.tv_read_times).performClick();
        // The player gets the tapped work as the first entry of its productList extra.
        assertEquals("朗读：海边的早晨", AppRun.next(line, PlayReciteActivity.class).getIntent()
                .<ProductUserInfo>getParcelableArrayListExtra("productList").get(0).getProductTitle());

        // A picture opens the picture pager.
        showTab(line, 3);
        // Tapping the first laid-out row opens the picture pager for that item.
        page(line, 3).mRecyclerView.getChildAt(0).performClick();
        AppRun.next(line, ImageViewPagerActivity.class);
    }

    @Test
    public void likingAReadingEarnsPointsTakingItBackEarnsNone() {
        MainActivity main = AppRun.start();
        logInAdmin(main);
        PlayReciteActivity play = openRecite(openTimeline(main), "朗读：海边的早晨");
        VoiceChatServer.awaitAppCalls();   // the play's reply sets the heart; let it land before the taps
        ShadowLooper.idleMainLooper();
        // The id is taken from the intent that opened the player, the first entry of productList.
        int id = play.getIntent().<ProductUserInfo>getParcelableArrayListExtra("productList").get(0).getProductId();
        int likes = product(id).getIntValue("productPraiseTimes");
        int points = user(1).getIntValue("userIntegral");
        View controller = play.findViewById(R.id.controller);
        // The heart shows the like count as its text, so the count is the label tapped. After the
        // like it reads likes + 1, which is how the second tap finds it.
        tap(controller, String.valueOf(likes));
        // The like earns points on the server, and liked keeps the total after it.
        AppRun.waitUntil("points of the like", () -> user(1).getIntValue("userIntegral") > points);
        int liked = user(1).getIntValue("userIntegral");
        tap(controller, String.valueOf(likes + 1));
        // Taking the like back returns the count to likes.
        AppRun.waitUntil("unlike", () -> product(id).getIntValue("productPraiseTimes") == likes);
        VoiceChatServer.awaitAppCalls();   // the unlike's reply, then whatever it sends
        ShadowLooper.idleMainLooper();
        VoiceChatServer.awaitAppCalls();
        // Unliking leaves the points at liked: none are taken back and none are added.
        assertEquals(liked, user(1).getIntValue("userIntegral"));
    }

    /** Taps the camera button and the menu item {@code item}: the publish screen opens on the gallery. */
    private static PublishImageVideoActivity publishScreen(NormalActivity line, String item) {
        // The menu comes from the shared HomePopWindow instance and is read through its popup's
        // list.
        line.findViewById(R.id.tv_right_text).performClick();
        ListView menu = HomePopWindow.getInstance().getPopupWindow().getContentView().findViewById(R.id.listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are matched by showName. A row view is built for each match and passed to
            // performItemClick, so every item with that name gets clicked.
            if (item.equals(((HomePopData.PopEditInfo) menu.getAdapter().getItem(i)).showName)) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        return AppRun.next(line, PublishImageVideoActivity.class);
    }

    /** The gallery answers the picker with these files (none: the user backs out). */
    private static void pick(Activity screen, String type, File... files) {
        ShadowLooper.idleMainLooper();
        // Consumes the intent the screen started for the gallery and checks its GET_CONTENT action
        // and MIME type.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals(type, picker.getType());
        Intent data = new Intent();
        if (files.length > 0) {
            // The first file creates the ClipData and the rest are added as items, so the screen
            // reads them all from the clip.
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            data.setClipData(clip);
        }
        // The system hands the result to the fragment that asked for it.
        screen.getFragmentManager().getFragments().get(0).onActivityResult(PictureConfig.CHOOSE_REQUEST,
                files.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        // Waits on the wall clock until no fragment is left on the screen, which is taken as the
        // files having been handled.
        waitOnClock("the picked files", () -> screen.getFragmentManager().getFragments().isEmpty());
    }

    private static File file(String name, byte[] bytes) throws Exception {
        // A file of the same name is overwritten, so names must differ within a test.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void publishPicturesAndVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File red = file("red.png", SeedMedia.png(40, 30, 0xE57373));
        File blue = file("blue.png", SeedMedia.png(40, 30, 0x3F7FBF));
        // clip.mp4 holds WAV bytes. Its bitrate and duration are registered below for its path
        // rather than read from the file.
        File clip = file("clip.mp4", SeedMedia.silentWav(2000));
        // Robolectric reads no media headers: the clip's are given.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "1000000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        MainActivity main = AppRun.start();
        logInAdmin(main);
        NormalActivity line = openTimeline(main);
        // The first time, the rules are shown and accepted.
        line.findViewById(R.id.tv_right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        // The toast confirms the rules were accepted; publishScreen then opens the menu with the
        // same button.
        assertEquals("你可以正常发布作品了", ShadowToast.getTextOfLatestToast());

        // Pictures: backing out of the gallery leaves nothing to publish; then two are picked and previewed.
        PublishImageVideoActivity publish = publishScreen(line, "发图片");
        // Backing out sends RESULT_CANCELED with no clip, so the list stays empty and publishing
        // is refused with a toast.
        pick(publish, "image/*");
        publish.findViewById(R.id.tv_right_text).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        // iv_add opens the gallery again for the real pick.
        publish.findViewById(R.id.iv_add).performClick();
        pick(publish, "image/*", red, blue);
        RecyclerView pictures = publish.findViewById(R.id.recycler);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Tapping the second thumbnail previews it, and started consumes the intent it sends.
        pictures.getChildAt(1).performClick();
        assertEquals(ImageViewPagerActivity.class.getName(), started(publish));
        ((EditText) publish.findViewById(R.id.et_content)).setText("两张小图");
        publish.findViewById(R.id.tv_right_text).performClick();
        // Uploading runs off the main thread, hence the wall-clock wait for the screen to finish.
        waitOnClock("publishing the pictures", publish::isFinishing);
        BaseQuickAdapter<ProductUserInfo, ?> images = showTab(line, 3);
        // Under the pinned work, the newest first.
        AppRun.waitUntil("pictures on the timeline", () -> "两张小图".equals(images.getData().get(1).getProductContentText()));
        // Checks the stored type and that both picked files were uploaded.
        assertEquals(4, images.getData().get(1).getProductType());
        assertEquals(2, images.getData().get(1).getProductFileUrls().size());
        // The My tab on the main screen now lists exactly this one work by the user.
        AppRun.waitUntil("pictures on the My tab", () -> items(main.findViewById(R.id.viewpager).findViewById(R.id.recycler_view)).getData().size() == 1);

        // A video.
        while (shadowOf(line).getNextStartedActivity() != null) {
            // Empties the timeline's queue of started screens, so the next AppRun.next takes the
            // new publish screen.
            continue;   // screens already handled
        }
        publish = publishScreen(line, "发视频");
        pick(publish, "video/*", clip);
        ((EditText) publish.findViewById(R.id.et_content)).setText("一段视频");
        publish.findViewById(R.id.tv_right_text).performClick();
        waitOnClock("publishing the video", publish::isFinishing);
        BaseQuickAdapter<ProductUserInfo, ?> videos = showTab(line, 2);
        AppRun.waitUntil("video on the timeline", () -> "一段视频".equals(videos.getData().get(0).getProductContentText()));
        // Type 8 and a file URL beginning with http show the video was uploaded and stored as a
        // link.
        assertEquals(8, videos.getData().get(0).getProductType());
        assertTrue(videos.getData().get(0).getProductFileUrls().get(0).startsWith("http"));
    }
}
