/*
 * Encrypts text with AES under this class's fixed key and iv, giving Base64, and signs text with
 * an MD5 hex digest.
 */
package utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;

public class EncryptUtil {
    private static final String KEY = "PayModuleKey2024";
    private static final String IV = "PayModuleIv_0001";

    /** Base64(AES/CBC/PKCS5Padding(text)) with this class's key and iv. */
    public static String encrypt(String text) throws Exception {
        byte[] data = AesUtil.cipher(Cipher.ENCRYPT_MODE, KEY, IV).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the result on one line.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** MD5 of the text, lower-case hex. */
    public static String sign(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        // MD5 gives 16 bytes, so the result is 32 hex characters; byte 0x0a becomes 0a and the
        // negative byte -1 becomes ff.
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
