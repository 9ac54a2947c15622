/*
 * Drives the My tab's secondary screens through the running app against a server obtained in
 * setUp, then checks each outcome on screen and by querying the server with the logged-in token.
 * Each test logs in as the admin account. manager() also walks from More to the admin hub, whose
 * screens are proxy screens hosted by NormalActivity. Many steps finish asynchronously, so results
 * are polled with waitUntil rather than asserted at once. Seeded state, such as pending works and
 * dictionary entries, is created through direct server calls before the screens that show it are
 * opened.
 */
package com.apps.voicechat.client.activity.main.my;

import static com.apps.voicechat.client.AppRun.waitUntil;
import static com.apps.voicechat.client.activity.main.my.MyRun.ADMIN;
import static com.apps.voicechat.client.activity.main.my.MyRun.ADMIN_PASSWORD;
import static com.apps.voicechat.client.activity.main.my.MyRun.click;
import static com.apps.voicechat.client.activity.main.my.MyRun.proxy;
import static com.apps.voicechat.client.activity.main.my.MyRun.text;
import static com.apps.voicechat.client.activity.main.my.MyRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.BuildConfig;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.mi.bean.MiChatInfo;
import com.apps.voicechat.client.activity.main.mi.chat.MiChatActivity;
import com.apps.voicechat.client.activity.main.my.detail.UserDetailActivity;
import com.apps.voicechat.client.activity.main.my.more.ConnectUsActivity;
import com.apps.voicechat.client.activity.main.my.more.MoreActivity;
import com.apps.voicechat.client.activity.main.my.more.SettingActivity;
import com.apps.voicechat.client.activity.main.my.review.ad.ADManagerActivity;
import com.apps.voicechat.client.activity.main.my.review.app.AppUpdateActivity;
import com.apps.voicechat.client.activity.main.my.review.app.BadWordsActivity;
import com.apps.voicechat.client.activity.main.my.review.manager.AppManagerActivity;
import com.apps.voicechat.client.activity.main.my.review.product.ReviewProductListActivity;
import com.apps.voicechat.client.activity.main.my.review.user.ReviewListActivity;
import com.apps.voicechat.client.activity.main.my.review.user.ReviewUserActivity;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.activity.main.my.vip.ReviewVipCouponActivity;
import com.apps.voicechat.client.app.AppAcountCache;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.bean.ProductUserInfo;
import com.apps.voicechat.client.chat.add.verification.VerificationGroupActivity;
import com.apps.voicechat.client.net.encrypt.Base64;
import com.apps.voicechat.client.util.PersistTool;
import com.apps.voicechat.client.view.UpdateDialog;
import com.apps.voicechat.server.VoiceChatServer;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.stream.Collectors;

/** From the My tab's menu: More, Settings, About, Contact us; VIP purchase (left unpaid); the admin screens. */
@RunWith(RobolectricTestRunner.class)
public class MyMoreAdminTest {

    private VoiceChatServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server is obtained before the app is started, and tearDown stops it after every
        // test.
        server = AppRun.server();
        main = AppRun.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The admin logged in, on the admin hub reached from More. */
    private NormalActivity manager() {
        // The login must come first, because the assertion below checks that the manager row is
        // visible to the admin before that row is clicked.
        AppRun.logIn(main, ADMIN, ADMIN_PASSWORD);
        click(main, R.id.menu);
        NormalActivity more = proxy(main, MoreActivity.class);
        assertEquals(View.VISIBLE, more.findViewById(R.id.rl_manager).getVisibility());
        click(more, R.id.rl_manager);
        return proxy(more, AppManagerActivity.class);
    }

    /**
     * Calls the backend with the token the app stored at login, so server-side checks see the same
     * user as the screens. keyValues alternate between name and value.
     */
    private JSONObject call(String name, Object... keyValues) {
        return MyRun.call(server, AppAcountCache.getLoginToken(), name, keyValues);
    }

    /** The stored content of a dictionary entry, parsed. */
    private JSONObject dictionary(int type) {
        // Reads the first type entry with status 0 and parses its content as JSON. It assumes such
        // an entry exists and holds a JSON object, which is why the bad-words entry, stored as
        // plain text, is read without this helper.
        return JSONObject.parseObject(call("getDictionaryListByTypeStatus", "dictionaryType", type, "dictionaryStatus", 0)
                .getJSONArray("dictionaryList").getJSONObject(0).getString("dictionaryContent"));
    }

