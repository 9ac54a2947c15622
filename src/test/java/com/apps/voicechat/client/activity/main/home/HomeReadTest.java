/*
 * Drives the Home tab the way a user does, using HomeRun's helpers and a backend that is started
 * fresh for each test. The tests cover three paths: typed text read aloud, then saved and kept in
 * a history; the text editor filling in recognised text from camera photos; and typed web
 * addresses whose page text is read line by line, alongside a plain page that has no read button.
 * Every test starts from a new logged-in MainActivity and reaches each later screen from the
 * intent the previous one started. SpeechManager is one shared instance across screens and tests,
 * so assertions read its state directly and HomeRun stops it after each test.
 */
package com.apps.voicechat.client.activity.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.camera.camera.CameraActivity;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.play.TTSPlayActivity;
import com.apps.voicechat.client.activity.main.webview.WebViewActivity;
import com.apps.voicechat.client.activity.publish.NewCameraTextToReadActivity;
import com.apps.voicechat.client.database.DBAllManager;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.client.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Home tab: read text aloud (TTSPlayActivity), the text editor with camera OCR, and web pages read aloud
 * (WebViewActivity with PageReadManager) and the plain page mode. A WebView's script does not run under Robolectric:
 * the test hands the page text to the script's bridge (MyJavascriptInterface.executeCallback).
 */
public class HomeReadTest extends HomeRun {

    @Test
    public void readAloudPlaysStopsSavesSharesAndKeepsHistory() {
        // A new MainActivity, logged in and on the Home tab.
        MainActivity main = startLoggedIn();
        click(main, R.id.layout_read_text);
        // AppRun.next picks up the TTSPlayActivity that the click started.
        TTSPlayActivity tts = AppRun.next(main, TTSPlayActivity.class);
        SpeechManager speech = SpeechManager.getInstance();

        // The mistake: nothing typed yet, play does nothing.
        click(tts, R.id.tv_button_play);
        assertFalse(speech.isSpeeking());

        // Two texts, so the save loop writes two files and the history ends with two entries.
        String[] texts = {"春眠不觉晓，处处闻啼鸟。", "床前明月光，疑是地上霜。举头望明月。"};
        for (int i = 0; i < texts.length; i++) {
            // Tapping the content opens the editor for a result; edit types the text, presses OK
            // and hands the result back.
            click(tts, R.id.tv_content);
            edit(tts, texts[i]);
            assertEquals(texts[i], text(tts, R.id.tv_content));
            // Voice 1, then voice 3; play, stop, play to the end.
            tts.findViewById(i == 0 ? R.id.layout_item_1 : R.id.layout_item_3).performClick();
            // The play button toggles: the first press starts reading, the second stops it, and
            // the third starts it again.
            click(tts, R.id.tv_button_play);
            assertTrue(speech.isSpeeking());
            click(tts, R.id.tv_button_play);
            assertFalse(speech.isSpeeking());
            click(tts, R.id.tv_button_play);
            assertTrue(speech.isSpeeking());
            // The reading runs to its end before the save is requested.
            AppRun.waitUntil("speech finish", () -> !speech.isSpeeking());

            // Save: synthesis with progress, the PCM converted to a sound file, the share sheet.
            ShadowDialog.reset();
            click(tts, R.id.tv_button_compose);
            // The save finishes off the main thread, so this polls until the latest dialog is
            // showing and contains the share sheet's textView_layout3.
            AppRun.waitUntil("share sheet", () -> dialog() != null
                    && dialog().findViewById(R.id.textView_layout3) != null
                    && dialog().isShowing());
            click(dialog(), R.id.textView_layout3);
            assertEquals("下载成功", toast());
        }
        // One file per pass, so two in all; this assumes the download directory held nothing
        // before the test.
        File[] saved = FileUtil.getDownMp3sPath().listFiles();
        assertEquals(2, saved.length);
        for (File f : saved) {
            // Each file must be larger than 44 + 16000 = 16044 bytes, which rejects an empty or
            // nearly empty file; the file name becomes the failure message.
            assertTrue(f.getName(), f.length() > 44 + 16000);
        }

        // Reading history: both texts; picking the older one puts it back, deleting one removes it.
        click(tts, R.id.tv_right_text);
        AppRun.waitUntil("history", () -> dialog() != null);
        RecyclerView history = dialog().findViewById(R.id.rv_comment);
        assertEquals(2, history.getAdapter().getItemCount());
        // Row 1 is the older text: the next assertion expects texts[0] back in the content.
        row(history, 1).performClick();
        // Picking an entry closes the dialog.
        AppRun.waitUntil("picked", () -> !dialog().isShowing());
        assertEquals(texts[0], text(tts, R.id.tv_content));
        click(tts, R.id.tv_right_text);
        // dialog() is already non-null here, so the wait is on the dialog showing again.
        AppRun.waitUntil("history again", () -> dialog().isShowing());
        // The list is looked up again because the latest dialog may be a new instance.
        history = dialog().findViewById(R.id.rv_comment);
        // Row 0, the newer entry, is deleted through its row's delete button.
        click(row(history, 0), R.id.text_view_delete);
        assertEquals(1, history.getAdapter().getItemCount());
        // The deletion reaches the stored history, not only the adapter.
        assertEquals(1, DBAllManager.getInstance().getReadTextModel().lastHundredVisitedReadTextInfos().size());
    }

