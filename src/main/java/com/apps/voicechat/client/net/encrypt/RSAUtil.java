/*
 * Wraps the JDK RSA classes around Base64-encoded keys: encryption and decryption in either key
 * direction, SHA1withRSA signing and verifying, and generation of a key pair written to files.
 * Public keys are parsed as X.509 and private keys as PKCS#8, either by getPublicKey and
 * getPrivateKey or by the same steps written inline. Every cipher call goes through doFinal, which
 * splits the input into blocks sized for a 1024-bit key: 117 bytes when encrypting and 128 when
 * decrypting. Encrypt methods return raw ciphertext bytes while decrypt methods take Base64 text,
 * so callers must Base64-encode the result before it can be decrypted here.
 */
package com.apps.voicechat.client.net.encrypt;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public class RSAUtil {

    /* 定义签名算法为SHA1withRSA */
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * <p>
     * 公钥加密
     * </p>
     *
     * @param data
     * @param publicKey
     * @return
     * @throws Exception
     */
    public static byte[] publicEncrypt(String data, String publicKey)
            throws Exception {
        // Text is encrypted as UTF-8 bytes, and the decrypt methods rebuild strings as UTF-8, so
        // non-ASCII text round-trips.
        PublicKey rsaPublicKey = getPublicKey(publicKey);
        Cipher cipher = Cipher.getInstance(Transformation.ECB_PKCS1PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
        return doFinal(cipher, data.getBytes("UTF-8"), ENCRPT_MAX_LEN).toByteArray();
    }
    /**
     * <p>
     * 私钥加密
     * </p>
     *
     * @param data
     * @param privateKey
     * @return
     * @throws Exception
     */
    public static byte[] privateEncrypt(String data, String privateKey)
            throws Exception {
        PrivateKey rsaPrivateKey = getPrivateKey(privateKey);
        Cipher cipher = Cipher.getInstance(Transformation.ECB_PKCS1PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, rsaPrivateKey);
        // Blocks encrypted with the private key are reversed by publicDecrypt with the matching
        // public key.
        return doFinal(cipher, data.getBytes("UTF-8"), ENCRPT_MAX_LEN).toByteArray();
    }

    /**
     * <p>
     * 私钥加密
     * </p>
     *
     * @param data
     * @param privateKey
     * @return
     * @throws Exception
     */
    public static byte[] privateEncrypt(String data, String privateKey, String encodeing)
            throws Exception {
        PrivateKey rsaPrivateKey = getPrivateKey(privateKey);
        // The encodeing argument is passed to Cipher.getInstance as the whole transformation, for
        // example Transformation.ECB_PKCS1PADDING; input is still cut into ENCRPT_MAX_LEN blocks.
        Cipher cipher = Cipher.getInstance(encodeing);
        cipher.init(Cipher.ENCRYPT_MODE, rsaPrivateKey);
        return doFinal(cipher, data.getBytes("UTF-8"), ENCRPT_MAX_LEN).toByteArray();
    }

    /**
     * <p>
     * 公钥解密
     * </p>
     *
     * @param data
     * @param publicKey
     * @return
     * @throws Exception
     */
    public static String publicDecrypt(String data, String publicKey)
            throws Exception {
        PublicKey rsaPublicKey = getPublicKey(publicKey);
        Cipher cipher = Cipher.getInstance(Transformation.ECB_PKCS1PADDING);
        cipher.init(Cipher.DECRYPT_MODE, rsaPublicKey);
        // The data must be Base64 of ciphertext made of 128-byte blocks; each block is decrypted
        // on its own and the plain parts are joined.
        return new String(doFinal(cipher, Base64.decode(data), DECRPT_MAX_LEN).toByteArray(), "UTF-8");
    }
    /**
     * <p>
     * 私钥解密
     * </p>
     *
     * @param encrypted
     * @param privateKey
     * @return
     * @throws Exception
     */
    public static String privateDecrypt(String encrypted, String privateKey)
            throws Exception {
        PrivateKey rsaPrivateKey = getPrivateKey(privateKey);
        Cipher cipher = Cipher.getInstance(Transformation.ECB_PKCS1PADDING);
        cipher.init(Cipher.DECRYPT_MODE, rsaPrivateKey);
        // Base64 never contains spaces, so every space left after URL decoding is put back as '+'.
        // This works whether the value arrived URL-encoded or with its '+' already turned into a
        // space.
        encrypted = URLDecoder.decode(encrypted, "UTF-8").replace(" ", "+");
        return new String(doFinal(cipher, Base64.decode(encrypted), DECRPT_MAX_LEN).toByteArray(), "UTF-8");
    }

    /**
     * <p>
     * 公钥解密
     * </p>
     *
     * @param data
     * @param publicKey
     * @return
     * @throws Exception
     */
    public static String publicDecrypt(String data, String publicKey, String encodeing)
            throws Exception {
        PublicKey rsaPublicKey = getPublicKey(publicKey);
        Cipher cipher = Cipher.getInstance(encodeing);
        cipher.init(Cipher.DECRYPT_MODE, rsaPublicKey);
        return new String(doFinal(cipher, Base64.decode(data), DECRPT_MAX_LEN).toByteArray(), "UTF-8");
    }

    /**
     * Reads data in chunks of MAX_LEN bytes, runs each chunk through cipher.doFinal separately and
     * appends the outputs. ByteArrayInputStream fills the buffer completely while enough bytes
     * remain, so only the last chunk can be shorter. For example, 300 bytes with MAX_LEN 117
     * become chunks of 117, 117 and 66; each encrypts to 128 bytes, 384 bytes in all. Empty data
     * skips the loop and yields an empty stream.
     */
    private static ByteArrayOutputStream doFinal(Cipher cipher, byte[] data, int MAX_LEN) throws IllegalBlockSizeException, BadPaddingException, IOException {
        InputStream inputStream = new ByteArrayInputStream(data);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buf = new byte[MAX_LEN];//一次round过是128///一次encrypt过是117
        int bufl;
        while ((bufl = inputStream.read(buf)) != -1) {
            byte[] block = null;
            if (MAX_LEN == bufl) {
                // A full chunk is passed without copying; cipher.doFinal returns before the next
                // read refills buf.
                block = buf;//0-127
            } else {
                // A short last chunk is copied to an array of its exact size, because passing buf
                // would also feed the cipher the stale bytes after bufl.
                block = new byte[bufl];
                System.arraycopy(buf, 0, block, 0, bufl);//拿到的是分组好的数据
            }
            outStream.write(cipher.doFinal(block));
        }
        return outStream;
    }




    /**
     * <p>
     * 使用私钥进行签名
     * </p>
     *
     * @param data
     * @param privateKey
     * @return
     * @throws Exception
     */
    public static String sign(String data, String privateKey) throws Exception {
        PrivateKey rsaPrivateKey = getPrivateKey(privateKey);
        // Signs the UTF-8 bytes of data. A verifier must hash the same bytes, so a doCheck or
        // verifySign call that uses another charset fails on non-ASCII text.
        Signature sign = Signature.getInstance(SIGN_ALGORITHMS);
        sign.initSign(rsaPrivateKey);
        sign.update(data.getBytes("UTF-8"));
        return Base64.encode(sign.sign());
    }

    /**
     * <p>
     * 验证签名
     * </p>
     *
     * @param encryptedData
     * @param sign
     * @param publicKey
     * @return
     * @throws Exception
     */
    public static boolean verifySign(String encryptedData, String sign,
                                     String publicKey) throws Exception {
        PublicKey rsaPublicKey = getPublicKey(publicKey);
        Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
        signature.initVerify(rsaPublicKey);
        signature.update(encryptedData.getBytes("UTF-8"));
        // The sign argument is Base64 text, as produced by sign or signForMerchant.
        return signature.verify(Base64.decode(sign));
    }
    /**
     * Gives the same result as sign(data, privateKey) but hashes data.getBytes() in the platform
     * default charset, so non-ASCII text matches a UTF-8 signature only when that default is
     * UTF-8. Any failure is printed and null is returned.
     */
    public static String signForMerchant(String data, String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initSign(priKey);
            signature.update(data.getBytes());

            byte[] signed = signature.sign();

            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Verifies using the platform default charset. Any exception, including a malformed key or bad
     * Base64 text, is printed and reported as false, the same as a signature that does not match.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(
                    encodedKey));

            java.security.Signature signature = java.security.Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initVerify(pubKey);
            signature.update(content.getBytes());

            boolean bverify = signature.verify(Base64.decode(sign));
            return bverify;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Like doCheck above, but encodes content with the given charset name; an unknown charset also
     * ends as false.
     */
    public static boolean doCheck(String content, String sign, String publicKey, String encoding) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(
                    encodedKey));

            Signature signature = Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initVerify(pubKey);
            signature.update(content.getBytes(encoding));

            return signature.verify(Base64.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * <p>
     * 验证签名
     * </p>
     *
     * @param encryptedData
     * @param sign
     * @param publicKey
     * @return
     * @throws Exception
     */
    public static boolean verifySign(String encryptedData, String sign,
                                     String publicKey, String encodeing) throws Exception {
        // Unlike doCheck, this overload lets key, charset and Base64 errors propagate to the
        // caller instead of returning false.
        PublicKey rsaPublicKey = getPublicKey(publicKey);
        Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
        signature.initVerify(rsaPublicKey);
        signature.update(encryptedData.getBytes(encodeing));
        return signature.verify(Base64.decode(sign));
    }

    /**
     * <p>
     * 使用私钥进行签名
     * </p>
     *
     * @param data
     * @param privateKey
     * @return
     */
    public static String sign(String data, String privateKey, String encoding) {
        // Returns null rather than throwing when the key, the charset or the signing fails, so
        // callers must check the result.
        String charset = encoding;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature
                    .getInstance(SIGN_ALGORITHMS);

            signature.initSign(priKey);
            signature.update(data.getBytes(charset));

            byte[] signed = signature.sign();

            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * <p>
     * 生成秘钥对
     * </p>
     */
    public static void genKeyPair(String dirPath) {
        KeyPair keyPair = null;
        KeyPairGenerator keyPairGenerator = null;
        try {
            keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // A 1024-bit modulus gives the 128-byte blocks that DECRPT_MAX_LEN and ENCRPT_MAX_LEN are
        // sized for; a 2048-bit key would need the larger values noted further down.
        keyPairGenerator.initialize(1024, new SecureRandom());
        keyPair = keyPairGenerator.generateKeyPair();

        RSAPrivateKey rsp = (RSAPrivateKey) keyPair.getPrivate();
        RSAPublicKey rpp = (RSAPublicKey) keyPair.getPublic();
        String pr = null;
        String pu = null;
        try {
            //当涉及到加密算法时，通常会用带 x509 字样的秘钥，如公钥；
            //而未用 x509 包装的原始秘钥，既我们看到的常规字节秘钥，通常称为 raw key
            pu = Base64.encode(rpp.getEncoded());
            pr = Base64.encode(rsp.getEncoded());
            // The files hold the Base64 of the X.509 public and PKCS#8 private encodings, the
            // formats getPublicKey and getPrivateKey parse, so their contents can be passed
            // straight to the other methods. Existing files at these paths are overwritten.
            String pubPath = dirPath + "/publicKey.keystore";
            String priPath = dirPath + "/privateKey.keystore";
            FileWriter pubfw = new FileWriter(pubPath);
            FileWriter prifw = new FileWriter(priPath);
            BufferedWriter pubbw = new BufferedWriter(pubfw);
            BufferedWriter pribw = new BufferedWriter(prifw);
            pubbw.write(pu);
            pribw.write(pr);
            pubbw.flush();
            pubbw.close();
            pubfw.close();
            pribw.flush();
            pribw.close();
            prifw.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * <p>
     * 得到私钥
     * </p>
     *
     * @param key
     *            密钥字符串（经过base64编码）
     * @throws Exception
     */
    private static PrivateKey getPrivateKey(String key) throws Exception {
        byte[] keyBytes;
        keyBytes = Base64.decode(key);
        // Expects Base64 of a PKCS#8 encoding, as written by genKeyPair; bad Base64 or key bytes
        // surface as exceptions to the caller.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
        return privateKey;
    }

    /**
     * <p>
     * 得到公钥
     * </p>
     *
     * @param key
     *            密钥字符串（经过base64编码）
     * @throws Exception
     */
    private static PublicKey getPublicKey(String key) throws Exception {
        byte[] keyBytes;
        keyBytes = Base64.decode(key);
        // Expects Base64 of an X.509 SubjectPublicKeyInfo encoding, as PUBLIC_KEY-style strings
        // and genKeyPair provide.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * Ciphertext block size of a 1024-bit key in bytes; each decrypt doFinal call takes exactly
     * this much.
     */
    private static final int DECRPT_MAX_LEN = 128;//公钥解密 - 1024 => 128
    /**
     * This is 128 bytes minus the 11 bytes that PKCS#1 v1.5 padding needs: the most plaintext one
     * encrypt call accepts.
     */
    private static final int ENCRPT_MAX_LEN = 117;//私钥加密 - 1024 => 117
    public interface Transformation {
        String ECB_PKCS1PADDING = "RSA/ECB/PKCS1Padding";
        String ECB_NOPADDING    = "RSA/ECB/NoPadding";
    }
    /*
     * 密钥匹配 MAX LENGTH
     1024:  117 , 128
     2048:  245 , 256

     公钥加密 - getBytes("UTF-8")
     私钥加密 - getBytes("UTF-8")
     */


    public static void main(String[] args) throws Exception {
        // Decrypts a fixed ciphertext with AESCrypt using a literal key and prints it; none of the
        // RSA methods are used.
        String s = AESCrypt.decrypt("AES_KEY_PLACEHOLDER", "/gs6nSXquD+GzFrdn2k3zZKJY39KKQ8B87eMLwXZUvxSCwlzp6XsWl6SloQSMqvUyTpzu/xmYakBKxKXF6Es/8qgb7pW3VsFvJaLQtKQTFaM8O5JElczfHjvPPgCEGL2psuw2y83MJDUJNQjajDRKMPuNs8wAraVRxHLxAcGZopHNROJK4lnlOQMN+yNMp3m7N+tmR/HVlEz+RcN1hp5WxeZGDZ0ZBmjKX/q41lFVmYN01ZtajcMJrT3OLuU01cOqPgmXD7qMxnIlauwljIOilK/jrVXllh13GaUvUBWT5l=");
        System.out.println(s);
    }

}