    @Test
    public void moreSettingsAboutAndContactUs() {
        AppRun.logIn(main, ADMIN, ADMIN_PASSWORD);
        click(main, R.id.menu);
        NormalActivity more = proxy(main, MoreActivity.class);

        // Settings: the bound phone, masked; binding it again is refused.
        click(more, R.id.rl_set);
        NormalActivity settings = proxy(more, SettingActivity.class);
        // The phone is shown masked: it keeps the leading 138 but never contains the full admin
        // number.
        assertTrue(text(settings, R.id.tv_phone).startsWith("138") && !text(settings, R.id.tv_phone).contains("13800000000"));
        click(settings, R.id.rl_phone);
        // The account already has a bound phone, so tapping the row only answers with this toast.
        assertEquals("已经成功手机号，可以手机号登录", toast());

        // About: the version; the check finds no update, then one once the backend offers a newer version.
        click(more, R.id.rl_about);
        NormalActivity about = proxy(more, AboutActivity.class);
        // The label is built from V, the build's version name and 版; for a version name of 1.0 it
        // reads V1.0版.
        assertEquals("V" + BuildConfig.VERSION_NAME + "版", text(about, R.id.textView_app_version_name));
        click(about, R.id.rl_app_update);
        // The check is asynchronous, and while the stored update settings are unchanged it reports
        // that the app is current.
        waitUntil("no update", () -> "已是最新版本".equals(toast()));
        // Stores the update settings under dictionary type 34 with a version code one above the
        // build's, so the app sees a newer version. The notes are Base64-encoded, and the dialog
        // must show them decoded, which the assertion below checks.
        call("AddOrUpdateDictionaryContentByType", "dictionaryType", 34, "dictionaryStatus", 0, "dictionaryContent",
                "{\"app_update_on\":true,\"app_version_code\":" + (BuildConfig.VERSION_CODE + 1)
                        + ",\"app_update_cotent\":\"" + Base64.encode("修复了一些问题".getBytes()) + "\"}");
        click(about, R.id.rl_app_update);
        // Polls until the newest dialog is an UpdateDialog, then reads that same dialog.
        waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && MyRun.find(dialog.getWindow().getDecorView(), "修复了一些问题") != null);

        // Contact us: the official group, joined through the application screen into its chat; a service account.
        click(more, R.id.rl_conect_us);
        NormalActivity contact = proxy(more, ConnectUsActivity.class);
        click(contact, R.id.rl_jiaoliu);
        NormalActivity join = proxy(contact, VerificationGroupActivity.class);
        click(join, R.id.tv_button_ok);
        // Joining is asynchronous. peek waits without consuming the intent, which
        // getNextStartedActivity then takes.
        waitUntil("group chat", () -> shadowOf(join).peekNextStartedActivity() != null);
        Intent chat = shadowOf(join).getNextStartedActivity();
        assertEquals(MiChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for this fixed group id, which travels in the MiChatInfo extra.
        assertEquals(44421802L, ((MiChatInfo) chat.getParcelableExtra("PARAM_MI_CHAT_INFO")).getTargetGroupId());
        click(contact, R.id.rl_sustomer_service1);
        UserDetailActivity service = AppRun.next(contact, UserDetailActivity.class);
        // The detail screen loads the service account's name from the server, so the test polls
        // for it.
        waitUntil("service account", () -> "阿杰".equals(text(service, R.id.tv_my_user_name)));
    }

    /** Checks the order the app made last: pay type, amount, and still unpaid (created). */
    private String checkLastOrder(int payType, int amount) {
        // The app keeps the trade number of its latest order under current_orderOutTradeNo, and
        // the order is looked up on the server by that number.
        JSONObject order = call("queryPayOrderStatus", "orderOutTradeNo", PersistTool.getString("current_orderOutTradeNo", ""))
                .getJSONObject("orderInfo");
        // The three fields are joined into one string so that a failure shows all of them. For
        // example, a WeChat order of the ¥188 plan is expected as 1/18800/2: pay type 1, the
        // amount in hundredths, and status 2.
        assertEquals(payType + "/" + amount + "/2", order.getIntValue("orderType") + "/" + order.getIntValue("orderTotalAmount")
                + "/" + order.getIntValue("orderStatus"));
        return order.getString("orderOutTradeNo");
    }

