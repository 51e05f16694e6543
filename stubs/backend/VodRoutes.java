// Part of the backend stand-in (the app's server can't be had): the VOD player's problem reports.
// "api/v1/feedback" takes the form field JSONObject, the report as JSON encrypted the way the
// app's CryptoUtils does (AES/CBC, key from the SHA-256 of the feedback key, hex of IV and cipher
// text), decrypts it and keeps it as one line of feedback/received.txt in the data folder.
package backend;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class VodRoutes {
    static final String FEEDBACK = "api/v1/feedback";
    private static final String FEEDBACK_KEY = "YOUR_FEEDBACK_KEY";

    private VodRoutes() {
    }

    static synchronized String feedback(String encrypted, File dataDir) throws IOException {
        if (encrypted == null || encrypted.isEmpty()) {
            throw new IllegalArgumentException("no report");
        }
        String report;
        try {
            byte[] all = new byte[encrypted.length() / 2];
            for (int i = 0; i < all.length; i++) {
                all[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
            }
            byte[] key = MessageDigest.getInstance("SHA-256").digest(FEEDBACK_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(all, 0, 16));
            report = new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("report not readable");
        }
        String line = JsonParser.parseString(report).getAsJsonObject().toString() + "\n";
        File kept = new File(dataDir, "feedback/received.txt");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return "{\"code\":0}";
    }
}
