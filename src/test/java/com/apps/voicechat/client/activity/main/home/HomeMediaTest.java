/*
 * Covers photo books and the voice changer on the home tab. Photos are small JPEGs in the app's
 * files folder, returned to the book list through a hand-built picker result. The book test then
 * walks the detail, edit list and text editor screens in order, forwarding results between them by
 * hand, and checks both the adapters and the database. The voice test writes zero-filled files
 * where the recorder and the storage scan look, renders two effects into the download folder and
 * advances PersistManager's counter to reach the non-VIP limit.
 */
package com.apps.voicechat.client.activity.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.moyin.MoyinActivity;
import com.apps.voicechat.client.activity.main.my.vip.OpenVipActivity;
import com.apps.voicechat.client.activity.main.orcimage.detail.OrcBookDetailActivity;
import com.apps.voicechat.client.activity.main.orcimage.edit.OrcBookEditListActivity;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageConstants;
import com.apps.voicechat.client.activity.main.orcimage.into.OrcImageInfo;
import com.apps.voicechat.client.activity.publish.NewCameraTextToReadActivity;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.base.normal.NormalActivity;
import com.apps.voicechat.client.database.DBAllManager;
import com.apps.voicechat.client.manager.PersistManager;
import com.apps.voicechat.client.util.FileUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Home tab: photo books (create from picked photos, open, OCR, read, edit, reorder, delete) and the voice changer
 * (record in VoiceSignActivity mode 2, MoyinActivity, a local mp3 picked in TxtSearcherActivity).
 */
public class HomeMediaTest extends HomeRun {

