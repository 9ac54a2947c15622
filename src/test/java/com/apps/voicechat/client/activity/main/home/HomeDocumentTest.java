/*
 * Drives the document-reading flow end to end under Robolectric. It writes a two-page PDF, a DOCX
 * and a TXT file into the emulated external Documents folder and records each as a row in the
 * static FILES table. MediaProvider serves those rows to media-store queries, and the all-files
 * access app op is granted so the picker can list them. The main test picks each document in turn
 * from the list screen's picker and opens the reader the list starts. It checks that the read
 * button speaks the first page, jumps pages in the PDF and copies page text through the share
 * sheet. It then reopens the history list and checks that the database kept all three files with
 * their real sizes; FILES is emptied after each test by forgetFiles.
 */
package com.apps.voicechat.client.activity.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.file.DiscoFileInfo;
import com.apps.voicechat.client.activity.main.file.FileCategoryHelper;
import com.apps.voicechat.client.activity.main.file.wd.PickWDActivity;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.wd.WDReadListActivity;
import com.apps.voicechat.client.activity.main.wd.detail.WDReadDetailActivity;
import com.apps.voicechat.client.activity.readActivity.view.PageView;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.database.DBAllManager;
import com.apps.voicechat.client.manager.SpeechManager;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home tab: documents (picker, reading a PDF, DOCX and TXT aloud page by page, page jump, page share, history). */
public class HomeDocumentTest extends HomeRun {

    /**
     * Rows of the fake media store, one per listed file, holding in order an id, the absolute
     * path, the size, the modification time in seconds, the MIME type and a trailing 0L; filled by
     * listed() and cleared after each test.
     */
    private static final List<Object[]> FILES = new ArrayList<>();

    /** The device's media store: the documents the test made. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Builds a cursor with the caller's own projection and adds each row whose fifth value,
         * the MIME type, is among the selection arguments; rows are added by position, so
         * MatrixCursor accepts them only if the projection has six columns, and the selection
         * itself is ignored. For example, args {"text/plain"} yields only the notes.txt row.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : FILES) {
                if (Arrays.asList(args).contains(row[4])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        // Not used by the app:
        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Empties the shared static table so documents listed by one test are not served to the next.
     */
    @After
    public void forgetFiles() {
        FILES.clear();
    }

