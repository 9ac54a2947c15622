/*
 * Exercises the My tab and the screens reached from it against a local VoiceChatServer, one per
 * test, started before the app and stopped afterwards. Tests drive the UI through the AppRun and
 * MyRun helpers and then check results on the server through its API, via user() and me(), not
 * only on screen. Files the app would get from the system picker or the microphone are written by
 * the test and handed back as activity results, delivered by hand through Robolectric shadows. The
 * tests look up server users by fixed ids: 1 is the logged-in admin, and users 3 and 4 are checked
 * by their shown names.
 */
package com.apps.voicechat.client.activity.main.my;

import static com.apps.voicechat.client.AppRun.waitUntil;
import static com.apps.voicechat.client.activity.main.my.MyRun.ADMIN;
import static com.apps.voicechat.client.activity.main.my.MyRun.ADMIN_PASSWORD;
import static com.apps.voicechat.client.activity.main.my.MyRun.click;
import static com.apps.voicechat.client.activity.main.my.MyRun.list;
import static com.apps.voicechat.client.activity.main.my.MyRun.proxy;
import static com.apps.voicechat.client.activity.main.my.MyRun.rows;
import static com.apps.voicechat.client.activity.main.my.MyRun.text;
import static com.apps.voicechat.client.activity.main.my.MyRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.images.ImageViewPagerActivity;
import com.apps.voicechat.client.activity.main.line.image.ImageSelectActivity;
import com.apps.voicechat.client.activity.main.line.publish.PublishImageVideoActivity;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.mi.chat.MiChatActivity;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.activity.main.my.followfans.FollowFansActivity;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.activity.publish.NewCameraTextToReadActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.util.FileUtil;
import com.apps.voicechat.server.SeedMedia;
import com.apps.voicechat.server.VoiceChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The My tab: header and works, another user's page, follows and fans, avatar, profile editing, voice signature. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    /**
     * Created per test in setUp and stopped in tearDown.
     */
    private VoiceChatServer server;
    /**
     * The app's main screen from AppRun.start(); tests log in on it before using the My tab.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        main = AppRun.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Adds a work through the server API under the given token; its file list is a one-element
     * JSON array pointing at x.png on the server, and the type is passed through unchanged (the
     * tests use 2 and 4).
     */
    private void addWork(String token, int type, String title) {
        MyRun.call(server, token, "addOneProduct", "productType", type, "productTitle", title,
                "productFileUrl", "[\"" + server.getBaseUrl() + "x.png\"]");
    }

    /** The user as the backend tells it: "userInfo"; "fansStatus" 1 followed, 2 following me, 3 both. */
    private JSONObject user(int id) {
        // Calls with the token the app currently holds, so results follow whoever the app has
        // logged in, and fansStatus is relative to that user.
        return MyRun.call(server, AppAcountCache.getLoginToken(), "getUserInfoById", "id", id);
    }

    /**
     * User 1 is the admin these tests log in as, so this returns the admin's profile as the server
     * stores it.
     */
    private JSONObject me() {
        return user(1).getJSONObject("userInfo");
    }

    /**
     * Takes, and so removes, the next started activity and returns its class name; if nothing was
     * started, getNextStartedActivity returns null and this throws a NullPointerException.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myTabShowsHeaderAndWorksWhichOpenAndDeleteThenRefresh() {
        // Gets a token through the SMS log-in API so works can be added before the app loads the
        // tab.
        String token = MyRun.call(server, null, "loginBySMS", "userPhone", ADMIN, "smsCode", "1")
                .getJSONObject("userInfo").getString("userToken");
        addWork(token, 2, "第一张");
        addWork(token, 2, "第二张");
        AppRun.logIn(main, ADMIN, ADMIN_PASSWORD);
        // A fans count of 1 in the header marks the profile as loaded.
        waitUntil("header", () -> "1".equals(text(main, R.id.tv_fans_num)));
        assertEquals("语音聊天客服", text(main, R.id.tv_my_user_name));
        ViewPager works = main.findViewById(R.id.viewpager);
        waitUntil("two works", () -> list(rows(works)).getData().size() == 2);

        // Tapping an image work opens the image viewer.
        rows(works).getChildAt(0).performClick();
        assertEquals(ImageViewPagerActivity.class.getName(), started(main));

        // Another work arrives meanwhile; deleting one through its "more" pop-up refreshes the list.
        addWork(AppAcountCache.getLoginToken(), 4, "第三张");
        // The work at position 1 is deleted; with the third work added meanwhile the count is back
        // at two (2 + 1 − 1), which only a reload from the server can show.
        list(rows(works)).getViewByPosition(1, R.id.tv_more).performClick();
        MyRun.popup("删除");
        MyRun.ok();
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        waitUntil("refreshed", () -> list(rows(works)).getData().size() == 2);

        // Publish: the first tap asks to accept the rules, the second opens the menu.
        click(main, R.id.tv_button2);
        // Confirming the rules dialog on the first tap shows the toast checked next.
        MyRun.ok();
        assertEquals("你可以正常发布作品了", toast());
        // Storage and camera permissions are granted before the second tap, so choosing pictures
        // in the menu can go on to the publish screen.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(main, R.id.tv_button2);
        MyRun.popup("发图片");
        // The publish screen may start after the tap returns, so the wait peeks until a start is
        // queued.
        waitUntil("publish screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(PublishImageVideoActivity.class.getName(), started(main));
    }

    /** The admin's fans list, opened from the My tab. */
    private FollowFansActivity fansOfAdmin() {
        // Logs in, opens the admin's fans list and waits until it holds exactly the one fan the
        // callers expect.
        AppRun.logIn(main, ADMIN, ADMIN_PASSWORD);
        click(main, R.id.rl_my_fans);
        FollowFansActivity fans = AppRun.next(main, FollowFansActivity.class);
        waitUntil("fans", () -> list(rows(fans.findViewById(R.id.uc_viewpager))).getData().size() == 1);
        return fans;
    }

    /**
     * Opens a user's page by id with an empty first argument and waits until the shown name
     * matches, so callers get a loaded page.
     */
    private UserDetailActivity userPage(String name, int id) {
        UserDetailActivity.startActivity(main, "", id);
        UserDetailActivity page = AppRun.next(main, UserDetailActivity.class);
        waitUntil(name, () -> name.equals(text(page, R.id.tv_my_user_name)));
        return page;
    }

    @Test
    public void anotherUsersPageShowsProfileWorksFollowChatAndPhone() {
        FollowFansActivity fans = fansOfAdmin();
        // The only fan row opens that fan's profile.
        rows(fans.findViewById(R.id.uc_viewpager)).getChildAt(0).performClick();
        UserDetailActivity qingqing = AppRun.next(fans, UserDetailActivity.class);
        waitUntil("profile", () -> "青青".equals(text(qingqing, R.id.tv_my_user_name)));
        // The works list may not be built yet, so its null check comes before reading its data.
        waitUntil("her work", () -> rows(qingqing.findViewById(R.id.viewpager)) != null
                && list(rows(qingqing.findViewById(R.id.viewpager))).getData().size() == 1);
        // She follows the admin, not he her: the button offers to follow.
        assertEquals("关注", text(qingqing, R.id.tv_button1));
        // The button's text changes at once; fansStatus 3 on the server then confirms that both
        // follows now hold.
        click(qingqing, R.id.tv_button1);
        assertEquals("已关注", text(qingqing, R.id.tv_button1));
        waitUntil("followed", () -> user(4).getIntValue("fansStatus") == 3);

        // The phone number needs VIP.
        click(qingqing, R.id.tv_user_phone);
        // Confirming the prompt leads to the VIP page instead of showing the number.
        MyRun.ok();
        assertEquals(OpenVipActivity.class.getName(), started(qingqing));
        // The second button opens a chat with her and closes her profile.
        click(qingqing, R.id.tv_button2);
        assertEquals(MiChatActivity.class.getName(), started(qingqing));
        assertTrue(qingqing.isFinishing());

        // A second user, followed then unfollowed.
        UserDetailActivity ajie = userPage("阿杰", 3);
        click(ajie, R.id.tv_button1);
        waitUntil("followed 2", () -> user(3).getIntValue("fansStatus") == 1);
        click(ajie, R.id.tv_button1);
        assertEquals("关注", text(ajie, R.id.tv_button1));
        waitUntil("unfollowed 2", () -> user(3).getIntValue("fansStatus") == 0);
    }

    @Test
    public void followsAndFansListsFollowBackAndPickAUserForTheChat() {
        FollowFansActivity fans = fansOfAdmin();
        // The fans list opens on its second tab, index 1.
        assertEquals(1, ((ViewPager) fans.findViewById(R.id.uc_viewpager)).getCurrentItem());
        // Her row's button offers to follow back, since only she follows the admin.
        TextView button = (TextView) list(rows(fans.findViewById(R.id.uc_viewpager))).getViewByPosition(0, R.id.tv_follow_me);
        assertEquals("关注", button.getText().toString());
        button.performClick();
        waitUntil("followed back", () -> "互相关注".equals(button.getText().toString()));
        assertEquals(3, user(4).getIntValue("fansStatus"));

        // The follow list holds her and one followed elsewhere.
        MyRun.call(server, AppAcountCache.getLoginToken(), "addOrUpdateFansInfo", "fansFromUserId", 1, "fansToUserId", 2, "fansStatus", 1);
        click(main, R.id.rl_my_follow);
        FollowFansActivity follows = AppRun.next(main, FollowFansActivity.class);
        waitUntil("follows", () -> list(rows(follows.findViewById(R.id.uc_viewpager))).getData().size() == 2);

        // Pick mode, from a chat's "名片": a tap hands the user to the chat and closes (no profile opens).
        UserDetailActivity page = userPage("青青", 4);
        // The second button on her page opens the chat this pick flow starts from.
        click(page, R.id.tv_button2);
        MiChatActivity chat = AppRun.next(page, MiChatActivity.class);
        click(chat, R.id.btn_multimedia);
        // Idles so the multimedia panel is laid out before it is searched for the label, whose
        // parent view is the clickable item.
        ShadowLooper.idleMainLooper();
        ((View) MyRun.find(chat.getWindow().getDecorView(), "名片").getParent()).performClick();
        FollowFansActivity pick = AppRun.next(chat, FollowFansActivity.class);
        RecyclerView rows = rows(pick.findViewById(R.id.uc_viewpager));
        waitUntil("pick list", () -> list(rows).getData().size() == 2);
        // Tapping the second row must finish the picker without starting any activity.
        rows.getChildAt(1).performClick();
        assertTrue(pick.isFinishing());
        assertTrue(shadowOf(pick).getNextStartedActivity() == null);
    }

    /** Types into the text editor the screen opened for a result and confirms. */
    private static void editText(NormalActivity from, String text) {
        // Peeking leaves the request queued for AppRun.next; it is kept so the editor's result can
        // be handed back against it.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        NewCameraTextToReadActivity editor = AppRun.next(from, NewCameraTextToReadActivity.class);
        ((EditText) editor.findViewById(R.id.edit_text_result)).setText(text);
        click(editor, R.id.tv_button_ok);
        // Delivers the editor's result by hand, since Robolectric does not pass it between
        // activities.
        shadowOf(from).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Idles so the screen handles the result before the caller checks the outcome.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void profileEditingSavesNameSexBirthdayChoicesAndLocation() {
        AppRun.logIn(main, ADMIN, ADMIN_PASSWORD);
        click(main, R.id.tv_button1);
        NormalActivity info = proxy(main, MyselfInfoActivity.class);
        assertEquals("语音聊天客服", text(info, R.id.tv_name));
        // Submitting the unchanged name must be refused with a toast; the new name then goes
        // through.
        click(info, R.id.rl_name);
        editText(info, "语音聊天客服");
        assertEquals("你未修改用户名", toast());
        click(info, R.id.rl_name);
        editText(info, "小管家");
        waitUntil("name", () -> "小管家".equals(text(info, R.id.tv_name)));
        // The server's copy is checked, not only the screen.
        assertEquals("小管家", me().getString("userName"));

        click(info, R.id.rl_sex);
        MyRun.pickInDialog("女");
        waitUntil("sex", () -> "女".equals(text(info, R.id.tv_sex)));
        // The choice picked in the dialog is stored on the server as userSex 2.
        assertEquals(2, me().getIntValue("userSex"));

        click(info, R.id.rl_age);
        // The birthday dialog is an AlertDialog holding a DatePicker; the date is set on the
        // picker and confirmed with the positive button.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        MyRun.find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1995, Calendar.MAY, 20);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the year is checked, so the shown date format does not matter.
        waitUntil("birthday", () -> text(info, R.id.tv_birthday).contains("1995"));

        // A dictionary choice.
        click(info, R.id.rl_job);
        // The job choices arrive asynchronously, so the dialog is polled until the entry appears
        // before it is picked.
        waitUntil("jobs", () -> MyRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "医生") != null);
        MyRun.pickInDialog("医生");
        waitUntil("job", () -> "医生".equals(text(info, R.id.tv_job)));
        assertEquals("医生", me().getString("userMyJob"));

        // Location through the Baidu stand-in (Robolectric's Geocoder answers per instance: no city here).
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        click(info, R.id.rl_location);
        waitUntil("location", () -> "31.23,121.47".equals(me().getString("userLocationValue")));
    }

    /** Picks a picture through ImageSelectActivity (the system picker answers with a PNG file); returns its URL. */
    private String pickPicture(HeadImageActivity head, String name) throws Exception {
        // Two result hops are delivered by hand: the system picker answers ImageSelectActivity,
        // which uploads and then answers the calling screen.
        click(head, R.id.tv_update);
        Intent selectRequest = shadowOf(head).peekNextStartedActivityForResult().intent;
        ImageSelectActivity select = AppRun.next(head, ImageSelectActivity.class);
        File png = new File(main.getCacheDir(), name);
        // A small 80 by 60 PNG is written to the cache and offered as the picked file.
        Files.write(png.toPath(), SeedMedia.png(80, 60, 0x3366CC));
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // The select screen finishes once its upload is done, so finishing marks the upload
        // complete.
        waitUntil("upload of " + name, select::isFinishing);
        shadowOf(head).receiveResult(selectRequest, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The uploaded file's URL travels back in the result under PARAM_IMAGE_URL.
        return shadowOf(select).getResultIntent().getStringExtra(ImageSelectActivity.PARAM_IMAGE_URL);
    }

    @Test
    public void avatarAndBackgroundAreShownReplacedUploadedAndSaved() throws Exception {
        AppRun.logIn(main, ADMIN, ADMIN_PASSWORD);
        click(main, R.id.civ_avater);
        HeadImageActivity head = AppRun.next(main, HeadImageActivity.class);
        String url = pickPicture(head, "head.png");
        waitUntil("avatar saved", head::isFinishing);
        assertEquals("设置头像成功", toast());
        assertEquals(url, me().getString("userHeadImage"));
        // The uploaded file must exist on the server at the URL's path.
        assertTrue(server.hasFile(Uri.parse(url).getPath()));

        // The background: a cancelled pick changes nothing; saved to the gallery; then replaced.
        click(main, R.id.banner);
        HeadImageActivity banner = AppRun.next(main, HeadImageActivity.class);
        String before = me().getString("userHeadImageBg");
        click(banner, R.id.tv_update);
        ImageSelectActivity cancelled = AppRun.next(banner, ImageSelectActivity.class);
        // Answering the system picker with RESULT_CANCELED and no data must make the select screen
        // cancel as well.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertEquals(before, me().getString("userHeadImageBg"));
        click(banner, R.id.tv_save);
        waitUntil("saved to the gallery", () -> "已保存至本地相册".equals(toast()));
        // The first file in the gallery folder must be non-empty, so the download really wrote
        // data.
        assertTrue(FileUtil.getCameraImagePath().listFiles()[0].length() > 0);
        String bg = pickPicture(banner, "bg.png");
        waitUntil("background saved", banner::isFinishing);
        assertEquals(bg, me().getString("userHeadImageBg"));
    }

    @Test
    public void aPictureIsStillPickedAfterTheScreenTurnsOrIsRestored() throws Exception {
        AppRun.logIn(main, ADMIN, ADMIN_PASSWORD);
        click(main, R.id.civ_avater);
        HeadImageActivity head = AppRun.next(main, HeadImageActivity.class);
        click(head, R.id.tv_update);
        // Taken rather than peeked, because the select screen is built by hand from this intent.
        Intent request = shadowOf(head).getNextStartedActivity();
        // Turned while the picker is open: the same screen takes the picture and answers.
        ActivityController<ImageSelectActivity> turned = Robolectric.buildActivity(ImageSelectActivity.class, request).setup();
        Intent picker = shadowOf(turned.get()).getNextStartedActivityForResult().intent;
        Configuration landscape = new Configuration(turned.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity unless it declares that it handles the
        // change; turned.get() then returns the current instance, which must still take the
        // picture and answer.
        turned.configurationChange(landscape);
        File png = new File(main.getCacheDir(), "turned.png");
        Files.write(png.toPath(), SeedMedia.png(80, 60, 0x3366CC));
        shadowOf(turned.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitUntil("upload", turned.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(turned.get()).getResultCode());
        // Restored after the app was gone: the picker opens again.
        ImageSelectActivity restored = Robolectric.buildActivity(ImageSelectActivity.class, request).setup(new Bundle()).get();
        // Setup with a saved-state Bundle starts the select screen as if restored; it must launch
        // the system picker again with the same action.
        assertEquals(picker.getAction(), shadowOf(restored).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void savingAPictureMissingOnTheServerLeavesNothingInTheGallery() {
        String token = MyRun.call(server, null, "loginBySMS", "userPhone", ADMIN, "smsCode", "1")
                .getJSONObject("userInfo").getString("userToken");
        // Points the admin's avatar at a path under the bucket that was never uploaded.
        MyRun.call(server, token, "updateUserInfo", "userHeadImage",
                server.getBaseUrl() + VoiceChatServer.BUCKET + "/head/gone.png");
        AppRun.logIn(main, ADMIN, ADMIN_PASSWORD);
        click(main, R.id.civ_avater);
        HeadImageActivity head = AppRun.next(main, HeadImageActivity.class);
        click(head, R.id.tv_save);
        // The wait ends on either the success toast or any log under the DownLoadObserver tag.
        waitUntil("save ended", () -> "已保存至本地相册".equals(toast())
                || !ShadowLog.getLogsForTag("DownLoadObserver").isEmpty());
        // Neither the success toast nor any gallery file may appear.
        assertNotEquals("已保存至本地相册", toast());
        assertEquals(0, FileUtil.getCameraImagePath().listFiles().length);
    }

    /** Records a take (timed by the wall clock; the mic's file is written here: no mic under Robolectric). */
    private static void record(NormalActivity sign, int millis) throws Exception {
        click(sign, R.id.button_start);
        assertEquals("正在录音…", text(sign, R.id.button_start_text));
        // Sleeping lets real time pass for the screen's timing; idling by the same span then runs
        // the callbacks it posted.
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        click(sign, R.id.button_start);
        File take = FileUtil.getRecordMp3File();
        // The take is written after stopping, as silent audio of the same length, and registered
        // with ShadowMediaPlayer so playback reports that duration.
        Files.write(take.toPath(), SeedMedia.silentWav(millis));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    @Test
    public void voiceSignatureIsRecordedPlayedUploadedAndSavedOnTheProfile() throws Exception {
        AppRun.logIn(main, ADMIN, ADMIN_PASSWORD);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        // The first tap accepts the publishing rules; the second opens the menu, whose voice
        // choice opens VoiceSignActivity.
        click(main, R.id.tv_button2);
        MyRun.ok();
        click(main, R.id.tv_button2);
        MyRun.popup("发语音");
        NormalActivity sign = proxy(main, VoiceSignActivity.class);

        // A 100 ms take is too short and is rejected with a toast; the 5300 ms take below is
        // accepted.
        record(sign, 100);
        assertEquals("请录制5秒以上录音", toast());

        record(sign, 5300);
        assertEquals("录音完成", text(sign, R.id.button_start_text));
        click(sign, R.id.button_start);
        waitUntil("playing", () -> "播放中…".equals(text(sign, R.id.button_start_text)));
        // Idling six seconds outlasts the 5300 ms take, so playback has ended and the label is
        // back to its finished state.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("录音完成", text(sign, R.id.button_start_text));
        click(sign, R.id.button_finish);
        // The save is asynchronous, so the profile is polled until it carries a URL.
        waitUntil("saved", () -> me().getString("userMyVoiceSignUrl") != null);
        String first = me().getString("userMyVoiceSignUrl");
        assertTrue(server.hasFile(Uri.parse(first).getPath()));
        // The stored length is in milliseconds and must exceed 5000 for the 5300 ms take.
        assertTrue(me().getLongValue("userMyVoiceSignLength") > 5000);

        // The own profile page offers it.
        UserDetailActivity.startActivity(main, "", 1);
        UserDetailActivity self = AppRun.next(main, UserDetailActivity.class);
        waitUntil("voice sign shown", () -> self.findViewById(R.id.layout_voice_sign).getVisibility() == View.VISIBLE);
        // The page shows whole seconds with an S, by integer division: a stored length of 5300
        // reads 5S.
        assertEquals(me().getLongValue("userMyVoiceSignLength") / 1000 + "S", text(self, R.id.tv_time_length));
    }
}
