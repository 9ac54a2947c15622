/*
 * encryptReqJson wraps a request's parameter JSON, and excuteRepsAppBean unwraps the AppData of a
 * reply; the two are independent and share only the public key setting. Neither throws: failures
 * are logged and show as missing fields in the result.
 */
package com.apps.voicechat.client.net;

import android.text.TextUtils;

import com.apps.voicechat.client.bean.AppData;
import com.apps.voicechat.client.bean.AppDataDe;
import com.apps.voicechat.client.net.encrypt.AESCrypt;
import com.apps.voicechat.client.net.encrypt.Base64;
import com.apps.voicechat.client.net.encrypt.OKTUtil;
import com.apps.voicechat.client.net.encrypt.RSAUtil;
import com.apps.voicechat.client.util.LogUtils;

import org.json.JSONObject;

/**
 * The request/reply envelope shared with the backend.
 *
 * Request: the plain parameter JSON is encrypted with AESCrypt under a key cut from
 * OKTUtil.keySpace by a fresh random OKT code, and sent as
 * {"OKT": Base64(OKT code as decimal text), "app_service_req": cipher text}.
 *
 * Reply: AppBean.data is an AppData built the same way in the other direction: app_service_resp
 * is the reply JSON encrypted under the key of the reply's own OKT (carried Base64 in AppData.OKT),
 * and app_service_signinfo is the server's SHA1withRSA signature of the app_service_resp text.
 * The signature is checked against the public key set with setSignPublicKey (default
 * OKTUtil.PUBLIC_KEY).
 */
public class RequRespUtil {

    private static final String TAG = "RequRespUtil";

    /** The request field that carries the encrypted parameters. */
    private static final String KEY_REQUEST = "app_service_req";
    /** The request field that carries the Base64 OKT code of the request key. */
    private static final String KEY_OKT = "OKT";

    /**
     * volatile and read on every verify, so a new key applies from the next reply checked.
     */
    private static volatile String sSignPublicKey;

    /**
     * Sets the Base64 X.509 RSA public key replies are verified with; null goes back to the
     * default (OKTUtil.PUBLIC_KEY).
     */
    public static void setSignPublicKey(String publicKeyBase64) {
        sSignPublicKey = publicKeyBase64;
    }

    /**
     * 加密请求参数
     */
    public static JSONObject encryptReqJson(JSONObject reqJson) {
        JSONObject envelope = new JSONObject();
        // A null parameter object is sent as the empty JSON object, still encrypted.
        if (reqJson == null) {
            reqJson = new JSONObject();
        }
        try {
            int okt = OKTUtil.makeRandomOKT();
            String key = OKTUtil.getKeyByOKT(okt);
            // The code travels with the request, Base64 of its decimal digits (for 123, of the
            // three bytes of "123"), so the server can derive the same key.
            envelope.put(KEY_OKT, Base64.encode(String.valueOf(okt).getBytes("UTF-8")));
            envelope.put(KEY_REQUEST, AESCrypt.encrypt(key, reqJson.toString()));
        } catch (Exception e) {
            // The JCE always has AES; should it fail, the request is not sent in plain form.
            LogUtils.e(TAG, "encryptReqJson() error=" + e);
        }
        return envelope;
    }

    /**
     * 解密返回数据，并按需校验签名
     *
     * @param appData   the reply's data
     * @param checkSign whether to verify app_service_signinfo; app_service_sign_check is true only
     *                  when asked for and the signature verifies
     */
    public static AppDataDe excuteRepsAppBean(AppData appData, boolean checkSign) {
        // Always returns an object: with null data, a missing field or a failed decryption, its
        // fields keep the values a new AppDataDe has.
        AppDataDe appDataDe = new AppDataDe();
        if (appData == null) {
            return appDataDe;
        }
        // Both the key code and the cipher text are needed; either missing skips decryption
        // without a log line.
        if (!TextUtils.isEmpty(appData.OKT) && !TextUtils.isEmpty(appData.app_service_resp)) {
            try {
                String key = OKTUtil.getKeyByOKTBase64(appData.OKT);
                appDataDe.app_service_resp_de = AESCrypt.decrypt(key, appData.app_service_resp);
            } catch (Exception e) {
                LogUtils.e(TAG, "excuteRepsAppBean() decrypt error=" + e);
            }
        }
        // Decryption and the signature check are independent: a reply can decrypt while its check
        // fails, and without checkSign the check field is left as constructed, so a caller that
        // asks for it must read app_service_sign_check itself.
        if (checkSign) {
            appDataDe.app_service_sign_check = verify(appData.app_service_resp, appData.app_service_signinfo);
        }
        return appDataDe;
    }

    private static boolean verify(String content, String sign) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign)) {
            return false;
        }
        try {
            // The signature covers the cipher text as received, not the decrypted JSON; any
            // exception, such as a malformed key or signature, counts as a failed check.
            return RSAUtil.verifySign(content, sign,
                    TextUtils.isEmpty(sSignPublicKey) ? OKTUtil.PUBLIC_KEY : sSignPublicKey);
        } catch (Exception e) {
            LogUtils.e(TAG, "verify() error=" + e);
            return false;
        }
    }
}
