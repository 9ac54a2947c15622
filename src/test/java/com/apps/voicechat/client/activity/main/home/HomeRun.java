/*
 * Base class for the Home tab tests, run under Robolectric. It starts a backend before each test
 * and, after the test, stops any reading and then the backend. Its static helpers find a view by
 * id in an activity, a dialog or a view; drive the text editor opened for a result; lay out list
 * rows in windows that were never laid out; and read the latest toast, the latest dialog and the
 * text being spoken. Subclasses can reach the server field, for example to stop the backend
 * partway through a test.
 */
package com.apps.voicechat.client.activity.main.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.voicechat.client.AppRun;
import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.publish.NewCameraTextToReadActivity;
import com.apps.voicechat.client.app.VoiceChatApplication;
import com.apps.voicechat.client.manager.SpeechManager;
import com.apps.voicechat.server.VoiceChatServer;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/** The Home tab tests' common steps: the backend replacement, the logged-in start, the editor, list rows, floats. */
@RunWith(RobolectricTestRunner.class)
abstract class HomeRun {

    /**
     * Created fresh for each test; a test may stop it early, and stopServer stops it again.
     */
    VoiceChatServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.server();
    }

    @After
    public void stopServer() {
        // SpeechManager is one instance for the whole run, so a reading left going would carry
        // into the next test.
        SpeechManager.getInstance().stop();
        server.stop();
    }

    /** The app from its launcher, logged in as the administrator, on the Home tab. */
    static MainActivity startLoggedIn() {
        // Granting these up front means the app does not need to ask for them while it starts.
        shadowOf(VoiceChatApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = AppRun.start();
        AppRun.logIn(main, "13800000000", "admin123");
        // Tab 0 is the Home tab.
        AppRun.tab(main, 0);
        return main;
    }

    /** The editor {@code from} opened for a result; with a text: typed, OK pressed and the result handed back. */
    static NewCameraTextToReadActivity edit(Activity from, String text) {
        // The request is peeked so AppRun.next can still open the editor from it. It is kept so
        // the result can be returned under the same request.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        NewCameraTextToReadActivity editor = AppRun.next(from, NewCameraTextToReadActivity.class);
        // A null text leaves the editor open and untouched, so the caller can drive it.
        if (text != null) {
            ((EditText) editor.findViewById(R.id.edit_text_result)).setText(text);
            editor.findViewById(R.id.tv_button_ok).performClick();
            // The result can only be read once OK has finished the editor.
            assertTrue(editor.isFinishing());
            // Robolectric does not pass results between activities on its own, so the editor's
            // result code and intent are handed to the opener here.
            shadowOf(from).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        }
        return editor;
    }

    /** Row {@code position} of a list, laid out first when its window (a dialog's) was not. */
    static View row(RecyclerView list, int position) {
        // Runs pending main-looper work first, so the adapter's latest data is in place.
        ShadowLooper.idleMainLooper();
        // A list in a dialog's window may never have been laid out, which leaves no view holder at
        // all.
        if (list.findViewHolderForLayoutPosition(position) == null) {
            // An exact 1000 by 1000 layout gives room for the first rows; a position that does not
            // fit still has no holder, and the return line then fails.
            int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
            list.measure(spec, spec);
            list.layout(0, 0, 1000, 1000);
        }
        return list.findViewHolderForLayoutPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView list) {
        // The cast holds only for a BaseQuickAdapter; T is whatever the caller assigns the result
        // to, and it is not checked.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** View {@code id} in an activity, dialog or view. */
    static <T extends View> T find(Object root, int id) {
        // Anything that is neither an Activity nor a Dialog is cast to View, so any other object
        // fails here.
        return root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
    }

    static void click(Object root, int id) {
        // Fails if the id is not found under root.
        find(root, id).performClick();
    }

    static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** What is read aloud now, without the blanks around it. */
    static String reading() {
        // String.valueOf turns a null reading text into the string "null". strip removes leading
        // and trailing whitespace, including Unicode blanks.
        return String.valueOf(SpeechManager.getInstance().getReadingText()).strip();
    }

    static String toast() {
        // The latest toast since the last reset, or null if there was none.
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        // The latest dialog created, which may already be dismissed; null if none has been created
        // since the last reset.
        return ShadowDialog.getLatestDialog();
    }

    /** The view with {@code id} in a window added through the window manager (an overlay float). */
    static View overlayView(int id) {
        // Every view added through the window manager is searched in turn. The first match is
        // returned, and null if no window holds the id.
        WindowManager wm = (WindowManager) VoiceChatApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View found = root.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