    @Test
    public void editorReturnsTypedTextAndFillsInTheOcrOfPhotos() throws Exception {
        MainActivity main = startLoggedIn();
        click(main, R.id.layout_read_text);
        TTSPlayActivity tts = AppRun.next(main, TTSPlayActivity.class);
        click(tts, R.id.tv_content);
        // Sets the starting text that every later step should keep.
        edit(tts, "第一句。");
        // The mistake: an emptied text comes back and leaves the text as it was.
        click(tts, R.id.tv_content);
        edit(tts, "   ");
        // A text of blanks handed back leaves the content unchanged.
        assertEquals("第一句。", text(tts, R.id.tv_content));

        click(tts, R.id.tv_content);
        // With a null text, edit leaves the editor open for the test to drive.
        NewCameraTextToReadActivity editor = edit(tts, null);
        EditText field = editor.findViewById(R.id.edit_text_result);
        // The editor opens with the current content already filled in.
        assertEquals("第一句。", field.getText().toString());
        for (int photo = 1; photo <= 3; photo++) {
            if (photo == 3) {
                server.stop(); // a network failure: the upload is refused, the text stays as it was
            }
            click(editor, R.id.text_view_camera);
            // The camera request is peeked, not taken, so AppRun.next can still open
            // CameraActivity from it. The test keeps it to answer the editor later with the same
            // request.
            Intent cameraRequest = shadowOf(editor).peekNextStartedActivityForResult().intent;
            CameraActivity camera = AppRun.next(editor, CameraActivity.class);
            // CameraActivity in turn starts the system capture.
            Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            // The photo is written to the path the editor passed in outputFilePath. Its width
            // grows with each photo (40, 80 and 120 px), so no two images are the same.
            try (FileOutputStream out = new FileOutputStream(cameraRequest.getStringExtra("outputFilePath"))) {
                Bitmap.createBitmap(40 * photo, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Answering the capture with RESULT_OK makes the camera screen set its result and
            // finish.
            shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
            assertTrue(camera.isFinishing());
            // The camera's result code is forwarded to the editor against the request the editor
            // made.
            shadowOf(editor).receiveResult(cameraRequest, shadowOf(camera).getResultCode(), null);
            // Recognition runs behind a loading dialog.
            assertEquals("识别中", text(dialog(), R.id.tips_loading_msg));
            // Only the first two photos are recognised, because the third is sent after the server
            // is stopped. For photo 3, min(3, 2) = 2, so the count stays at 2.
            int recognised = Math.min(photo, 2);
            AppRun.waitUntil("ocr " + photo, () -> !dialog().isShowing());
            // The marker appearing k times splits the text into k + 1 pieces, for example 3 pieces
            // after two photos. This only holds while text follows the last marker, because split
            // drops trailing empty strings.
            assertEquals(recognised + 1, field.getText().toString().split("已收到图片").length);
        }
        // The refused upload of the third photo is reported in a toast.
        assertTrue(toast().startsWith("网络出错"));
        // The recognised text is appended after the original text, never put in its place.
        assertTrue(field.getText().toString().startsWith("第一句。（文字识别替代服务）"));
        click(editor, R.id.tv_button_ok);
        // OK returns the edited text in the content extra.
        assertTrue(shadowOf(editor).getResultIntent().getStringExtra("content").endsWith("此服务不做真实识别。"));
    }

    /**
     * The web-address field on Home opens the same editor, and the typed text comes back through
     * edit.
     */
    private static void typeUrl(MainActivity main, String text) {
        click(main, R.id.layout_read_web);
        edit(main, text);
    }

    @Test
    public void typedAddressesOpenAndTheirLinesAreReadOneAfterAnother() {
        MainActivity main = startLoggedIn();
        // The mistakes: nothing typed, then no address in the text.
        typeUrl(main, "  ");
        // Blanks only are rejected as an empty address.
        assertEquals("网址不能为空", toast());
        typeUrl(main, "今天的新闻");
        // Text that contains no address is rejected too.
        assertEquals("没有合法的网址", toast());

        // The second address already has a query, to cover the join with "&".
        String[][] pages = {{"https://news.example/a.html", "第一行新闻。\n第二行新闻。"},
                {"https://news.example/b.html?id=2", "另一页的内容。\n最后一行。"}};
        for (String[] page : pages) {
            // The address sits inside other text, and the app still finds it and opens it.
            typeUrl(main, "看看这个 " + page[0]);
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
            // MainActivity started the page with a plain startActivity, so the test builds
            // WebViewActivity from that intent and keeps its controller in order to destroy it.
            ActivityController<WebViewActivity> run = Robolectric.buildActivity(WebViewActivity.class, open).setup();
            WebViewActivity web = run.get();
            WebView view = web.findViewById(R.id.webView_content);
            // request_from=android is appended with "?" or "&": a.html becomes
            // a.html?request_from=android, and b.html?id=2 becomes
            // b.html?id=2&request_from=android.
            assertEquals(page[0] + (page[0].contains("?") ? "&" : "?") + "request_from=android", shadowOf(view).getLastLoadedUrl());

            // The float's read button runs the select-all script; its answer comes back through the bridge.
            click(web, R.id.layout_read);
            // The script cannot run here, so the page text is handed straight to the bridge
            // callback, under the name with its trailing blank as it stands.
            web.jso.executeCallback("GetAllContent ", page[1]);
            String[] lines = page[1].split("\n");
            // Reading has started once the spoken text is one of the page's lines.
            AppRun.waitUntil("reading the page", () -> Arrays.asList(lines).contains(reading()));
            // tv_start stays selected for as long as the page is being read.
            assertTrue(web.findViewById(R.id.tv_start).isSelected());
            // Lines are read one after another, so the last line comes up in its turn.
            AppRun.waitUntil("last line", () -> lines[1].equals(reading()));
            // The button is deselected once the final line is done.
            AppRun.waitUntil("page finished", () -> !web.findViewById(R.id.tv_start).isSelected());
            // The page is destroyed before the next address is opened.
            run.pause().stop().destroy();
        }
        // Reading elsewhere afterwards does not bring the closed page's lines back.
        SpeechManager.getInstance().speakDefault("别处的朗读。");
        AppRun.waitUntil("other reading finished", () -> !SpeechManager.getInstance().isSpeeking());
        // Posted work is run out, so anything the closed pages still had queued would get its
        // chance to replace the reading text.
        ShadowLooper.idleMainLooper();
        assertEquals("别处的朗读。", reading());
    }

    @Test
    public void plainPagesOpenWithoutTheReadButton() {
        MainActivity main = startLoggedIn();
        // Tab 2, where rl_my_jifen is found.
        AppRun.tab(main, 2);
        click(main, R.id.rl_my_jifen);
        WebViewActivity web = AppRun.next(main, WebViewActivity.class);
        // Even a plain page gets request_from=android appended.
        assertEquals("https://www.company.example/integral_rule.html?request_from=android",
                shadowOf((WebView) web.findViewById(R.id.webView_content)).getLastLoadedUrl());
        // The plain mode's layout has no read button at all.
        assertNull(web.findViewById(R.id.layout_read));
        click(web, R.id.textView_sub_view_back_text);
        assertTrue(web.isFinishing());
        // Leaving the plain page starts no reading.
        assertFalse(SpeechManager.getInstance().isSpeeking());
    }
}
