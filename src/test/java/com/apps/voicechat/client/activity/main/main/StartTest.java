package com.apps.voicechat.client.activity.main.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.apps.voicechat.client.R;
import com.apps.voicechat.client.activity.main.find.FindFragment;
import com.apps.voicechat.client.activity.main.home.HomeFragment;
import com.apps.voicechat.client.activity.main.my.MyFragment;
import com.chaychan.library.BottomBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The launcher's agreement dialog, then MainActivity with its three tabs, as a user starts the app. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void acceptingOpensMainWhoseBottomBarSwitchesTheTabs() {
        ActivityController<SplashActivityTX> splash = Robolectric.buildActivity(SplashActivityTX.class).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.dialog_ok_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_content);
        BottomBarLayout bar = main.findViewById(R.id.bottom_bar);
        Class<?>[] tabs = {HomeFragment.class, FindFragment.class, MyFragment.class};
        for (int i = tabs.length - 1; i >= 0; i--) {
            bar.getBottomItem(i).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            Fragment shown = ((MainTabAdapter) pager.getAdapter()).getItem(i);
            assertEquals(tabs[i], shown.getClass());
            assertTrue(shown.isAdded());
            assertNotNull(shown.getView());
        }

        // A second launch skips the dialog.
        ShadowDialog.reset();
        ActivityController<SplashActivityTX> again = Robolectric.buildActivity(SplashActivityTX.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningToastsAndCloses() {
        SplashActivityTX splash = Robolectric.buildActivity(SplashActivityTX.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_button).performClick();
        assertEquals("你选择拒绝，很遗憾我们将无法为您提供服务。", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
