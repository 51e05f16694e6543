// Part of the backend stand-in (the app's server can't be had): the catch-up route.
// "api/v1/playback/<channel id>?info=<request>", the request being the app's PlayInfo as JSON,
// encrypted with CryptUtil.ifc_encrypt_ex and Base64-encoded (URL-safe). The answer is an HLS
// playlist from the requested start up to now, at most two hours long.
package backend;

import com.common.util.CryptUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class PlaybackRoutes {
    static final String PREFIX = "api/v1/playback/";
    private static final long SEGMENT_MS = 10000;
    private static final long LONGEST_MS = 2 * 3600 * 1000;

    private PlaybackRoutes() {
    }

    /**
     * Undoes the request's chain (Base64, decrypt, JSON), checks that it names this channel, that
     * the channel has catch-up (pbid above 0) and that the start lies in the past.
     */
    static String catchUp(String channelId, String info, JsonElement channels, String host) {
        if (info == null) {
            throw new IllegalArgumentException("no request");
        }
        String text = new CryptUtil().ifc_decrypt(new String(Base64.getUrlDecoder().decode(info), StandardCharsets.UTF_8));
        if (text.isEmpty()) {
            throw new IllegalArgumentException("request not readable");
        }
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        JsonObject channel = null;
        for (JsonElement each : channels.getAsJsonObject().getAsJsonArray("data")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(channelId)) {
                channel = each.getAsJsonObject();
            }
        }
        if (channel == null || !channelId.equals(request.get("channelId").getAsString())
                || !channel.has("pbid") || channel.get("pbid").getAsInt() <= 0) {
            throw new IllegalArgumentException("no catch-up for channel " + channelId);
        }
        long start = request.get("startTime").getAsLong();
        long end = Math.min(System.currentTimeMillis(), start + LONGEST_MS);
        if (start >= end) {
            throw new IllegalArgumentException("start not in the past");
        }
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (long t = start; t < end; t += SEGMENT_MS) {
            playlist.append("#EXTINF:").append(Math.min(SEGMENT_MS, end - t) / 1000.0).append(",\n")
                    .append(host).append("/replay/").append(channel.get("alias").getAsString()).append('/').append(t / 1000).append(".ts\n");
        }
        return playlist.append("#EXT-X-ENDLIST\n").toString();
    }
}