    @Test
    public void vipPlansPayByWeChatAndAlipayStayUnpaid() throws Exception {
        AppRun.logIn(main, ADMIN, ADMIN_PASSWORD);
        click(main, R.id.tv_auth_in);
        OpenVipActivity vip = AppRun.next(main, OpenVipActivity.class);
        // All four plan prices must be on screen before any purchase is made.
        for (String price : new String[]{"¥188", "¥168", "¥118", "¥98"}) {
            assertNotNull(price, MyRun.find(vip.getWindow().getDecorView(), price));
        }

        // Without accepting the agreement the app asks first; agreeing pays the default plan by WeChat.
        click(vip, R.id.tv_button_ok);
        // Paying before the agreement is accepted opens a dialog with this prompt. ok() accepts
        // it, and the default plan then goes to WeChat pay.
        assertNotNull(MyRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请确认阅读了会员服务协议。"));
        MyRun.ok();
        // The WeChat request is detected by a WXAPI log message that starts with "pay request".
        waitUntil("WeChat pay request", () -> ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.startsWith("pay request")));
        // The default plan is paid by WeChat: pay type 1, with ¥188 stored as 18800. Its trade
        // number is kept so the next order can be told apart from it.
        String wx = checkLastOrder(1, 18800);

        // The one-year plan by Alipay: the stand-in answers unpaid, no result screen.
        click(vip, R.id.layout_item_3);
        click(vip, R.id.layout_pay_ali);
        click(vip, R.id.tv_button_ok);
        // The Alipay order is known to exist once the stored trade number differs from the WeChat
        // one.
        waitUntil("Alipay order", () -> !wx.equals(PersistTool.getString("current_orderOutTradeNo", "")));
        // The third plan is paid by Alipay: pay type 2, with ¥118 stored as 11800.
        checkLastOrder(2, 11800);
        // Gives the pay result time to arrive, then runs what it posted. The missing result screen
        // and the unchanged VIP state are therefore checked after the flow has settled.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(vip).getNextStartedActivity());
        assertFalse(AppAcountCache.isVip());
        // On the server, user 1's VIP date is still 0, matching the unpaid orders.
        assertEquals(0L, call("getUserInfoById", "id", 1).getJSONObject("userInfo").getLongValue("userVipDate"));
    }

