/*
 * Runs the app's launch path under Robolectric as a user would. One test accepts the splash
 * screen's agreement dialog, follows the intent to MainActivity and taps each bottom-bar item from
 * last to first, checking that the pager shows the matching fragment, then checks that a later
 * launch skips the dialog and that tapping skip starts MainActivity only once. Another declines
 * the dialog and expects a toast and a finishing splash. The last starts a local VoiceChatServer,
 * writes update and coupon settings through its Backend with a token from a backend log-in, and
 * checks that a new start shows the update dialog and opens the VIP page with the coupon text.
 */
package com.apps.voicechat.client.activity.main.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.BuildConfig;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.find.FindFragment;
import com.apps.voicechat.client.activity.main.home.HomeFragment;
import com.apps.voicechat.client.activity.main.my.MyFragment;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.net.encrypt.Base64;
import com.apps.voicechat.client.view.UpdateDialog;
import com.apps.voicechat.server.Backend;
import com.apps.voicechat.server.VoiceChatServer;
import com.chaychan.library.BottomBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The launcher's agreement dialog, then MainActivity with its three tabs and its served prompts, as a user starts the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void acceptingOpensMainWhoseBottomBarSwitchesTheTabs() {
        ActivityController<SplashActivityTX> splash = Robolectric.buildActivity(SplashActivityTX.class).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.dialog_ok_button).performClick();
        // Advances the main looper by a second so the splash's timed start of MainActivity runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the splash's intent, since Robolectric records the start but
        // does not launch it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_content);
        BottomBarLayout bar = main.findViewById(R.id.bottom_bar);
        Class<?>[] tabs = {HomeFragment.class, FindFragment.class, MyFragment.class};
        // A pager starts on item 0, so going from the last tab down makes every click a real
        // switch, including the final one back to 0.
        for (int i = tabs.length - 1; i >= 0; i--) {
            bar.getBottomItem(i).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            // Checks that the adapter's fragment for i is not only of the right class but added
            // and with its view created.
            Fragment shown = ((MainTabAdapter) pager.getAdapter()).getItem(i);
            assertEquals(tabs[i], shown.getClass());
            assertTrue(shown.isAdded());
            assertNotNull(shown.getView());
        }

        // A second launch skips the dialog.
        ShadowDialog.reset();
        ActivityController<SplashActivityTX> again = Robolectric.buildActivity(SplashActivityTX.class).setup();
        // The reset just before this launch makes a null here mean this launch showed no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());

        // Skipping before the second is up opens the main screen once.
        SplashActivityTX skipped = Robolectric.buildActivity(SplashActivityTX.class).setup().get();
        // Skip is tapped before the looper advances, so the start it causes is the first one
        // queued.
        skipped.findViewById(R.id.skip_view).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Once the delay has passed, the loop drains every further queued start; none may be
        // MainActivity again.
        for (Intent later; (later = shadowOf(skipped).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), later.getComponent().getClassName());
        }
    }

    @Test
    public void decliningToastsAndCloses() {
        SplashActivityTX splash = Robolectric.buildActivity(SplashActivityTX.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_button).performClick();
        assertEquals("你选择拒绝，很遗憾我们将无法为您提供服务。", ShadowToast.getTextOfLatestToast());
        // Declining must finish the splash as well as show the toast.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void servedUpdateAndCouponArePromptedAtStart() throws Exception {
        VoiceChatServer server = AppRun.server();
        try {
            // Neither switched on (the seed): nothing opens.
            MainActivity main = AppRun.start();
            // Waits for the app's startup calls to the server before the looper is idled and
            // dialogs are inspected.
            VoiceChatServer.awaitAppCalls();
            ShadowLooper.idleMainLooper();
            // Without served settings no update dialog may be the latest dialog, and no activity
            // such as the VIP page may start.
            assertTrue(!(ShadowDialog.getLatestDialog() instanceof UpdateDialog));
            assertNull(shadowOf(main).getNextStartedActivity());

            // The admin serves a newer version and a coupon; a new start of the app, by a non-VIP user, shows both.
            Backend backend = server.getBackend();
            // Logs in through the backend directly, outside the app, only to obtain a token for
            // the settings writes below.
            JSONObject login = new JSONObject();
            login.put("userPhone", "13800000000");
            login.put("userPassword", "admin123");
            String token = backend.handle("loginByPwd", login, null).payload.getJSONObject("userInfo").getString("userToken");
            // The update settings go under type 34 with a version code two above the build's, so
            // the app sees a newer version, and Base64-encoded release notes.
            serve(backend, token, 34, "{\"app_update_on\":true,\"app_version_code\":" + (BuildConfig.VERSION_CODE + 2)
                    + ",\"app_version_name\":\"4.2.0\",\"app_update_cotent\":\"" + Base64.encode("新的朗读功能".getBytes()) + "\"}");
            // The coupon settings go under type 45 with the coupon switched on and the text the
            // VIP page must show.
            serve(backend, token, 45, "{\"couponIsOpenOn\":true,\"couponValue\":2000,\"couponContent\":\"立减20元\"}");
            // Clears the dialogs of the first start so the wait below only sees ones from the new
            // start.
            ShadowDialog.reset();
            main = AppRun.start();
            AppRun.waitUntil("update prompt", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            // The title is built from the served version name 4.2.0.
            assertEquals("新版本V4.2.0", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
            // The lambda needs an effectively final copy, because main is reassigned above.
            MainActivity started = main;
            AppRun.waitUntil("VIP page", () -> shadowOf(started).peekNextStartedActivity() != null);
            OpenVipActivity vip = AppRun.next(main, OpenVipActivity.class);
            assertEquals("立减20元", ((TextView) vip.findViewById(R.id.tv_coupon_content)).getText().toString());
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }

    /**
     * Writes one dictionary entry of the given type with status 0 through the backend's
     * add-or-update call, and fails the test unless the backend answers ok.
     */
    private static void serve(Backend backend, String token, int type, String content) {
        JSONObject p = new JSONObject();
        p.put("dictionaryType", type);
        p.put("dictionaryStatus", 0);
        p.put("dictionaryContent", content);
        assertTrue(backend.handle("AddOrUpdateDictionaryContentByType", p, token).ok());
    }
}
