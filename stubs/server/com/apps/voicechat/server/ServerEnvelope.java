// Backend replacement (test scope, written for this build): the server side of the app's
// request/reply envelope (net.RequRespUtil), using the app's own OKTUtil, AESCrypt and RSAUtil.
package com.apps.voicechat.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apps.voicechat.client.net.encrypt.AESCrypt;
import com.apps.voicechat.client.net.encrypt.Base64;
import com.apps.voicechat.client.net.encrypt.OKTUtil;
import com.apps.voicechat.client.net.encrypt.RSAUtil;

import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

/**
 * Opens requests and seals replies the way the app's RequRespUtil expects.
 *
 * A request JSON is either the envelope {"OKT": Base64(OKT code), "app_service_req": AES text}
 * or plain parameters (the dictionary calls). A sealed reply is the AppData object
 * {"app_service_resp": AES text under the key of a fresh OKT, "OKT": Base64(code),
 * "app_service_signinfo": SHA1withRSA signature of app_service_resp}, signed with this server's own
 * key pair, whose public half the app must be given (RequRespUtil.setSignPublicKey).
 */
public class ServerEnvelope {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String mPrivateKey;
    private final String mPublicKey;

    public ServerEnvelope() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, new SecureRandom());
            KeyPair pair = generator.generateKeyPair();
            mPrivateKey = Base64.encode(pair.getPrivate().getEncoded());
            mPublicKey = Base64.encode(pair.getPublic().getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException("no RSA key pair", e);
        }
    }

    /** Base64 X.509 public key the app verifies replies with. */
    public String getPublicKey() {
        return mPublicKey;
    }

    /**
     * Reads a request's JSON text into its plain parameters; throws IllegalArgumentException when
     * it is not JSON or the envelope does not open.
     */
    public JSONObject open(String requestJson) {
        JSONObject json;
        try {
            json = JSON.parseObject(requestJson);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("request is not JSON");
        }
        if (json == null) {
            json = new JSONObject();
        }
        String okt = json.getString("OKT");
        String cipher = json.getString("app_service_req");
        if (okt == null || cipher == null) {
            return json;
        }
        try {
            String plain = AESCrypt.decrypt(OKTUtil.getKeyByOKTBase64(okt), cipher);
            JSONObject params = JSON.parseObject(plain);
            return params == null ? new JSONObject() : params;
        } catch (Exception e) {
            throw new IllegalArgumentException("envelope does not open: " + e.getMessage());
        }
    }

    /** Seals reply text (JSON or, for the XML robot, any text) into the AppData object. */
    public JSONObject seal(String replyText) {
        try {
            int okt = OKTUtil.makeRandomOKT();
            String cipher = AESCrypt.encrypt(OKTUtil.getKeyByOKT(okt), replyText);
            JSONObject data = new JSONObject();
            data.put("app_service_resp", cipher);
            data.put("OKT", Base64.encode(String.valueOf(okt).getBytes(UTF_8)));
            data.put("app_service_signinfo", RSAUtil.sign(cipher, mPrivateKey));
            return data;
        } catch (Exception e) {
            throw new IllegalStateException("cannot seal reply", e);
        }
    }
}
