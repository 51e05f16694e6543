package com.lanvelor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanvelor.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from URLs into ImageViews off the main thread. A view that was given another URL
 * in the meantime keeps the newer one.
 */
public class ImageLoader {
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Loads asked for while paused; they start on resume. */
    private static final List<Runnable> pausedLoads = new ArrayList<>();
    private static boolean paused;

    /** Holds back new loads, e.g. while a list moves. */
    public static void pause(Context context) {
        paused = true;
    }

    public static void resume(Context context) {
        paused = false;
        for (Runnable load : pausedLoads) {
            executor.execute(load);
        }
        pausedLoads.clear();
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        loadImageWithPlaceholder(context, imageView, url, 0, 0);
    }

    /**
     * Shows the placeholder until the picture arrives, and the error picture when it can't be had.
     * 0 leaves the view empty instead.
     */
    public static void loadImageWithPlaceholder(Context context, final ImageView imageView, final String url,
                                                int placeholder, final int error) {
        imageView.setTag(R.id.image_loader_url, url);
        imageView.setImageResource(placeholder);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(error);
            return;
        }
        Runnable load = () -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                AppLogger.getInstance().debug("image " + url + ": " + e);
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                if (!url.equals(imageView.getTag(R.id.image_loader_url))) {
                    return;
                }
                if (result != null) {
                    imageView.setImageBitmap(result);
                } else {
                    imageView.setImageResource(error);
                }
            });
        };
        if (paused) {
            pausedLoads.add(load);
        } else {
            executor.execute(load);
        }
    }
}
