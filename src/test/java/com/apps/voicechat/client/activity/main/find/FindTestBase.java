/*
 * Shared fixture and helpers for the Find-tab Robolectric tests. Each test gets a fresh backend
 * server, started before it and stopped after it, and MediaPlayer reports every source as 3 s
 * long. ask, asAdmin and the small getters read or change the backend directly, bypassing the app.
 * The static view helpers move through the app (timeline, tabs, rows, result screens) and wait for
 * data to load. Waiting uses AppRun.waitUntil, or waitOnClock for real-time or threaded work,
 * which advances both the main looper and the wall clock.
 */
package com.apps.voicechat.client.activity.main.find;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.backmusic.MyFragmentPagerAdapter;
import com.apps.voicechat.client.activity.main.line.TimeLineFragment;
import com.apps.voicechat.client.activity.main.line.play.recite.PlayReciteActivity;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.server.Backend;
import com.apps.voicechat.server.VoiceChatServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingScaleTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Steps the Find-tab tests share, and the backend replacement they run against (one per test). */
@RunWith(RobolectricTestRunner.class)
public abstract class FindTestBase {
    protected VoiceChatServer server;

    /** Robolectric's MediaPlayer decodes nothing: every source plays as a 3 s sound, as on a device. */
    @Before
    public void startServer() throws Exception {
        // MediaInfo(3000, 0) gives a 3000 ms duration and no preparation delay, so preparing
        // completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        server = AppRun.server();
    }

    @After
    public void stopServer() {
        // Stopping the server after every test keeps one test's data out of the next.
        server.stop();
    }

    static void logInAdmin(MainActivity main) {
        AppRun.logIn(main, "13800000000", "admin123");
    }

    /** The class name of the screen {@code from} started last. */
    static String started(Activity from) {
        // Consumes the most recently started intent. If nothing was started, the null result makes
        // this call fail.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    static <T> BaseQuickAdapter<T, ?> items(RecyclerView list) {
        // The cast is unchecked: a wrong T only shows up when an item is read.
        return (BaseQuickAdapter<T, ?>) list.getAdapter();
    }

