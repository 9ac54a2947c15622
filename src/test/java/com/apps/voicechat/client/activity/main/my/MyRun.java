/*
 * Holds the static steps the My-tab tests share, so the tests read as user actions. These include
 * backend calls that seed and check data, following proxy screens, tapping dialogs and pop-up
 * menus, finding views by text or type, and reading lists, toasts and texts. Every tap that posts
 * work is followed by idling the main looper, so its effects are visible before the test
 * continues.
 */
package com.apps.voicechat.client.activity.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.base.normal.ProxyActivityManager;
import com.apps.voicechat.client.view.editpop.HomePopWindow;
import com.apps.voicechat.server.Backend;
import com.apps.voicechat.server.VoiceChatServer;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

/** Steps the My-tab tests share: backend calls for seeding and checking, proxy screens, dialogs, pop-ups and lists. */
final class MyRun {

    static final String ADMIN = "13800000000";
    static final String ADMIN_PASSWORD = "admin123";

    private MyRun() {
    }

    /** Calls the backend replacement directly with the given token; fails on an error reply. */
    static JSONObject call(VoiceChatServer server, String token, String name, Object... keyValues) {
        // keyValues alternate key and value, so call(s, t, "getUserInfoById", "id", 1) builds {id:
        // 1}. Keys must be strings and the count must be even, or the cast or the i + 1 index
        // fails.
        JSONObject p = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            p.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The handler is called directly with the token, not over the network. An error reply
        // fails the test with the call's name and the server's message.
        Backend.Reply reply = server.getBackend().handle(name, p, token);
        assertTrue(name + ": " + reply.message, reply.ok());
        return reply.payload;
    }

    /** Follows a start of a BaseProxyActivity screen hosted by NormalActivity. */
    static NormalActivity proxy(Activity from, Class<?> screen) {
        // Every proxy screen is started as NormalActivity, so the target class is identified by
        // the CLASS_PATH extra. peek leaves the intent in place for AppRun.next to follow.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getStringExtra(ProxyActivityManager.CLASS_PATH));
        return AppRun.next(from, NormalActivity.class);
    }

    /** The list of the page a pager shows. */
    static RecyclerView rows(ViewPager pager) {
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        // Returns null while the current page's fragment has no view yet, so callers can poll
        // until it is created.
        return page == null ? null : page.findViewById(R.id.recycler_view);
    }

    static BaseQuickAdapter<?, ?> list(RecyclerView rows) {
        return (BaseQuickAdapter<?, ?>) rows.getAdapter();
    }

    /** Taps OK in the latest dialog. */
    static void ok() {
        // Idling after the tap runs the work the OK button posted.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the item with that text in the shown HomePopWindow menu. */
    static void popup(String text) {
        // Idles first so the menu is shown before its list is searched.
        ShadowLooper.idleMainLooper();
        pick(find(HomePopWindow.getInstance().getPopupWindow().getContentView(), ListView.class), text);
    }

    /** Picks the row with that text in the latest dialog's list. */
    static void pickInDialog(String text) {
        pick(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), text);
    }

    private static void pick(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built anew from the adapter to read its text. The click is then
            // delivered with that row, its position and its id, as a tap would deliver it.
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // If no row has exactly that text, the test fails.
        throw new AssertionError("no row " + text);
    }

    /** The first view inside root (root included) that matches, or null. */
    static <T extends View> T find(View root, Predicate<View> matches) {
        return AppRun.find(root, matches);
    }

    static View find(View root, String text) {
        // Matches the exact full text of any TextView, which includes buttons and edit fields.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    static <T extends View> T find(View root, Class<T> type) {
        return find(root, type::isInstance);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
