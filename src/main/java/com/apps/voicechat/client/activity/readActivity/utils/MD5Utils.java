/*
 * Hashes UTF-8 text with MD5 and returns hex of 32 or 16 digits, passing null through.
 */
package com.apps.voicechat.client.activity.readActivity.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class MD5Utils {

    /**
     * The 32-digit MD5 of the UTF-8 bytes of str.
     */
    public static String strToMd5By32(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The mask makes a negative byte 0 to 255, so a byte such as -1 gives "ff", not
                // "ffffffff".
                String hex = Integer.toHexString(b & 0xff);
                // Single digits are padded, for example 0x0a gives "0a", so the result always has
                // 32 digits.
                if (hex.length() == 1) {
                    builder.append('0');
                }
                builder.append(hex);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is turned into an unchecked exception
            // rather than declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The middle 16 digits of the 32-digit MD5 (digits 8 to 23).
     */
    public static String strToMd5By16(String str) {
        String md5 = strToMd5By32(str);
        // A null input gives null rather than failing on substring.
        return md5 == null ? null : md5.substring(8, 24);
    }
}
