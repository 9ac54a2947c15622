/*
 * Runs the app's password login against a locally started server, then checks that the reply's
 * data decrypts to the user's record and that its signature checks out. login() drives the real
 * presenter and waits for its callback by polling. The test then checks the same data against a
 * different public key to see the signature check fail.
 */
package com.apps.voicechat.client.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apps.voicechat.client.activity.account.login.password.presenter.LoginByPwdPresenterCompl;
import com.apps.voicechat.client.bean.AppBean;
import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.net.encrypt.OKTUtil;
import com.apps.voicechat.server.VoiceChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A request from the app's password login reaches the backend replacement and its encrypted, signed reply is read back. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    private final VoiceChatServer server = new VoiceChatServer();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port. pointAppHere is then called so the app's
        // requests reach this server.
        server.start(0);
        server.pointAppHere();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private AppBean<AppData> login(String phone, String password) throws Exception {
        final AtomicReference<AppBean<AppData>> reply = new AtomicReference<>();
        new LoginByPwdPresenterCompl(new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                reply.set(response.body());
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure fails the test through an AssertionError thrown inside the
                // callback.
                throw new AssertionError(t);
            }
        }).doLogin(phone, password);
        // Polls up to 500 times at 10 ms each, about 5 s in all, idling the main looper so the
        // callback can be delivered. On timeout, null is returned.
        for (int i = 0; i < 500 && reply.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return reply.get();
    }

    @Test
    public void loginReplyIsDecryptedAndItsSignatureChecked() throws Exception {
        AppBean<AppData> ok = login("13800000000", "admin123");
        assertEquals("0000", ok.retCode);
        // Decrypts the reply data. With the flag set, the result also reports whether the
        // signature matched.
        AppDataDe de = RequRespUtil.excuteRepsAppBean(ok.data, true);
        assertTrue(de.app_service_sign_check);
        JSONObject user = JSON.parseObject(de.app_service_resp_de).getJSONObject("userInfo");
        assertEquals("13800000000", user.getString("userPhone"));

        // A reply signed by another key than the one the app trusts fails the check.
        RequRespUtil.setSignPublicKey(OKTUtil.PUBLIC_KEY);
        assertFalse(RequRespUtil.excuteRepsAppBean(ok.data, true).app_service_sign_check);
    }
}
