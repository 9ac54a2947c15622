/*
 * Checks that the Application sets AppSdksManager's static mIsInit flag only once the
 * checkAppAgreement flag is stored. Calling onCreate without that flag leaves mIsInit false, and
 * calling it again after storing the flag sets it.
 */
package com.apps.voicechat.client.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.apps.voicechat.client.util.PersistTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The Application the manifest names starts the SDKs only once the privacy agreement is accepted. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatApplicationTest {

    @Test
    public void startsTheSdksOnlyAfterTheAgreement() throws Exception {
        // The flag is static and may already be set by an earlier start, so it is reset through
        // reflection before the checks.
        Field isInit = AppSdksManager.class.getDeclaredField("mIsInit");
        isInit.setAccessible(true);
        isInit.setBoolean(null, false);

        VoiceChatApplication app = (VoiceChatApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        assertSame(app, VoiceChatApplication.getInstance());
        assertFalse(isInit.getBoolean(null));

        PersistTool.saveBoolean("checkAppAgreement", true);
        app.onCreate();
        assertTrue(isInit.getBoolean(null));
    }
}
