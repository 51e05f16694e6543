// Stand-in for the app's native cipher library (com.common.util.CryptUtil), which can't be had:
// a reversible cipher written for this project in plain Java (AES/CBC, hex text), so that the
// backend stand-in can use the same class. The text is the IV followed by the cipher text.
package com.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class CryptUtil {
    private static final byte[] KEY = "lanvelor-stub-16".getBytes(StandardCharsets.US_ASCII);

    /** Encrypts with a fixed IV: the same text always gives the same result. */
    public String ifc_encrypt(String text) {
        return encrypt(text, new byte[16]);
    }

    /** Encrypts with a random IV. */
    public String ifc_encrypt_ex(String text) {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        return encrypt(text, iv);
    }

    /** Decrypts what either encrypt method made; "" when the text is not such a result. */
    public String ifc_decrypt(String text) {
        try {
            byte[] all = new byte[text.length() / 2];
            for (int i = 0; i < all.length; i++) {
                all[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(all, 0, 16));
            return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private String encrypt(String text, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : iv) hex.append(String.format("%02x", b));
            for (byte b : body) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
