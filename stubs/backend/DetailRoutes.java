// Part of the backend stand-in (see BackendServer): the film detail by contentId, read from
// video/detail/<contentId>.json in the data folder with the plays counted so far, and the play
// counter that the detail screen raises.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class DetailRoutes {
    private static final Map<String, Integer> plays = new ConcurrentHashMap<>();

    interface DataFiles {
        JsonElement json(String path) throws IOException;
    }

    /** The data of the answer to video/api/getDramaDetail or video/api/incrPlayCount. */
    static JsonElement answer(String path, Map<String, String> params, DataFiles files) throws IOException {
        String id = params.get("contentId");
        if (id == null || !id.matches("[\\w-]+")) {
            throw new IllegalArgumentException("bad contentId " + id);
        }
        if (path.equals("video/api/incrPlayCount")) {
            return new JsonPrimitive(plays.merge(id, 1, Integer::sum));
        }
        try {
            JsonObject detail = files.json("video/detail/" + id + ".json").getAsJsonObject();
            detail.addProperty("playCount", plays.getOrDefault(id, 0));
            return detail;
        } catch (NoSuchFileException e) {
            throw new IllegalArgumentException("no drama " + id);
        }
    }
}
