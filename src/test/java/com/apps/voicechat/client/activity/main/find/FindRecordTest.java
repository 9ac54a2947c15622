package com.apps.voicechat.client.activity.main.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.backmusic.BackgroundMusicActivity;
import com.apps.voicechat.client.activity.backmusic.BackgroundMusicFragment;
import com.apps.voicechat.client.activity.backmusic.MyFragmentPagerAdapter;
import com.apps.voicechat.client.activity.main.line.play.recite.PlayReciteActivity;
import com.apps.voicechat.client.activity.main.line.publish.recite.RecordStep1Activity;
import com.apps.voicechat.client.activity.main.line.publish.recite.RecordStep2Activity;
import com.apps.voicechat.client.activity.main.line.publish.recite.RecordStep3Activity;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.bean.ArticleInfo;
import com.apps.voicechat.client.bean.MusicInfo;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.manager.play.MediaPlayerManager;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.server.SeedMedia;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hw.lrcviewlib.LrcDataBuilder;
import com.hw.lrcviewlib.LrcRow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Recording a recitation from the player's "录同款", with background music picked on the way. */
public class FindRecordTest extends FindTestBase {
    /** Opens the recitation from the timeline and taps "录同款". */
    static RecordStep1Activity openRecorder(NormalActivity line, String title) {
        PlayReciteActivity play = openRecite(line, title);
        tap(play.findViewById(R.id.controller), "录同款");
        AppRun.waitUntil("the article", () -> shadowOf(play).peekNextStartedActivity() != null);
        return AppRun.next(play, RecordStep1Activity.class);
    }

