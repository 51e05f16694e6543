// Part of the backend stand-in: the EPG overlay's computed answers. An EPG day
// epg[2]/<alias>/<yyyyMMdd>.json that has no file of its own gets the channel's everyday schedule
// (<alias>/day.json); the version check (api/v1/app/version) decrypts its signed parameters with
// the app's cipher, checks the sign and answers the package list api/v1/app/versions.json,
// encrypted with the same cipher.
package backend;

import com.common.util.CryptUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

final class EpgRoutes {

    private EpgRoutes() {
    }

    /** The answer to the path, or null when it is none of these routes. */
    static String answer(String path, Map<String, String> params, File dataDir, String host) throws IOException {
        if (path.matches("epg2?/[^/]+/\\d{8}\\.json") && !new File(dataDir, path).isFile()) {
            File day = new File(dataDir, path.substring(0, path.lastIndexOf('/')) + "/day.json");
            return day.isFile() ? read(day, host) : null;
        }
        if (!path.equals("api/v1/app/version")) {
            return null;
        }
        CryptUtil cipher = new CryptUtil();
        String signed = cipher.ifc_decrypt(params.getOrDefault("params", ""));
        int sign = signed.lastIndexOf("&sign=");
        JsonObject answer = new JsonObject();
        if (sign < 0 || !md5(signed.substring(0, sign)).equals(signed.substring(sign + 6))) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", "bad sign");
            return answer.toString();
        }
        answer.addProperty("code", 0);
        answer.addProperty("content", cipher.ifc_encrypt(read(new File(dataDir, "api/v1/app/versions.json"), host)));
        return answer.toString();
    }

    private static String read(File file, String host) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${host}", host);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
