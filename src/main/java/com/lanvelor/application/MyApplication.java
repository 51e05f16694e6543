package com.lanvelor.application;

import android.app.Application;
import android.os.HandlerThread;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.lanvelor.model.LiveCateInfo;
import com.lanvelor.model.LiveChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the live categories and their channels once they are loaded.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private HandlerThread videoApi;
    public static List<LiveCateInfo> liveCategories = new ArrayList<>();
    /** Channels by category id. */
    public static Map<Integer, List<LiveChannelInfo>> liveChannelsByCate = new HashMap<>();
    /** The seqs of the adult classifies, which open behind the password panel, to their names. */
    public static Map<String, String> adultClassifies = new HashMap<>();
    /** The seqs of the channels in those classifies, to the channels. */
    public static Map<String, LiveChannelInfo> adultChannels = new HashMap<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public DataSource.Factory createDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(getPackageName());
    }

    /** The thread of the video API, started on first use; the home's exit quits it. */
    public synchronized HandlerThread getVideoApi() {
        if (videoApi == null) {
            videoApi = new HandlerThread("video_api");
            videoApi.start();
        }
        return videoApi;
    }
}