    private static BaseQuickAdapter<MusicInfo, ?> channel(BackgroundMusicActivity music, int index, int size) {
        ViewPager pager = music.findViewById(R.id.uc_viewpager);
        pager.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BackgroundMusicFragment page = (BackgroundMusicFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(index);
        BaseQuickAdapter<MusicInfo, ?> tracks = items(page.mRecyclerView);
        AppRun.waitUntil("channel " + index, () -> tracks.getData().size() == size);
        ShadowLooper.idleMainLooper();
        return tracks;
    }

    /** Each favourite change reloads every channel: waits until the list is no longer replaced. */
    private static void settle(BaseQuickAdapter<MusicInfo, ?> tracks) {
        Object[] last = {null, 0};
        waitOnClock("the reloads", () -> {
            Object now = tracks.getData().get(0);
            last[1] = now == last[0] ? (int) last[1] + 1 : 0;
            last[0] = now;
            return (int) last[1] >= 5;
        });
    }

    @Test
    public void backgroundMusicChannelsPreviewFavouritesAndUse() {
        MainActivity main = AppRun.start();
        logInAdmin(main);
        RecordStep1Activity step1 = openRecorder(openTimeline(main), "朗读：写给春天的信");
        TextView musicName = step1.findViewById(R.id.tv_bg_music);
        assertEquals("夜色钢琴", musicName.getText().toString());
        step1.findViewById(R.id.tv_bg_music).performClick();
        forResult(step1, BackgroundMusicActivity.class, music -> {
            // 轻音乐 holds two tracks; 热门 all five, most used first, on one page.
            channel(music, 2, 2);
            BaseQuickAdapter<MusicInfo, ?> hot = channel(music, 1, 5);
            assertEquals("清晨的风", hot.getData().get(0).musicName);
            // Preview the second track; keep two as favourites.
            rowOf(hot.getViewByPosition(2, R.id.tv_name)).performClick();
            AppRun.waitUntil("preview", () -> hot.getData().get(2).musicMp3File != null && MediaPlayerManager.getInstance().isPlaying());
            hot.getViewByPosition(0, R.id.tv_collection).performClick();
            hot.getViewByPosition(2, R.id.tv_collection).performClick();
            settle(hot);
            BaseQuickAdapter<MusicInfo, ?> favourites = channel(music, 0, 2);
            assertEquals("山间小路", favourites.getData().get(1).musicName);
            // A track not loaded (the list was reloaded) can't be used yet; once previewed it can.
            channel(music, 1, 5).getViewByPosition(2, R.id.tv_use).performClick();
            assertEquals("正在加载中，请稍后", ShadowToast.getTextOfLatestToast());
            rowOf(hot.getViewByPosition(2, R.id.tv_name)).performClick();
            AppRun.waitUntil("loaded", () -> hot.getData().get(2).musicMp3File != null);
            hot.getViewByPosition(2, R.id.tv_use).performClick();
        });
        assertEquals("山间小路", musicName.getText().toString());
    }

    /** Records the article of {@code title} to its end with its music, mixes it (headset on) and publishes it. */
    private static void recordAndPublish(NormalActivity line, String title, String words) throws Exception {
        RecordStep1Activity step1 = openRecorder(line, title);
        AppRun.waitUntil("music", () -> step1.findViewById(R.id.progress_loading_music).getVisibility() == View.GONE);
        // The user lets go of the speed bar at normal speed: the reading still ends 4 s after the last line.
        step1.findViewById(R.id.tv_volume).performClick();
        SeekBar speed = ShadowDialog.getLatestDialog().findViewById(R.id.langsong_speed_seekbar);
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        ShadowDialog.getLatestDialog().dismiss();
        step1.findViewById(R.id.button_start).performClick();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);   // the count-down
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("正在录音", ((TextView) step1.findViewById(R.id.button_start_text)).getText().toString());
        step1.findViewById(R.id.button_finish).performClick();
        assertEquals("你还没有录完", ShadowToast.getTextOfLatestToast());
        // The recorder times the reading on the wall clock: wait until it ends at the lyrics' end (about 10 s).
        waitOnClock("the end of the reading", () -> shadowOf(step1).peekNextStartedActivityForResult().requestCode == 1);
        // Robolectric's recorder writes no sound: what the microphone took is put in its file.
        Files.write(FileUtil.getRecordMp3File().toPath(), SeedMedia.silentWav(3000));
        forResult(step1, RecordStep2Activity.class, step2 -> {
            ArticleInfo read = step2.getIntent().getParcelableExtra("ArticleInfo");
            List<LrcRow> lines = new LrcDataBuilder().Build(read.getArticleLrcText());
            assertEquals(lines.get(lines.size() - 1).CurrentRowTime + 4000, read.getArticleLrcLength());
            step2.findViewById(R.id.button_send).performClick();
            // The recording and the music are decoded and mixed (AudioFunction) on worker threads.
            waitOnClock("the mix", () -> "合成成功".equals(ShadowToast.getTextOfLatestToast()));
            forResult(step2, RecordStep3Activity.class, step3 -> {
                ((EditText) step3.findViewById(R.id.et_content)).setText(words);
                step3.findViewById(R.id.button_publish).performClick();
                AppRun.waitUntil("publish", step3::isFinishing);
            });
        });
    }

    @Test
    public void recordMixPublishAndFindOnTimeline() throws Exception {
        // The user allows the microphone, storage and phone state, and has a headset on (so the music is mixed in).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        MainActivity main = AppRun.start();
        logInAdmin(main);
        NormalActivity line = openTimeline(main);
        String[][] works = {{"朗读：写给春天的信", "我也读一遍"}, {"朗读：海边的早晨", "读给大海听"}};
        for (String[] work : works) {
            recordAndPublish(line, work[0], work[1]);
            while (shadowOf(line).getNextStartedActivity() != null) {
                continue;   // the recording's screens are done with
            }
            // The published work shows on the timeline's voice tab, at the top.
            BaseQuickAdapter<ProductUserInfo, ?> voice = showTab(line, 4);
            AppRun.waitUntil("new work", () -> work[1].equals(voice.getData().get(0).getProductContentText()));
            assertEquals(work[0].substring(3), voice.getData().get(0).getProductTitle());
            assertEquals(1, voice.getData().get(0).getProductUserId());
        }
    }
}
