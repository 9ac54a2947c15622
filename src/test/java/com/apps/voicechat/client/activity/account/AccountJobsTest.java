/*
 * Robolectric tests drive the account screens through real clicks against the server from
 * AppRun.server(), with one fresh app start per test. setUp clears static state that the app keeps
 * across starts and then starts the server and MainActivity, and tearDown stops the server. Each
 * test reaches the login or settings screens from the My tab (tab index 2) through small helpers,
 * fills forms with tapOk or resetPassword, and waits with AppRun.waitUntil for server replies
 * before asserting. SMS codes are read back from log lines tagged SMSSDK, and WeChat answers are
 * delivered by building WXEntryActivity from the next started intent. Results are checked through
 * AppAcountCache and the user name on the My tab.
 */
package com.apps.voicechat.client.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.account.login.password.LoginByPwdFragment;
import com.apps.voicechat.client.activity.account.login.phone.LoginByPhoneFragment;
import com.apps.voicechat.client.activity.account.login.weichat.LoginByWeichatFragment;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.wxapi.AppWXApi;
import com.apps.voicechat.client.wxapi.WXEntryActivity;
import com.apps.voicechat.server.VoiceChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The account jobs from the app's start: SMS, password and WeChat login, passwords, logout, deletion, switching. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * This avatar address is given to each WeChat account the tests set on the server.
     */
    private static final String AVATAR = "http://127.0.0.1/wx_avatar.png";

    /**
     * Obtained in setUp and stopped in tearDown.
     */
    private VoiceChatServer server;
    /**
     * The app's first screen; every navigation in the helpers starts from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The app keeps its WeChat bridge and the parsed user for the life of the process; each test is a new start.
        for (Field kept : new Field[]{AppWXApi.class.getDeclaredField("mWXAPI"), AppAcountCache.class.getDeclaredField("mUserInfo")}) {
            kept.setAccessible(true);
            kept.set(null, null);
        }
        // Earlier tests' login screens are never destroyed here, so they would still take WeChat's answer.
        AppWXApi.onWXObservable.deleteObservers();
        server = AppRun.server();
        main = AppRun.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Three attempts use one form: a phone with no password set, the admin phone with a wrong
     * password, then the right one. Each failure shows its own message after the 登录出错： prefix, and
     * only the last attempt creates a session.
     */
    @Test
    public void passwordLoginShowsTheServersMessageOnAWrongPassword() {
        LoginActivity login = openLogin();
        View pwd = showFragment(login, LoginByPwdFragment.class, R.id.rl_login_by_pwd);
        tapOk(pwd, "13900000001", "abc12345");
        AppRun.waitUntil("no-password message", () -> "登录出错：还没有设置密码，请先用短信验证码设置密码".equals(ShadowToast.getTextOfLatestToast()));
        tapOk(pwd, "13800000000", "admin999");
        AppRun.waitUntil("wrong-password message", () -> "登录出错：密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppAcountCache.getLoginIsLogined());

        tapOk(pwd, "13800000000", "admin123");
        // Success finishes the login screen, and the admin account's name then appears on the My
        // tab.
        AppRun.waitUntil("login", login::isFinishing);
        assertMyTabShows("语音聊天客服");
    }

    @Test
    public void smsCodeLoginMakesANewPhoneANewAccountThatThenBindsWeChat() {
        LoginActivity login = openLogin();
        View sms = showFragment(login, LoginByPhoneFragment.class, R.id.rl_login_by_sms);
        // With an empty phone the form stops at a toast and requests no code, which the empty
        // SMSSDK log confirms.
        tapOk(sms, "", "");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
        type(sms, R.id.edit_text_phone_no, "13700000001");
        sms.findViewById(R.id.tv_get_identifying_code).performClick();
        String code = smsCode("13700000001");
        // A phone with an empty code is rejected with a toast as well.
        tapOk(sms, "13700000001", "");
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        // Idling the main looper lets any queued work run first, so the next check really shows
        // that no session was made.
        ShadowLooper.idleMainLooper();
        assertFalse(AppAcountCache.getLoginIsLogined());

        tapOk(sms, "13700000001", code);
        AppRun.waitUntil("session", AppAcountCache::getLoginIsLogined);
        assertEquals("13700000001", AppAcountCache.getLoginPhone());
        // The new account has no WeChat yet: the screen asks to bind it, and binding closes it.
        View wx = fragmentView(login, LoginByWeichatFragment.class);
        assertEquals(View.VISIBLE, wx.getVisibility());
        // The WeChat identity is set only now, just before binding, so the bind uses it.
        server.setWeChatAccount("o_new_sms_user", "新朋友", 1, AVATAR);
        wx.findViewById(R.id.tv_button_ok).performClick();
        answerWeChat();
        AppRun.waitUntil("bound and closed", login::isFinishing);
        assertEquals("o_new_sms_user", AppAcountCache.getLoginUserWxid());
        // After binding, the shown name stays 用户0001 and is not the WeChat nickname 新朋友.
        assertMyTabShows("用户0001");
    }

    @Test
    public void aLoginReplyReachingAStoppedScreenStillAsksToBindWeChat() {
        AppRun.tab(main, 2);
        main.findViewById(R.id.civ_avater).performClick();
        // The test builds the login screen through an ActivityController instead of openLogin, so
        // it can stop and restart the screen while the login request is still in flight.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LoginActivity login = screen.get();
        View sms = showFragment(login, LoginByPhoneFragment.class, R.id.rl_login_by_sms);
        type(sms, R.id.edit_text_phone_no, "13700000002");
        sms.findViewById(R.id.tv_get_identifying_code).performClick();
        tapOk(sms, "13700000002", smsCode("13700000002"));
        // The user leaves the app before the server answers.
        screen.pause().stop();
        // The session is made while the screen is stopped; after start and resume, the bind-WeChat
        // form must still be visible with its bind label.
        AppRun.waitUntil("session", AppAcountCache::getLoginIsLogined);
        screen.start().resume();
        View wx = fragmentView(login, LoginByWeichatFragment.class);
        assertEquals(View.VISIBLE, wx.getVisibility());
        assertEquals(" 绑定微信", ((TextView) wx.findViewById(R.id.tv_button_ok)).getText().toString());
    }

    @Test
    public void weChatLoginSignsInTheAccountOfTheWeChatAnswer() {
        // The server answers WeChat with this identity, and it signs in the account whose phone
        // and name are asserted below.
        server.setWeChatAccount("wx_seed_ajie", "阿杰", 1, AVATAR);
        LoginActivity login = openLogin();
        View wx = fragmentView(login, LoginByWeichatFragment.class);
        wx.findViewById(R.id.tv_button_ok).performClick();
        // Without the agreement ticked, only the agreement dialog comes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        // Confirming the dialog ticks the agreement box, so the next tap on the button starts the
        // WeChat request.
        assertTrue(((CheckBox) wx.findViewById(R.id.checkBox_agreement)).isChecked());

        wx.findViewById(R.id.tv_button_ok).performClick();
        answerWeChat();
        AppRun.waitUntil("login", login::isFinishing);
        assertEquals("13900000002", AppAcountCache.getLoginPhone());
        assertMyTabShows("阿杰");
    }

    @Test
    public void forgottenThenChangedPasswordLogsIn() {
        LoginActivity login = openLogin();
        View pwd = showFragment(login, LoginByPwdFragment.class, R.id.rl_login_by_pwd);
        ((CheckBox) pwd.findViewById(R.id.checkBox_agreement)).setChecked(true);
        pwd.findViewById(R.id.tv_forget_password).performClick();
        NormalActivity forget = AppRun.next(login, NormalActivity.class);
        assertEquals("重新设置密码并登录", ((TextView) forget.findViewById(R.id.tv_button_ok)).getText().toString());
        // abc breaks the 6-18 character letters-and-digits rule, so only a toast appears and the
        // screen stays open for the second attempt.
        resetPassword(forget, "13900000002", "abc");
        assertEquals("请输入6-18位同时包含英文和数字的密码", ShadowToast.getTextOfLatestToast());
        resetPassword(forget, "13900000002", "abc12345");
        // The reset screen signs in by itself and finishes; the login screen behind it is still
        // open and is closed with its back button.
        AppRun.waitUntil("login by the new password's screen", forget::isFinishing);
        assertEquals("13900000002", AppAcountCache.getLoginPhone());
        login.findViewById(R.id.tv_back).performClick();
        assertMyTabShows("阿杰");

        // The change-password screen is another NormalActivity filled by resetPassword; a logout
        // and a fresh login with the new password then show that the change took effect.
        NormalActivity settings = openSettings();
        settings.findViewById(R.id.rl_pwd).performClick();
        NormalActivity change = AppRun.next(settings, NormalActivity.class);
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.tv_title)).getText().toString());
        resetPassword(change, "13900000002", "xyz98765");
        AppRun.waitUntil("password changed", change::isFinishing);
        logOut(settings);
        AppRun.logIn(main, "13900000002", "xyz98765");
        assertEquals("阿杰", AppAcountCache.getLoginUserName());
    }

    @Test
    public void logoutFromSettingsAndDeletingTheAccountLeaveTheMyTabLoggedOut() {
        AppRun.logIn(main, "13800000000", "admin123");
        assertMyTabShows("语音聊天客服");
        // Logging out leaves the My tab name empty.
        logOut(openSettings());
        assertFalse(AppAcountCache.getLoginIsLogined());
        assertMyTabShows("");

        AppRun.logIn(main, "13800000000", "admin123");
        NormalActivity settings = openSettings();
        settings.findViewById(R.id.rl_logout).performClick();
        NormalActivity delete = AppRun.next(settings, NormalActivity.class);
        View ok = delete.findViewById(R.id.button_OK);
        // The delete button stays disabled until the confirmation box is ticked.
        assertFalse(ok.isEnabled());
        ((CheckBox) delete.findViewById(R.id.checkBox_id_agreement)).setChecked(true);
        assertTrue(ok.isEnabled());
        ok.performClick();
        // A confirmation dialog follows the button, and only its OK starts the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        AppRun.waitUntil("account deleted", delete::isFinishing);
        assertFalse(AppAcountCache.getLoginIsLogined());
        assertMyTabShows("");

        LoginActivity login = openLogin();
        tapOk(showFragment(login, LoginByPwdFragment.class, R.id.rl_login_by_pwd), "13800000000", "admin123");
        // The deletion reaches the server, so a later password login for the same phone is refused
        // as unregistered.
        AppRun.waitUntil("deleted account refused", () -> "登录出错：该手机号还没有注册，请用短信验证码登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void adminSwitchesToAnotherAccountFromTheAdminHub() {
        AppRun.logIn(main, "13800000000", "admin123");
        main.findViewById(R.id.menu).performClick();
        NormalActivity more = AppRun.next(main, NormalActivity.class);
        more.findViewById(R.id.rl_manager).performClick();
        NormalActivity hub = AppRun.next(more, NormalActivity.class);
        hub.findViewById(R.id.rl_switch_account).performClick();
        NormalActivity switcher = AppRun.next(hub, NormalActivity.class);
        EditText phone = switcher.findViewById(R.id.edit_key_update_code);
        // A ten-digit number does not switch: the admin stays signed in as user id 1, and this is
        // checked at once with no wait.
        phone.setText("1390000000");
        switcher.findViewById(R.id.button1).performClick();
        assertEquals(1, AppAcountCache.getLoginUserId());

        phone.setText("13900000003");
        switcher.findViewById(R.id.button1).performClick();
        AppRun.waitUntil("switched", switcher::isFinishing);
        // The toast, the cached name and phone, and the My tab all change to the target account
        // 青青.
        assertEquals("账号登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("青青", AppAcountCache.getLoginUserName());
        assertEquals("13900000003", AppAcountCache.getLoginPhone());
        assertMyTabShows("青青");
    }

    /**
     * The login screen is opened from the avatar on the My tab.
     */
    private LoginActivity openLogin() {
        AppRun.tab(main, 2);
        main.findViewById(R.id.civ_avater).performClick();
        return AppRun.next(main, LoginActivity.class);
    }

    /** Taps the switch row {@code switchId} on the shown fragment and returns the view of the fragment of that type. */
    private static View showFragment(LoginActivity login, Class<? extends Fragment> type, int switchId) {
        View shown = null;
        View wanted = null;
        // One pass finds both views: shown ends as the view of the last visible fragment, and
        // wanted as the view of the requested type. The click on the shown fragment must make
        // wanted visible, which is asserted.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                shown = f.getView();
            }
            if (type.isInstance(f)) {
                wanted = f.getView();
            }
        }
        shown.findViewById(switchId).performClick();
        assertEquals(View.VISIBLE, wanted.getVisibility());
        return wanted;
    }

    /** My tab, menu, More, Settings. */
    private NormalActivity openSettings() {
        AppRun.tab(main, 2);
        main.findViewById(R.id.menu).performClick();
        NormalActivity more = AppRun.next(main, NormalActivity.class);
        more.findViewById(R.id.rl_set).performClick();
        return AppRun.next(more, NormalActivity.class);
    }

    /**
     * Confirms the logout dialog and expects the settings screen to finish right away, with no
     * wait for the server.
     */
    private static void logOut(NormalActivity settings) {
        settings.findViewById(R.id.tv_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        assertTrue(settings.isFinishing());
    }

    /** Asks a code for the phone on ForgetPasswordActivity, types it and the new password, and confirms. */
    private static void resetPassword(NormalActivity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.edit_text_phone_no)).setText(phone);
        screen.findViewById(R.id.tv_get_identifying_code).performClick();
        ((EditText) screen.findViewById(R.id.edit_text_code)).setText(smsCode(phone));
        ((EditText) screen.findViewById(R.id.edit_text_password)).setText(password);
        screen.findViewById(R.id.tv_button_ok).performClick();
    }

    /**
     * Looks up a fragment view without switching to it; a missing type fails the test with the
     * type's simple name.
     */
    private static View fragmentView(LoginActivity login, Class<? extends Fragment> type) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The code the SMS stand-in logged for the phone, once its answer reached the screen. */
    private static String smsCode(String phone) {
        // Idling first delivers the code request's answer, and then the log is polled until a line
        // for this phone appears.
        ShadowLooper.idleMainLooper();
        // A one-element array lets the lambda store the code.
        String[] code = new String[1];
        AppRun.waitUntil("code for " + phone, () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
                // Matching " phone: " keeps one phone from matching a longer one. The last
                // matching line wins, and the code is the text after its last space; for example,
                // a line ending " 13700000001: 5678" gives 5678.
                if (item.msg.contains(" " + phone + ": ")) {
                    code[0] = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** The WeChat stand-in's answer arrives in the app's WXEntryActivity. */
    private static void answerWeChat() {
        // The WeChat answer is the application's next started activity; building WXEntryActivity
        // with that intent hands it to the app, which must then finish the entry screen at once.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    /**
     * Serves both forms: the password field is used when the form has one, otherwise the code
     * field. The agreement is always ticked, so no agreement dialog interrupts the tap.
     */
    private static void tapOk(View form, String phone, String secret) {
        type(form, R.id.edit_text_phone_no, phone);
        type(form, form.findViewById(R.id.edit_text_password) != null ? R.id.edit_text_password : R.id.edit_text_code, secret);
        ((CheckBox) form.findViewById(R.id.checkBox_agreement)).setChecked(true);
        form.findViewById(R.id.tv_button_ok).performClick();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Switches to the My tab each time and waits, since the name may update only after server
     * replies; an empty name means logged out.
     */
    private void assertMyTabShows(String name) {
        AppRun.tab(main, 2);
        TextView shown = main.findViewById(R.id.tv_my_user_name);
        AppRun.waitUntil("My tab showing " + name, () -> name.equals(shown.getText().toString()));
    }
}
