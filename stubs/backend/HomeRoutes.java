// Part of the backend stand-in (see BackendServer): the VOD home's lists, read from
// video/dramas.json in the data folder (each title names the categories it is in, "cpids"): the
// titles of a category a page at a time, and the titles whose name holds a keyword.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class HomeRoutes {

    /** The data of the answer to video/api/getDramaList or video/api/searchDrama. */
    static JsonElement answer(String path, Map<String, String> params, DetailRoutes.DataFiles files) throws IOException {
        List<JsonElement> found = new ArrayList<>();
        if (path.equals("video/api/searchDrama")) {
            String keyword = params.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
            if (keyword.isEmpty()) {
                throw new IllegalArgumentException("no keyword");
            }
            for (JsonElement title : files.json("video/dramas.json").getAsJsonArray()) {
                if (title.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(title);
                }
            }
            return page(found, 1, found.size());
        }
        JsonElement cpid = new JsonPrimitive(Integer.parseInt(params.get("cpid")));
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int size = Integer.parseInt(params.getOrDefault("size", "20"));
        if (page < 1 || size < 1) {
            throw new IllegalArgumentException("bad page " + page + " or size " + size);
        }
        for (JsonElement title : files.json("video/dramas.json").getAsJsonArray()) {
            if (title.getAsJsonObject().getAsJsonArray("cpids").contains(cpid)) {
                found.add(title);
            }
        }
        return page(found, page, size);
    }

    private static JsonArray page(List<JsonElement> titles, int page, int size) {
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(titles.size(), (long) page * size); i++) {
            result.add(titles.get(i));
        }
        return result;
    }
}
