/*
 * Builds AES/CBC ciphers from a UTF-8 text key and iv, and decrypts Base64 text with them, giving
 * null on any failure.
 */
package utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding with Base64 text, the uatt server's protocol. */
public class AesUtil {
    /**
     * A new Cipher on each call, since Cipher objects keep state; the key bytes must number 16, 24
     * or 32 and the iv bytes 16, or init throws.
     */
    static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    /** The plain text, or null when it cannot be decrypted. */
    public static String decrypt(String base64Text, String key, String iv) {
        try {
            // Base64.DEFAULT decoding accepts line breaks; bad Base64, a wrong key or bad padding
            // all end in the catch.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(base64Text, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.debug("AesUtil", "decrypt failed: " + e);
            return null;
        }
    }
}
