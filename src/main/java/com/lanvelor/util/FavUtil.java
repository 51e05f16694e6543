/*
 * Keeps favourite channels as one JSON map from folder name to channel list under the preference
 * "fav_channels". Each call runs load() to read the whole map, changes it, and writes all of it
 * back, so nothing is cached between calls. The LinkedHashMap keeps folders in their saved order.
 */
package com.lanvelor.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.LiveChannelInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The favourite channels by folder, kept in the preferences ("fav_channels"). A channel is known
 * by its display name.
 */
public class FavUtil {
    private static final String KEY = "fav_channels";

    /**
     * Reads through the application context and scans every folder, matching on display name only.
     */
    public static boolean isFav(String dname) {
        for (LiveChannelInfo channel : getFavs(MyApplication.getInstance())) {
            if (channel.getDname().equals(dname)) {
                return true;
            }
        }
        return false;
    }

    public static void addFav(Context context, String folder, LiveChannelInfo channel) {
        Map<String, List<LiveChannelInfo>> folders = load(context);
        List<LiveChannelInfo> channels = folders.get(folder);
        if (channels == null) {
            channels = new ArrayList<>();
            folders.put(folder, channels);
        }
        // Duplicates are not checked, so adding the same channel twice, or into two folders, keeps
        // two entries and getFavs returns it twice.
        channels.add(channel);
        new PreferenceHelper(context).putString(KEY, new Gson().toJson(folders));
    }

    public static void removeFav(Context context, LiveChannelInfo channel) {
        Map<String, List<LiveChannelInfo>> folders = load(context);
        for (List<LiveChannelInfo> channels : folders.values()) {
            // Removes every entry with that display name from every folder. A folder left empty
            // stays in the map as a key with an empty list.
            channels.removeIf(saved -> saved.getDname().equals(channel.getDname()));
        }
        new PreferenceHelper(context).putString(KEY, new Gson().toJson(folders));
    }

    /** All favourites, folder by folder. */
    public static List<LiveChannelInfo> getFavs(Context context) {
        List<LiveChannelInfo> all = new ArrayList<>();
        for (List<LiveChannelInfo> channels : load(context).values()) {
            all.addAll(channels);
        }
        return all;
    }

    private static Map<String, List<LiveChannelInfo>> load(Context context) {
        String json = new PreferenceHelper(context).getString(KEY);
        // An empty stored string means nothing has been saved yet. The TypeToken makes Gson build
        // a LinkedHashMap, so the folder order survives; a null result falls back to a new empty
        // map.
        Map<String, List<LiveChannelInfo>> folders = json.isEmpty() ? null : new Gson().fromJson(json,
                new TypeToken<LinkedHashMap<String, List<LiveChannelInfo>>>() {
                }.getType());
        return folders == null ? new LinkedHashMap<>() : folders;
    }
}