    /** Like AppRun.waitUntil, for work timed on the wall clock or done on worker threads: up to 30 s. */
    static void waitOnClock(String what, BooleanSupplier condition) {
        // At most 300 rounds of 100 ms, 30 s in all. Each round advances Robolectric's looper and
        // real time, so posted callbacks and worker threads both make progress.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(100);   // real time: SystemClock's sleep only moves Robolectric's clock
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than an early return.
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a timeout fails with the name of
        // the wait.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** What an endpoint of the backend answers an anonymous caller. */
    JSONObject ask(String name, String params) {
        // Calls the backend in process rather than through the app and returns only the reply's
        // payload JSON.
        return server.getBackend().handle(name, JSONObject.parseObject(params), null).payload;
    }

    /** Runs one endpoint as the administrator (before the app logs in: a login ends other sessions). */
    void asAdmin(String name, String params) {
        // The params may be relaxed JSON (unquoted keys, single quotes), as the callers write
        // them.
        JSONObject p = JSONObject.parseObject(params);
        // A fresh token from loginByPwd is added on every call. Since that login ends other
        // sessions, asAdmin must run before logInAdmin.
        p.put("reqToken", ask("loginByPwd", "{userPhone:'13800000000',userPassword:'admin123'}")
                .getJSONObject("userInfo").getString("userToken"));
        Backend.Reply reply = server.getBackend().handle(name, p, null);
        // A failed reply fails the test with the endpoint's name and the backend's message.
        assertTrue(name + ": " + reply.message, reply.ok());
    }

    JSONObject product(int id) {
        return ask("getProductById", "{productId:" + id + "}").getJSONObject("productInfo");
    }

    JSONObject user(int id) {
        return ask("getUserInfoById", "{id:" + id + "}").getJSONObject("userInfo");
    }

    JSONArray comments(int productId) {
        // Reads a single page of at most 50 comments.
        return ask("getComments", "{commentProductId:" + productId + ",commentFatherId:0,pageSize:50}").getJSONArray("commentList");
    }

    /** Ids of the products user 1 has collected, the latest first. */
    String collected() {
        StringBuilder ids = new StringBuilder();
        // Each id is followed by a space, and trim drops the last one: ids 7 and 3 give "7 3", and
        // an empty list gives "".
        for (Object p : ask("getPaisedProductByUserId", "{id:1,productType:1}").getJSONArray("historyProductList")) {
            ids.append(((JSONObject) p).getIntValue("productId")).append(' ');
        }
        return ids.toString().trim();
    }

    /** Turns the ads (Toutiao only) and the FM entry on in the settings the backend serves. */
    void adsAndFmOn() {
        // Reads the current settings (first entry of the list), edits them and writes the whole
        // object back, so the settings it does not touch keep their values.
        JSONObject ads = ask("getDictionaryListByTypeStatus", "{dictionaryType:43,dictionaryStatus:0}")
                .getJSONArray("dictionaryList").getJSONObject(0).getJSONObject("dictionaryContent");
        ads.put("total_switch_ad", true);
        ads.put("total_switch_ad_fm", true);
        ads.put("total_ads_weight_value", 0);
        // Every nested JSON object in the settings gets channel_ad_is_on set to true, whatever its
        // key.
        ads.values().forEach(v -> {
            if (v instanceof JSONObject) {
                ((JSONObject) v).put("channel_ad_is_on", true);
            }
        });
        JSONObject p = new JSONObject();
        p.put("dictionaryType", 43);
        // The content goes back as a JSON string, not as a nested object.
        p.put("dictionaryContent", ads.toJSONString());
        asAdmin("AddOrUpdateDictionaryContentByType", p.toJSONString());
    }

    /** The first shown view under root that matches. */
    static View first(View view, Predicate<View> match) {
        // isShown needs the view and all its ancestors to be visible and attached, so views on
        // pages not shown are skipped.
        return AppRun.find(view, v -> match.test(v) && v.isShown());
    }

    /** Taps the view showing {@code text} (or its nearest clickable parent) under root. */
    static void tap(View root, String text) {
        Predicate<View> showing = v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
        // Waits for the text to appear, then looks it up again, because the wait does not keep the
        // view it found.
        AppRun.waitUntil(text + " shown", () -> first(root, showing) != null);
        View view = first(root, showing);
        // Climbs to the first ancestor with a click listener, so the label must sit under a
        // clickable view.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list row (the RecyclerView's child) that holds {@code view}. */
    static View rowOf(View view) {
        // The view must lie inside a RecyclerView row; the loop stops at the child whose parent is
        // the list.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens the timeline from the Find tab. */
    static NormalActivity openTimeline(MainActivity main) {
        // Tab 1 of the main screen is the Find tab, and its timeline entry starts a NormalActivity
        // that AppRun.next takes.
        AppRun.tab(main, 1);
        main.findViewById(R.id.rl_action_line).performClick();
        return AppRun.next(main, NormalActivity.class);
    }

    /** Taps tab {@code index} and waits for its first page. */
    static BaseQuickAdapter<ProductUserInfo, ?> showTab(NormalActivity line, int index) {
        SlidingScaleTabLayout tabs = line.findViewById(R.id.uc_tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        // Idles so the chosen page's fragment and its list exist before page() reads them.
        ShadowLooper.idleMainLooper();
        BaseQuickAdapter<ProductUserInfo, ?> adapter = items(page(line, index).mRecyclerView);
        // A tab with no works at all never passes this wait.
        AppRun.waitUntil("tab " + index, () -> !adapter.getData().isEmpty());
        // One more second, so the first page is laid out before rows are looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return adapter;
    }

    static TimeLineFragment page(NormalActivity line, int index) {
        ViewPager pager = line.findViewById(R.id.uc_viewpager);
        // Uses the same index as the tab, which holds because the helpers always pass the tab's
        // index here.
        return (TimeLineFragment) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The view {@code viewId} of the row showing {@code title} on tab {@code index}, scrolled into view. */
    static View row(NormalActivity line, int index, String title, int viewId) {
        TimeLineFragment page = page(line, index);
        BaseQuickAdapter<ProductUserInfo, ?> adapter = items(page.mRecyclerView);
        // The row is found in the adapter's data first, so its position is known before scrolling.
        int at = find(adapter, title);
        // Scrolling first gets the row laid out; getViewByPosition only finds rows that are bound.
        page.mRecyclerView.scrollToPosition(at);
        ShadowLooper.idleMainLooper();
        return adapter.getViewByPosition(at, viewId);
    }

    /**
     * A linear scan by exact title: the first match wins, and no match fails the test.
     */
    static int find(BaseQuickAdapter<ProductUserInfo, ?> adapter, String title) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (title.equals(adapter.getData().get(i).getProductTitle())) {
                return i;
            }
        }
        throw new AssertionError("no " + title);
    }

    /** Opens the recitation titled {@code title} from the timeline's voice tab. */
    static PlayReciteActivity openRecite(NormalActivity line, String title) {
        showTab(line, 4);
        // Tapping the row's tv_read_times view starts the player.
        row(line, 4, title, R.id.tv_read_times).performClick();
        PlayReciteActivity play = AppRun.next(line, PlayReciteActivity.class);
        ShadowLooper.idleMainLooper();
        return play;
    }

    /** Runs the activity {@code from} started for a result and hands that result back to it. */
    static <T extends Activity> T forResult(Activity from, Class<T> type, Consumer<T> steps) {
        ShadowActivity.IntentForResult asked;
        // Skips plain starts (request code below 0) and result requests for other classes, newest
        // first. If the queue runs out, asked is null and the loop fails.
        do {   // passes over the screens started earlier without a result
            asked = shadowOf(from).getNextStartedActivityForResult();
        } while (asked.requestCode < 0 || !type.getName().equals(asked.intent.getComponent().getClassName()));
        // The screen is built from the intent the caller sent, so it gets the same extras as in
        // the app.
        T screen = Robolectric.buildActivity(type, asked.intent).setup().get();
        ShadowLooper.idleMainLooper();
        steps.accept(screen);
        // The steps must end the screen, or no result would be due to the caller.
        assertTrue(screen.isFinishing());
        // Passes back the code and data the screen set, which runs the caller's onActivityResult.
        shadowOf(from).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Lets the work that callback posts run before the caller goes on.
        ShadowLooper.idleMainLooper();
        return screen;
    }
}
