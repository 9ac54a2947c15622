/*
 * Encrypts and decrypts text with a password for the network envelope. encrypt and decrypt both
 * build the key through keyOf, so a text reads back only with the password it was sealed with.
 * encrypt puts the random IV in front of the cipher text before Base64 coding, and decrypt splits
 * it off again at the same 16-byte mark.
 */
package com.apps.voicechat.client.net.encrypt;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES text encryption with a password, as the envelope uses it with the key that OKTUtil cuts from
 * its key space.
 * The AES-256 key is the SHA-256 digest of the password's UTF-8 bytes; the cipher is
 * AES/CBC/PKCS5Padding with a fresh random 16-byte IV for every message. The result is
 * Base64(IV followed by the cipher text), and decrypt reads that same form back.
 */
public class AESCrypt {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    /**
     * AES block size, and also the length of the prefix that decrypt splits off.
     */
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Example: a 5-byte message pads to one 16-byte block, so 32 bytes go to Base64 and come out
     * as 44 characters. A second call on the same text gives another result, because the IV
     * changes.
     */
    public static String encrypt(String password, String message) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(password), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(message.getBytes(UTF_8));
        byte[] all = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, all, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, all, IV_LENGTH, encrypted.length);
        return Base64.encode(all);
    }

    public static String decrypt(String password, String base64EncodedCipherText) throws GeneralSecurityException {
        byte[] all = Base64.decode(base64EncodedCipherText);
        // Text that is not Base64 (null from decode), or that holds no cipher block after the IV,
        // is refused before any cipher is set up.
        if (all == null || all.length <= IV_LENGTH) {
            throw new GeneralSecurityException("not an AESCrypt cipher text");
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, keyOf(password), new IvParameterSpec(all, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
        return new String(plain, UTF_8);
    }

    private static SecretKeySpec keyOf(String password) throws GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return new SecretKeySpec(digest.digest(password.getBytes(UTF_8)), "AES");
    }
}
