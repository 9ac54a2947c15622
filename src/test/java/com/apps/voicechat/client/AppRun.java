/*
 * Chains Robolectric activities the way taps would: next() takes the intent the previous activity
 * recorded and builds the target from it, so the test holds every screen itself. The main looper
 * is idled by hand, and waitUntil mixes idling with short real sleeps for replies that take real
 * time. server() comes first, then start(), then tab, logIn and find on the returned MainActivity.
 */
package com.apps.voicechat.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.apps.voicechat.client.activity.account.login.LoginActivity;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.main.SplashActivityTX;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.server.VoiceChatServer;
import com.chaychan.library.BottomBarLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** Test helper: runs the app from its launcher against the backend replacement, as a user would. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the backend replacement on 127.0.0.1 and points the app at it; stop it after the test. */
    public static VoiceChatServer server() throws Exception {
        VoiceChatServer server = new VoiceChatServer();
        server.start(0);
        server.pointAppHere();
        return server;
    }

    /** Launches the splash screen, accepts the agreement and opens MainActivity. */
    public static MainActivity start() {
        SplashActivityTX splash = Robolectric.buildActivity(SplashActivityTX.class).setup().get();
        // Taps OK only when a dialog is showing, so runs without the agreement dialog go straight
        // on.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        }
        // Runs one second of main-looper time, so work the splash screen posts with a delay is
        // done before next() looks for the started activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return next(splash, MainActivity.class);
    }

    /** The activity that {@code from} started last, checked to be {@code type} and brought up to resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Reads the start intent that Robolectric recorded instead of a real launch; a null fails
        // with the starting screen's name.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives create, start, resume and visible; idling afterwards runs what those
        // callbacks posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the bottom bar's tab {@code index} (0 Home, 1 Find, 2 My). */
    public static void tab(MainActivity main, int index) {
        ((BottomBarLayout) main.findViewById(R.id.bottom_bar)).getBottomItem(index).performClick();
        // Runs what the click posted before the test reads the new tab's views.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until {@code condition} holds (network replies arrive on it), or fails after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // At most 1000 rounds of idling and a 10 ms sleep; a condition that is already true
        // returns without idling.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Logs in by password from the My tab's avatar, through LoginActivity, and waits for the session. */
    public static void logIn(MainActivity main, String phone, String password) {
        // The avatar is on the My tab, so that tab is opened first.
        tab(main, 2);
        main.findViewById(R.id.civ_avater).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        // Switches to the password form and lets it lay out before its fields are looked up.
        login.showLoginByPwdFragment();
        ShadowLooper.idleMainLooper();
        ((EditText) login.findViewById(R.id.edit_text_phone_no)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox_agreement)).setChecked(true);
        login.findViewById(R.id.tv_button_ok).performClick();
        // Waits for both the cached login state and LoginActivity finishing, so the caller
        // continues on MainActivity with a session.
        waitUntil("login of " + phone, () -> AppAcountCache.getLoginIsLogined() && login.isFinishing());
    }

    /** The first view inside root (root included) that matches, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Predicate<View> matches) {
        // Depth-first, with the root before its children and the children in order; the cast is
        // unchecked, so a wrong T fails at the caller with ClassCastException.
        if (matches.test(root)) {
            return (T) root;
        }
        // The instanceof test in the loop condition stops at plain views, which have no children,
        // after the root check.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), matches);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
