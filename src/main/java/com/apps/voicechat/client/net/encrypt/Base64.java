package com.apps.voicechat.client.net.encrypt;

/**
 * Standard Base64 (RFC 4648 alphabet, "=" padding, no line breaks) for the request/reply envelope,
 * the RSA keys and signatures, and the chat payloads.
 * decode is lenient about what text transport may do to a value: it skips white space and line
 * breaks, reads the URL-safe letters "-" and "_" as "+" and "/", and adds missing padding. It
 * returns null for null or for text that is not Base64, so callers can test the result.
 * (android.util.Base64 does the coding: java.util.Base64 needs API 26, the app starts at 21.)
 */
public class Base64 {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                continue;
            }
            if (c == '-') {
                c = '+';
            } else if (c == '_') {
                c = '/';
            }
            sb.append(c);
        }
        while (sb.length() % 4 != 0) {
            sb.append('=');
        }
        try {
            return android.util.Base64.decode(sb.toString(), android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
