/*
 * Puts android.util.Base64 behind the encode and decode calls that the envelope and chat code use,
 * and turns bad input into null results.
 */
package com.apps.voicechat.client.net.encrypt;

/**
 * Standard Base64 (RFC 4648 alphabet, "=" padding, no line breaks) for the request/reply envelope,
 * the RSA keys and signatures, and the chat payloads.
 * decode returns null for text that is not Base64, so callers can test the result.
 * (android.util.Base64 does the coding: java.util.Base64 needs API 26, the app starts at 21.)
 */
public class Base64 {

    public static String encode(byte[] data) {
        // Null in, null out.
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        try {
            return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