    /** Scrolls the row into view and clicks its child view. */
    private static void clickRow(RecyclerView rows, int position, int viewId) {
        // Scrolling first makes the adapter bind the row, and idling lets layout run, so
        // getViewByPosition finds the child. Idling after the click runs whatever the click
        // posted.
        rows.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        MyRun.list(rows).getViewByPosition(position, viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the user's status from the server fresh on every call, so it can be polled.
     */
    private int userStatus(int id) {
        return call("getUserInfoById", "id", id).getJSONObject("userInfo").getIntValue("userStatus");
    }

    @Test
    public void reviewProductsWithLoadMoreAndUsers() {
        NormalActivity manager = manager();
        // Eleven pending works (status 1) plus the one already seeded make twelve, two more than
        // the first page of ten holds.
        for (int i = 0; i < 11; i++) {
            call("addOneProduct", "productType", 1, "productTitle", "待审" + i, "productStatus", 1);
        }
        click(manager, R.id.rl_app_product);
        ReviewProductListActivity review = AppRun.next(manager, ReviewProductListActivity.class);
        RecyclerView rows = review.findViewById(R.id.recycler_view);
        BaseQuickAdapter<ProductUserInfo, ?> list = (BaseQuickAdapter<ProductUserInfo, ?>) rows.getAdapter();
        waitUntil("first page", () -> list.getData().size() == 10);
        // Scrolled to the end, the second page comes (the 12th pending work is the seeded one of 大海).
        rows.scrollToPosition(list.getItemCount() - 1);
        // Scrolling to the last row triggers load-more, which brings the other two rows: 10 + 2 =
        // 12.
        waitUntil("second page", () -> list.getData().size() == 12);

        // Pass the first, fail the next.
        int passed = list.getItem(0).getProductId();
        // button1 passes the top row and button2 fails it, and each removes the row from the list:
        // 12 → 11 → 10. The server then stores status 2 for the passed work and 3 for the failed
        // one.
        clickRow(rows, 0, R.id.button1);
        waitUntil("passed", () -> list.getData().size() == 11);
        int failed = list.getItem(0).getProductId();
        clickRow(rows, 0, R.id.button2);
        waitUntil("failed", () -> list.getData().size() == 10);
        assertEquals(2, call("getProductById", "productId", passed).getJSONObject("productInfo").getIntValue("productStatus"));
        assertEquals(3, call("getProductById", "productId", failed).getJSONObject("productInfo").getIntValue("productStatus"));

        // The author of the seeded work: blacklisted from the user review, then set back.
        assertEquals(5, list.getItem(9).getProductUserId());
        // Row 9 holds the seeded work by user 5, and tapping its image opens that author's review
        // screen.
        clickRow(rows, 9, R.id.iv_img);
        waitUntil("user review", () -> shadowOf(review).peekNextStartedActivity() != null);
        NormalActivity user = proxy(review, ReviewUserActivity.class);
        assertEquals("大海", text(user, R.id.tv_user_name));
        click(user, R.id.button2);
        // button2 sets the user's status to 110 and button1 returns it to 0, both checked on the
        // server.
        waitUntil("blacklisted", () -> userStatus(5) == 110);
        click(user, R.id.button1);
        waitUntil("restored", () -> userStatus(5) == 0);

        // Opened again with 12 pending: two passed on the first page, the next page brings all the rest.
        call("addOneProduct", "productType", 1, "productTitle", "待审11", "productStatus", 1);
        // Ten works were still pending, so these two make twelve again.
        call("addOneProduct", "productType", 1, "productTitle", "待审12", "productStatus", 1);
        click(manager, R.id.rl_app_product);
        RecyclerView again = AppRun.next(manager, ReviewProductListActivity.class).findViewById(R.id.recycler_view);
        BaseQuickAdapter<ProductUserInfo, ?> pending = (BaseQuickAdapter<ProductUserInfo, ?>) again.getAdapter();
        // The newly opened screen loads its first page of ten from scratch.
        waitUntil("first page again", () -> pending.getData().size() == 10);
        clickRow(again, 0, R.id.button1);
        waitUntil("one passed", () -> pending.getData().size() == 9);
        clickRow(again, 0, R.id.button1);
        waitUntil("two passed", () -> pending.getData().size() == 8);
        // After two passes, 8 rows are shown and 10 remain pending on the server. Load-more must
        // end with exactly those 10 in the server's order, with none skipped or repeated, even
        // though removing rows shifted the paging.
        again.scrollToPosition(pending.getItemCount() - 1);
        waitUntil("the rest", () -> pending.getData().size() == 10);
        assertEquals(call("reviewGetProductListByStatus", "productStatus", 1, "pageIndex", 0, "pageSize", 20)
                        .getJSONArray("productList").stream().map(p -> ((JSONObject) p).getIntValue("productId")).collect(Collectors.toList()),
                pending.getData().stream().map(ProductUserInfo::getProductId).collect(Collectors.toList()));

        // The pending profile reviews (avatar, background, name, introduction, job): the first passed.
        click(manager, R.id.rl_app_user_info);
        RecyclerView infos = AppRun.next(manager, ReviewListActivity.class).findViewById(R.id.recycler_view);
        // Five profile reviews are pending. Passing the first leaves four and shows the toast 成功.
        waitUntil("reviews", () -> MyRun.list(infos).getData().size() == 5);
        clickRow(infos, 0, R.id.button1);
        waitUntil("review passed", () -> MyRun.list(infos).getData().size() == 4);
        assertEquals("成功", toast());
    }

    /**
     * Sets the text directly; text-change listeners on the field still run.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static SwitchButton switchOf(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void settingsForAdsUpdatesBadWordsAndCoupons() {
        NormalActivity manager = manager();
        // Ads: a channel switch turned on and saved.
        click(manager, R.id.rl_app_ad_manager);
        NormalActivity ads = proxy(manager, ADManagerActivity.class);
        // Waits until the stored settings reach the screen, seen as the seek bar at 50, so the
        // switch is changed only after the screen has loaded.
        waitUntil("ad settings", () -> ((IndicatorSeekBar) ads.findViewById(R.id.seekbar)).getProgress() == 50);
        switchOf(ads, R.id.checkBox_oppo).setChecked(true);
        click(ads, R.id.tv_right);
        // Saving writes dictionary type 43, whose a_oppo entry must now have its channel ad switch
        // on.
        waitUntil("ads saved", () -> dictionary(43).getJSONObject("a_oppo").getBooleanValue("channel_ad_is_on"));

        // App update: the stored settings are shown; a newer version is switched on; opened again, it shows them.
        click(manager, R.id.rl_app_update_manager);
        NormalActivity update = proxy(manager, AppUpdateActivity.class);
        // The screen first shows the stored settings: this notes text and the build's own version
        // code.
        waitUntil("update settings", () -> "当前已是最新版本。".equals(text(update, R.id.edit_key_update_info)));
        assertEquals(String.valueOf(BuildConfig.VERSION_CODE), text(update, R.id.edit_key_update_code));
        type(update, R.id.edit_key_update_code, String.valueOf(BuildConfig.VERSION_CODE + 1));
        type(update, R.id.edit_key_update_version, "4.2.0");
        type(update, R.id.edit_key_update_info, "新的朗读功能");
        // No save button is pressed, because turning this switch on stores the fields typed before
        // it. Those fields must therefore be filled in first.
        switchOf(update, R.id.checkBox_all).setChecked(true);
        waitUntil("update saved", () -> dictionary(34).getBooleanValue("app_update_on"));
        assertEquals(BuildConfig.VERSION_CODE + 1, dictionary(34).getIntValue("app_version_code"));
        click(manager, R.id.rl_app_update_manager);
        NormalActivity again = proxy(manager, AppUpdateActivity.class);
        waitUntil("stored update", () -> "新的朗读功能".equals(text(again, R.id.edit_key_update_info)));
        assertEquals("4.2.0", text(again, R.id.edit_key_update_version));
        assertTrue(switchOf(again, R.id.checkBox_all).isChecked());
        // With the version code cleared, switching off is refused and nothing is stored.
        type(again, R.id.edit_key_update_code, "");
        // With an empty version code, the switch change is refused with a toast, and type 34 keeps
        // the values saved above.
        switchOf(again, R.id.checkBox_all).setChecked(false);
        assertEquals("版本号无效", toast());
        assertTrue(dictionary(34).getBooleanValue("app_update_on"));
        assertEquals(BuildConfig.VERSION_CODE + 1, dictionary(34).getIntValue("app_version_code"));

        // Bad words: an empty entry and a known word are refused; one added, one removed.
        click(manager, R.id.rl_bad_words);
        NormalActivity words = proxy(manager, BadWordsActivity.class);
        // The bad words are shown as one string joined by |, matching the content stored under
        // type 40.
        waitUntil("bad words", () -> "违禁词|广告链接".equals(text(words, R.id.tv_content)));
        // An empty input is refused with a toast, and so is a word already in the list.
        click(words, R.id.button1);
        assertEquals("请输入", toast());
        type(words, R.id.edit_key_word, "广告链接");
        click(words, R.id.button1);
        assertEquals("已经包含", toast());
        type(words, R.id.edit_key_word, "刷单");
        click(words, R.id.button1);
        waitUntil("added", () -> "违禁词|广告链接|刷单".equals(text(words, R.id.tv_content)));
        type(words, R.id.edit_key_word, "广告链接");
        click(words, R.id.button2);
        waitUntil("removed", () -> "违禁词|刷单".equals(text(words, R.id.tv_content)));
        // The first word removed; a part of a listed word is a word of its own.
        type(words, R.id.edit_key_word, "违禁词");
        click(words, R.id.button2);
        // Removing the first word leaves no leading separator.
        waitUntil("first removed", () -> "刷单".equals(text(words, R.id.tv_content)));
        type(words, R.id.edit_key_word, "刷");
        click(words, R.id.button1);
        // 刷 is part of 刷单 yet is still added, so the duplicate check compares whole words, not
        // substrings.
        waitUntil("part added", () -> "刷单|刷".equals(text(words, R.id.tv_content)));
        // Type 40 holds plain text, not JSON, so it is read directly rather than through
        // dictionary().
        assertEquals("刷单|刷", call("getDictionaryListByTypeStatus", "dictionaryType", 40, "dictionaryStatus", 0)
                .getJSONArray("dictionaryList").getJSONObject(0).getString("dictionaryContent"));

        // VIP coupons: the stored coupon is shown; one is set and saved.
        click(manager, R.id.rl_vip_coupon);
        NormalActivity coupon = proxy(manager, ReviewVipCouponActivity.class);
        // The stored coupon value, 0, is shown before any editing.
        waitUntil("coupon", () -> "0".equals(text(coupon, R.id.tv_vip_num)));
        switchOf(coupon, R.id.checkBox_all).setChecked(true);
        type(coupon, R.id.tv_vip_num, "2000");
        type(coupon, R.id.tv_vip_tips, "立减20元");
        click(coupon, R.id.button1);
        // button1 saves, after which type 45 must hold the typed value, the switch state and the
        // tips.
        waitUntil("coupon saved", () -> dictionary(45).getIntValue("couponValue") == 2000);
        assertTrue(dictionary(45).getBooleanValue("couponIsOpenOn"));
        assertEquals("立减20元", dictionary(45).getString("couponTips"));
    }
}
