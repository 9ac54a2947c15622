/*
 * Tests the WeChat copy-read float and box-select reading on the home tab, with the float found
 * through overlayView. Reading a copy puts text on the clipboard, taps the float and builds the
 * CopyMotitorActivity the app starts, which must finish right after. The box test refuses and then
 * grants capture consent, builds ScreenShotService from the started intent, and moves
 * ScreenShotManager from shot back to idle by handing it a blank bitmap. PersistManager's day
 * counter is advanced to reach the non-VIP daily limit.
 */
package com.apps.voicechat.client.activity.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.activity.main.weixin.CopyMotitorActivity;
import com.apps.voicechat.client.activity.main.weixin.shot.ScreenShotManager;
import com.apps.voicechat.client.activity.main.weixin.shot.ScreenShotService;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.database.DBAllManager;
import com.apps.voicechat.client.manager.PersistManager;
import com.apps.voicechat.client.manager.SpeechManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

/**
 * Home tab: WeChat copy reading (list of copies, floating button, clipboard read aloud, daily quota) and box-select
 * reading. A screen capture (MediaProjection) does not run under Robolectric: the test hands a screen picture to
 * ScreenShotManager.onScreenShotCaptured, the step the capture service takes with its image.
 */
public class HomeOverlayTest extends HomeRun {

    /** Copies {@code text} and taps the float's read button; the invisible reader reads the clipboard. */
    private static void readCopy(String text) {
        VoiceChatApplication app = VoiceChatApplication.getInstance();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("wx", text));
        // The float starts the reader from the application context, so the started intent is taken
        // from the application's shadow, not an activity's.
        overlayView(R.id.text_button_copy_read).performClick();
        Intent reader = shadowOf(app).getNextStartedActivity();
        assertEquals(CopyMotitorActivity.class.getName(), reader.getComponent().getClassName());
        // Built and set up by hand; after 10 ms of looper time the monitor must already be
        // finishing.
        CopyMotitorActivity monitor = Robolectric.buildActivity(CopyMotitorActivity.class, reader).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertTrue(monitor.isFinishing());
    }

    @Test
    public void copiesAreReadFromTheFloatListedAndLimitedForNonVip() {
        MainActivity main = startLoggedIn();
        click(main, R.id.layout_wx_copy_read);
        NormalActivity screen = AppRun.next(main, NormalActivity.class);

        // The mistake: no overlay permission yet; the app explains instead of showing the float.
        ShadowSettings.setCanDrawOverlays(false);
        click(screen, R.id.tv_button_ok);
        // Without the permission a dialog is shown and no float view exists.
        assertTrue(dialog().isShowing());
        assertEquals(null, overlayView(R.id.text_button_copy_read));
        dialog().dismiss();

        ShadowSettings.setCanDrawOverlays(true);
        // With the permission granted, the same button now shows the float.
        click(screen, R.id.tv_button_ok);
        assertNotNull(overlayView(R.id.text_button_copy_read));

        String[] copies = {"今晚七点开会，请准时参加。", "明天下雨，记得带伞。"};
        for (String copy : copies) {
            // Each copy goes through the monitor, and the speech engine's current text must equal
            // it.
            readCopy(copy);
            assertEquals(copy, reading());
        }
        // Both reads are stored under type 4, the type queried here.
        assertEquals(2, DBAllManager.getInstance().getReadTextModel().lastVisitedReadTextInfosByType(4, 0, 20).size());

        // The list of copies, opened again: both, newest first; a tap reads the copy again.
        click(main, R.id.layout_wx_copy_read);
        NormalActivity again = AppRun.next(main, NormalActivity.class);
        RecyclerView list = again.findViewById(R.id.recycler_view);
        assertEquals(2, data(list).size());
        // Speech is stopped first, so the text read next comes from the row tap alone.
        SpeechManager.getInstance().stop();
        // Row 1 holds the older copy, copies[0], since the list shows the newest first.
        row(list, 1).performClick();
        assertEquals(copies[0], reading());

        // Ten reads a day are free for a non-VIP user: the eleventh opens the VIP page.
        for (int i = 3; i <= 10; i++) {
            PersistManager.getWXReadDay1Times();
        }
        readCopy("第十一条");
        Intent vip = shadowOf(VoiceChatApplication.getInstance()).getNextStartedActivity();
        assertEquals(OpenVipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("今日微信消息读数已经用完，请开通会员不限次使用", toast());
        // The blocked read must never reach the speech engine.
        assertFalse("第十一条".equals(reading()));

        overlayView(R.id.text_button_copy_close).performClick();
        // Closing the float must remove its view.
        assertEquals(null, overlayView(R.id.text_button_copy_read));
    }

    @Test
    public void boxSelectedTextIsRecognisedReadAndTheBoxReturnsToIdle() {
        MainActivity main = startLoggedIn();
        // Overlays are allowed from the start, so this test checks only the capture consent.
        ShadowSettings.setCanDrawOverlays(true);
        click(main, R.id.layout_wx_copy_read);
        NormalActivity screen = AppRun.next(main, NormalActivity.class);

        // The mistake: the capture grant refused.
        click(screen, R.id.tv_button_shot_read);
        Intent consent = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertEquals("取消截屏权限，将无法为你提供服务", toast());
        // A refused consent must leave no box on screen.
        assertNull(overlayView(R.id.scale_image));

        click(screen, R.id.tv_button_shot_read);
        consent = shadowOf(screen).getNextStartedActivityForResult().intent;
        // An accepted consent, even with an empty data intent, must start ScreenShotService.
        shadowOf(screen).receiveResult(consent, Activity.RESULT_OK, new Intent());
        Intent start = shadowOf(VoiceChatApplication.getInstance()).getNextStartedService();
        assertEquals(ScreenShotService.class.getName(), start.getComponent().getClassName());
        // The service is run through create and startCommand (flags 0, startId 1) and must post a
        // foreground notification.
        ScreenShotService service = Robolectric.buildService(ScreenShotService.class, start).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // The box: laid out as the window system would, then "read" twice.
        View box = overlayView(R.id.scale_image).getRootView();
        box.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
        TextView read = box.findViewById(R.id.text_button_copy_read);
        // Each shot must add one type-2048 record, so after shot n there are n.
        for (int shot = 1; shot <= 2; shot++) {
            read.performClick();
            // The first tap enters the shot state, changes the label and starts the service to
            // capture; a tap during recognition only shows a wait toast.
            assertEquals(ScreenShotManager.STATUS_SHOT, ScreenShotManager.getInstance().getCurrentScreenShotStatus());
            assertEquals("识别\n中", read.getText().toString());
            Intent take = shadowOf(VoiceChatApplication.getInstance()).getNextStartedService();
            assertEquals(ScreenShotService.class.getName(), take.getComponent().getClassName());
            read.performClick();
            assertEquals("选框识别中，请稍后", toast());

            // A blank 1080x1920 bitmap is handed over as the captured screen; recognition must
            // bring the status back to idle and restore the label.
            ScreenShotManager.getInstance().onScreenShotCaptured(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
            AppRun.waitUntil("recognised", () -> ScreenShotManager.getInstance().getCurrentScreenShotStatus() == ScreenShotManager.STATUS_IDLE);
            assertEquals("选框\n朗读", read.getText().toString());
            assertTrue(reading().contains("已收到图片"));
            assertEquals(shot, DBAllManager.getInstance().getReadTextModel().lastVisitedReadTextInfosByType(2048, 0, 20).size());
        }

        click(box, R.id.text_button_copy_close);
        // Closing the box must remove the overlay.
        assertNull(overlayView(R.id.scale_image));
    }
}