    /**
     * Resolves a name inside the Documents folder of the emulated external storage, creating the
     * folder first so the caller's FileOutputStream can open the file; the file itself is not
     * created here.
     */
    private static File documentFile(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Call only once the file is fully written, because its length and modification time are read
     * at this moment, the time cut to whole seconds. The id is one more than the current row
     * count, so the first file listed gets id 1, the third id 3.
     */
    private static void listed(File file, String mimeType) {
        FILES.add(new Object[] {FILES.size() + 1, file.getAbsolutePath(), file.length(), file.lastModified() / 1000, mimeType, 0L});
    }

    /**
     * A helper switched to a custom extension list reports the generic other-category name
     * resource.
     */
    @Test
    public void aCustomExtensionCategoryHasAName() {
        FileCategoryHelper helper = new FileCategoryHelper();
        helper.setCustomCategory(new String[] {"txt"});
        assertEquals(R.string.category_other, helper.getCurCategoryNameResId());
    }

    @Test
    public void pickedDocumentsOpenInTheReaderAndStayInTheList() throws Exception {
        // Two pages give the reader a second page to jump to, read and copy later in the loop.
        File pdf = documentFile("book.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("Page one of the book."));
        document.newPage();
        document.add(new Paragraph("Page two of the book."));
        document.close();
        listed(pdf, "application/pdf");
        File docx = documentFile("letter.docx");
        try (XWPFDocument word = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            word.createParagraph().createRun().setText("Dear reader, hello.");
            word.write(out);
        }
        listed(docx, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        File txt = documentFile("notes.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) {
            out.write("Short note.".getBytes("UTF-8"));
        }
        listed(txt, "text/plain");
        // Registers MediaProvider under the media store authority, so the picker's queries return
        // the FILES rows.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Makes the emulated external storage directory known to Robolectric's environment, so the
        // written paths lie on registered external storage.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        Context app = VoiceChatApplication.getInstance();
        // Marks all-files storage access as allowed for this app's uid and package, so an app
        // check of that app op passes.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        MainActivity main = startLoggedIn();
        click(main, R.id.layout_wd);
        WDReadListActivity list = AppRun.next(main, WDReadListActivity.class);

        String[] names = {"book.pdf", "letter.docx", "notes.txt"};
        String[] firstPages = {"Page one of the book.", "Dear reader, hello.", "Short note."};
        // Each pass picks one document by name, so the picker's row order does not matter; d also
        // selects the expected first page and which extra checks run: 0 is the PDF, 1 the DOCX, 2
        // the TXT.
        for (int d = 0; d < names.length; d++) {
            click(list, R.id.tv_right_button);
            // Peeking leaves the request queued for the next step; the intent is kept so the
            // picker's result can be delivered against it.
            Intent pickRequest = shadowOf(list).peekNextStartedActivityForResult().intent;
            PickWDActivity picker = AppRun.next(list, PickWDActivity.class);
            RecyclerView rows = picker.findViewById(R.id.recycler_view);
            // The picker fills its list asynchronously; waiting for all three rows keeps the name
            // search below from missing one.
            AppRun.waitUntil("files", () -> data(rows).size() == 3);
            for (int i = 0; i < names.length; i++) {
                // Clicks the row whose shown file name matches this pass; the click is expected to
                // finish the picker with a result.
                if (names[d].equals(text(row(rows, i), R.id.file_name))) {
                    row(rows, i).performClick();
                }
            }
            assertTrue(picker.isFinishing());
            // Delivers the picker's result to the list screen by hand, since Robolectric does not
            // pass results between activities; the list then starts the reader.
            shadowOf(list).receiveResult(pickRequest, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            Intent open = shadowOf(list).getNextStartedActivity();
            assertEquals(WDReadDetailActivity.class.getName(), open.getComponent().getClassName());
            // The controller is kept so the reader can be paused, stopped and destroyed at the end
            // of the pass.
            ActivityController<WDReadDetailActivity> readerRun = Robolectric.buildActivity(WDReadDetailActivity.class, open).setup();
            WDReadDetailActivity reader = readerRun.get();
            // Once the document shows, the floating read button reads its page.
            AppRun.waitUntil("document shown", () -> ((ViewGroup) reader.findViewById(R.id.layout_content)).getChildCount() > 0);
            AppRun.waitUntil("reader float", () -> reader.findViewById(R.id.layout_read) != null);
            // For the TXT file the content is a PageView whose pages are built asynchronously;
            // tapping read before one page exists would leave nothing to speak.
            if (d == 2) {
                PageView txtPages = (PageView) ((ViewGroup) reader.findViewById(R.id.layout_content)).getChildAt(0);
                AppRun.waitUntil("txt pages", () -> txtPages.getPageLoader(null).getPageCount() > 0);
            }
            click(reader, R.id.layout_read);
            String first = firstPages[d];
            AppRun.waitUntil("page read", () -> first.equals(reading()));
            // A second tap on the read button stops speech; this is checked for the PDF and DOCX
            // only.
            if (d < 2) {
                click(reader, R.id.layout_read);
                assertFalse(SpeechManager.getInstance().isSpeeking());
            }
            if (d == 0) {
                // Page jump: page 3 of 2 is refused, page 2 is shown; the next-page button reads on.
                for (String page : new String[] {"3", "2"}) {
                    click(reader, R.id.tv_right);
                    ((EditText) dialog().findViewById(R.id.tv_num)).setText(page);
                    click(dialog(), R.id.dialog_ok_button);
                }
                // The toast checked is the refusal caused by page 3.
                assertEquals("输入页码有错误", toast());
                click(reader, R.id.layout_read);
                AppRun.waitUntil("page 2 read", () -> "Page two of the book.".equals(reading()));
            }
            // Share sheet: copy the page's text.
            click(reader, R.id.button_current_page_share);
            click(dialog(), R.id.textView_layout22);
            // After the jump the PDF sits on page two, so that page is copied; the DOCX and TXT
            // stay on their first page.
            String copied = d == 0 ? "Page two of the book." : first;
            // The clipboard's primary clip is polled until its first item holds the page text;
            // contains() allows other text around it.
            AppRun.waitUntil("copied page", () -> {
                ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
                return clip != null && String.valueOf(clip.getItemAt(0).getText()).contains(copied);
            });
            // Ends this pass's reader before the next document opens its own.
            readerRun.pause().stop().destroy();
        }
        // The history list, opened again, reopens a document.
        click(main, R.id.layout_wd);
        WDReadListActivity history = AppRun.next(main, WDReadListActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        // Each document was picked once, so exactly three entries must be stored.
        assertEquals(3, DBAllManager.getInstance().getmWDModel().getAllWDFileInfos().size());
        for (DiscoFileInfo stored : DBAllManager.getInstance().getmWDModel().getAllWDFileInfos()) {
            // Each stored size must equal the file's length on disk; the file name is the failure
            // message.
            assertEquals(stored.getFileName(), new File(stored.getFilePath()).length(), stored.getFileSize());
        }
        // Tapping the first history row must start the reader again.
        row(rows, 0).performClick();
        assertEquals(WDReadDetailActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }
}