    /**
     * Writes a blank 60x40 bitmap as a JPEG at quality 90 into the app's files folder and returns
     * its file URI.
     */
    private static Uri photo(String name) throws Exception {
        File file = new File(VoiceChatApplication.getInstance().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Answers the system picker that {@code screen} opened with {@code photos} (none: cancelled). */
    static void pick(Activity screen, Uri... photos) {
        // Runs pending main-looper work first, so the activity the click started is already
        // recorded before the request is taken.
        ShadowLooper.idleMainLooper();
        // getNext consumes the request, unlike peek, so a later pick sees only its own request.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Intent data = null;
        // Several photos share one ClipData: the first creates the clip and the rest are added as
        // items, so b.jpg and c.jpg arrive as a two-item clip.
        if (photos.length > 0) {
            data = new Intent();
            ClipData clip = ClipData.newRawUri("photos", photos[0]);
            for (int i = 1; i < photos.length; i++) {
                clip.addItem(new ClipData.Item(photos[i]));
            }
            data.setClipData(clip);
        }
        // With no photos the result is RESULT_CANCELED with null data, which is how a cancelled
        // picker is shown to the screen.
        shadowOf(screen).receiveResult(request, photos.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /**
     * Taps OK on the showing dialog, then idles the looper so the confirmed action has run before
     * the caller asserts.
     */
    static void confirm() {
        click(dialog(), R.id.dialog_ok_button);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void booksAreMadeFromPhotosRecognisedReadEditedAndDeleted() throws Exception {
        MainActivity main = startLoggedIn();
        click(main, R.id.layout_camera_text);
        NormalActivity books = AppRun.next(main, NormalActivity.class);
        RecyclerView bookList = books.findViewById(R.id.recycler_view);

        // The mistake: the picker cancelled; no book.
        click(books, R.id.tv_add);
        pick(books);
        assertEquals(0, data(bookList).size());

        click(books, R.id.tv_add);
        pick(books, photo("a.jpg"));
        // Each pick makes exactly one book whatever the number of photos: the one-photo pick gives
        // book 1, and the two-photo pick gives book 2 with two pages.
        AppRun.waitUntil("one book", () -> data(bookList).size() == 1);
        click(books, R.id.tv_add);
        pick(books, photo("b.jpg"), photo("c.jpg"));
        AppRun.waitUntil("two books", () -> data(bookList).size() == 2);
        assertEquals(2, DBAllManager.getInstance().getOrcImageBookModel().getAllOrcImageBookInfos().size());

        // Open the two-page book: its pages are recognised one after the other.
        row(bookList, 0).performClick();
        // Row 0 opened the two-page book, so the list shows the newer book first.
        OrcBookDetailActivity detail = AppRun.next(books, OrcBookDetailActivity.class);
        RecyclerView pages = detail.findViewById(R.id.recycler_view);
        // The wait below polls these same item objects, so their OCR status must change in place
        // rather than in a new list.
        List<OrcImageInfo> book = data(pages);
        assertEquals(2, book.size());
        AppRun.waitUntil("ocr of both pages", () -> book.stream().allMatch(p -> p.getOrcImageStatus() == OrcImageConstants.OrcImageStatus.ORC_IMAGE_STATUS_OCR_OK));
        String firstText = book.get(0).getOrcImageContent();
        // firstText doubles as the failure message, so a failed check prints the recognised text.
        assertTrue(firstText, firstText.contains("已收到图片"));
        click(detail, R.id.tv_button_read);
        assertEquals(firstText, reading());

        // Edit: reverse, change the first page's text, delete the second page, confirm.
        click(detail, R.id.tv_right);
        // Kept so the edit screen's result can later be delivered to the detail screen against
        // this request.
        Intent editRequest = shadowOf(detail).peekNextStartedActivityForResult().intent;
        OrcBookEditListActivity edit = AppRun.next(detail, OrcBookEditListActivity.class);
        RecyclerView editList = edit.findViewById(R.id.recycler_view);
        click(edit, R.id.tv_right);
        List<OrcImageInfo> edited = data(editList);
        // After the reverse, page one's text sits at index 1.
        assertEquals(firstText, edited.get(1).getOrcImageContent());
        click(row(editList, 0), R.id.tv_content);
        NewCameraTextToReadActivity editor = edit(edit, null);
        assertEquals(edited.get(0).getOrcImageContent(), text(editor, R.id.edit_text_result));
        assertEquals("编辑内容", text(editor, R.id.tv_title));
        ((EditText) editor.findViewById(R.id.edit_text_result)).setText("改过的第一页");
        click(editor, R.id.tv_button_ok);
        // The editor's result is handed straight to the edit screen's onActivityResult with
        // request code 1, so the new text reaches the edit list.
        edit.onActivityResult(1, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Row 1, the original first page after the reverse, is closed, and the dialog confirms its
        // removal.
        click(row(editList, 1), R.id.tv_close);
        confirm();
        // Saving also asks for confirmation; once it is confirmed the edit screen must finish.
        click(edit, R.id.tv_button_ok);
        confirm();
        assertTrue(edit.isFinishing());
        // Even given RESULT_CANCELED, the detail screen must show only the one page that was
        // saved.
        shadowOf(detail).receiveResult(editRequest, Activity.RESULT_CANCELED, null);
        assertEquals(1, data(pages).size());
        List<OrcImageInfo> saved = DBAllManager.getInstance().getOrcImageBookModel().getAllOrcImageBookInfos().get(0).getOrcImageItemInfoList();
        assertEquals(1, saved.size());

        // Delete a book by a long press.
        detail.finish();
        // Row 1 is the one-photo book here, since row 0 opened the two-page one; the long press
        // asks for confirmation before deleting it.
        row(bookList, 1).performLongClick();
        confirm();
        assertEquals(1, data(bookList).size());
        assertEquals(1, DBAllManager.getInstance().getOrcImageBookModel().getAllOrcImageBookInfos().size());
    }

    /**
     * Creates missing parent folders and writes the given number of zero bytes.
     */
    private static void sound(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    /** Picks an effect, renders it and saves the result from the share sheet. */
    private static void renderAndSave(MoyinActivity moyin, int effect, int savedBefore) {
        // Order on the screen: choose the effect, play a preview, then compose.
        moyin.findViewById(effect).performClick();
        click(moyin, R.id.tv_button_play);
        // Forgets earlier dialogs, so the wait below can only match the share sheet opened by this
        // compose.
        ShadowDialog.reset();
        click(moyin, R.id.tv_button_compose);
        AppRun.waitUntil("share sheet", () -> dialog() != null
                && dialog().findViewById(R.id.textView_layout3) != null);
        assertEquals(View.GONE, dialog().findViewById(R.id.textView_layout4).getVisibility());
        click(dialog(), R.id.textView_layout3);
        assertEquals("下载成功", toast());
        // savedBefore is the count already in the download folder: the first call passes 0 and
        // waits for 1 file, the second passes 1 and waits for 2. listFiles returns null if the
        // folder is missing, so the folder must exist by then.
        AppRun.waitUntil("saved copy", () -> FileUtil.getDownMp3sPath().listFiles().length == savedBefore + 1);
    }

    @Test
    public void recordedAndPickedSoundsAreChangedSavedAndLimitedForNonVip() throws Exception {
        MainActivity main = startLoggedIn();
        click(main, R.id.layout_moyin);
        NormalActivity record = AppRun.next(main, NormalActivity.class);
        assertEquals("语音录音", text(record, R.id.tv_title));

        // The mistake: a take shorter than 5 s is refused.
        View start = record.findViewById(R.id.button_start);
        start.performClick();
        // One second of looper time is well under the 5 s minimum, so stopping now must be refused
        // and leave the finish button hidden.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        start.performClick();
        assertEquals("请录制5秒以上录音", toast());
        assertEquals(View.INVISIBLE, record.findViewById(R.id.button_finish).getVisibility());

        // The recorder times takes by the wall clock.
        start.performClick();
        // 5100 ms leaves a 100 ms margin over the 5 s minimum on the wall clock.
        long until = System.currentTimeMillis() + 5100;
        AppRun.waitUntil("a 5 s take", () -> System.currentTimeMillis() > until);
        start.performClick();
        assertEquals(View.VISIBLE, record.findViewById(R.id.button_finish).getVisibility());
        // Robolectric's MediaRecorder writes nothing: the take's sound is put where the recorder writes.
        sound(FileUtil.getRecordMp3File(), 32000);
        click(record, R.id.button_finish);
        MoyinActivity moyin = AppRun.next(record, MoyinActivity.class);
        assertEquals(FileUtil.getRecordMp3File().getAbsolutePath(),
                text(moyin, R.id.tv_file_path));
        // First save, with the download folder still empty.
        renderAndSave(moyin, R.id.btn_luoli, 0);

        // Second item: a local mp3 found on the storage by TxtSearcherActivity; a damaged one is refused.
        File local = new File(Environment.getExternalStorageDirectory(), "Music/歌声.mp3");
        // Both candidates are 20 KiB. Only the first four bytes of 歌声.mp3 are replaced in place
        // and the rest stay zero; 坏.mp3 stays all zeros, and the checks below expect the picker to
        // refuse it and accept 歌声.mp3.
        sound(local, 20 * 1024);
        try (RandomAccessFile mp3 = new RandomAccessFile(local, "rw")) {
            mp3.write(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0});
        }
        sound(new File(Environment.getExternalStorageDirectory(), "Music/坏.mp3"), 20 * 1024);
        // A 100-byte file is also on the storage, yet the scan must list exactly two files.
        sound(new File(Environment.getExternalStorageDirectory(), "Music/tiny.mp3"), 100);
        click(moyin, R.id.tv_right_text);
        // Kept so the picker's result can be delivered to MoyinActivity against this request.
        Intent pickRequest = shadowOf(moyin).peekNextStartedActivityForResult().intent;
        NormalActivity picker = AppRun.next(moyin, NormalActivity.class);
        RecyclerView found = picker.findViewById(R.id.file_searcher_main_recycler_view);
        AppRun.waitUntil("scan", () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 2);
        // The damaged file is tried first and must leave the picker open; picking 歌声.mp3 must
        // finish it.
        for (String name : new String[] {"坏.mp3", "歌声.mp3"}) {
            for (int i = 0; i < 2; i++) {
                View row = row(found, i);
                if (name.equals(text(row, R.id.file_searcher_item_text_title))) {
                    row.performClick();
                }
            }
            assertEquals(name.equals("歌声.mp3"), picker.isFinishing());
        }
        assertEquals("此音频损坏，请选择其他音频", toast());
        // The picker's result is forwarded by hand, and the chosen path must appear on the
        // voice-changer screen.
        shadowOf(moyin).receiveResult(pickRequest, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(local.getAbsolutePath(), text(moyin, R.id.tv_file_path));
        // Second save, with one copy already in the download folder.
        renderAndSave(moyin, R.id.btn_dashu, 1);

        // Ten free renders for a non-VIP user: the eleventh opens the VIP page.
        for (int i = 3; i <= 10; i++) {
            PersistManager.getMoyinAdd1Times();
        }
        click(moyin, R.id.tv_button_compose);
        // The VIP page is started by the compose; peek lets the wait check it without taking it
        // off the queue.
        AppRun.waitUntil("vip page", () -> {
            Intent next = shadowOf(moyin).peekNextStartedActivity();
            return next != null && OpenVipActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("试用次数已经用完，请开通会员即可使用", toast());
    }
}
