/*
 * Drives one end-to-end run of the app inside the Robolectric JVM. A VoiceChatServer is started
 * and the app pointed at it, then SplashActivityTX is built and its agreement dialog confirmed.
 * The Intent that the splash fires is used to build MainActivity. The main looper is idled after
 * each step so that posted work settles before the next read. printTexts walks the decor view
 * depth first, write renders it offscreen, and the server is stopped whatever happens.
 */
package com.apps.voicechat.client.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.main.MainActivity;
import com.apps.voicechat.client.activity.main.main.SplashActivityTX;
import com.apps.voicechat.server.VoiceChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start example (README): starts the backend replacement, starts the app from its launcher,
 * accepts the agreement, then prints the main screen's texts and writes target/start.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        VoiceChatServer server = new VoiceChatServer();
        System.out.println("backend replacement at " + server.start(0));
        server.pointAppHere();
        try {
            SplashActivityTX splash = Robolectric.buildActivity(SplashActivityTX.class).setup().get();
            // getLatestDialog gives the dialog shown most recently. The test counts on setup()
            // having left the agreement dialog as that one; a null here fails on the next line
            // with a NullPointerException.
            Dialog agreement = ShadowDialog.getLatestDialog();
            print("agreement dialog", agreement.getWindow().getDecorView());
            agreement.findViewById(R.id.dialog_ok_button).performClick();
            // Idling the main looper for one second of simulated clock runs the tasks that the
            // click posted, delayed ones included, before the next started activity is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Robolectric records the Intent passed to startActivity but never launches it, so
            // MainActivity is built by hand from that Intent and sees the same extras. If nothing
            // was started this is null.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View screen = main.getWindow().getDecorView();
            print("main screen", screen);
            File png = new File("target/start.png");
            write(screen, png);
            System.out.println("screen written to " + png.getAbsolutePath());
        } finally {
            // Stopping in finally keeps the server from outliving a failed step or an exception.
            server.stop();
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Visibility is checked before recursing, so an INVISIBLE or GONE view is skipped together
        // with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out so that the output holds only visible strings.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void write(View root, File file) throws Exception {
        // EXACTLY specs at 1080x1920 make the image size independent of the emulated display. The
        // view has to be measured and laid out before draw, or it would have no size to render.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Under the NATIVE graphics mode set on the class, draw rasterises real pixels into the
        // bitmap.
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
