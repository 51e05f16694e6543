package com.lanvelor.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.SubscribeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The programme reservations, kept in the preferences ("subscribe_list"). One start time
 * ("yyyyMMdd HH:mm") holds one reservation: a new one replaces another at the same time.
 */
public class SubscribeUtil {
    private static final String KEY = "subscribe_list";

    public static void add(SubscribeInfo info) {
        List<SubscribeInfo> list = load();
        list.removeIf(saved -> TextUtils.equals(saved.getDate(), info.getDate()));
        list.add(info);
        save(list);
    }

    /**
     * Cancels the channel's reservation at the info's time and answers null. When the time is held
     * by another channel's reservation, nothing is cancelled and that reservation is the answer.
     */
    public static SubscribeInfo cancel(SubscribeInfo info) {
        SubscribeInfo saved = find(info.getDate());
        if (saved == null) {
            return null;
        }
        if (!TextUtils.equals(saved.getChannelInfo().getDname(), info.getChannelInfo().getDname())) {
            return saved;
        }
        List<SubscribeInfo> list = load();
        list.removeIf(other -> TextUtils.equals(other.getDate(), info.getDate()));
        save(list);
        return null;
    }

    /** The reservation at the start time, or null. */
    public static SubscribeInfo find(String date) {
        for (SubscribeInfo saved : load()) {
            if (TextUtils.equals(saved.getDate(), date)) {
                return saved;
            }
        }
        return null;
    }

    private static List<SubscribeInfo> load() {
        String json = new PreferenceHelper(MyApplication.getInstance()).getString(KEY);
        List<SubscribeInfo> list = json.isEmpty() ? null : new Gson().fromJson(json, new TypeToken<List<SubscribeInfo>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private static void save(List<SubscribeInfo> list) {
        new PreferenceHelper(MyApplication.getInstance()).putString(KEY, new Gson().toJson(list));
    }
}
