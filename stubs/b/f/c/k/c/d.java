// Stand-in for the HTTP library's request (b.f.c.k.c.d): tag, retry count, cache mode, cache key
// and time; f() runs it on a worker thread (HttpURLConnection, retried on failure) and answers its
// callback on the main thread. The cache keeps answer texts in memory by key, fresh for the cache
// time (-1: always).
package b.f.c.k.c;

import android.os.Handler;
import android.os.Looper;

import b.f.c.c.b_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class d<T, R extends d> {
    /**
     * Cached answers are kept only in these static in-memory maps and are lost when the process
     * ends, unlike OkGo, whose cache is stored in a database and survives restarts.
     */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    private static final Map<String, Long> CACHE_TIMES = new ConcurrentHashMap<>();

    private final String url;
    private final String method;
    private Object tag;
    private int retryCount;
    private b_2 cacheMode = b_2.NO_CACHE;
    private String cacheKey;
    private long cacheTime = -1;

    protected d(String url, String method) {
        this.url = url;
        this.method = method;
        this.cacheKey = url;
    }

    @SuppressWarnings("unchecked")
    public R w(Object tag) {
        // The tag is only stored; nothing in this stub reads it, so it cannot be used to cancel
        // requests, unlike OkGo, where requests sharing a tag can be cancelled together.
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R v(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R c(b_2 cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R b(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R d(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    /** Runs the request; the callback hears of it on the main thread. */
    public void f(b.f.c.d.a<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        callback.e(this);
        new Thread(() -> {
            String cached = cacheMode == b_2.IF_NONE_CACHE_REQUEST ? cached() : null;
            try {
                String body = cached != null ? cached : fetch();
                T converted = callback.convertResponse(body);
                if (cached == null && cacheMode != b_2.NO_CACHE) {
                    CACHE.put(cacheKey, body);
                    CACHE_TIMES.put(cacheKey, System.currentTimeMillis());
                }
                b.f.c.j.d<T> response = new b.f.c.j.d<>(converted, null);
                main.post(() -> {
                    if (cached != null) {
                        callback.g(response);
                    } else {
                        callback.c(response);
                    }
                });
            } catch (Exception e) {
                main.post(() -> callback.b(new b.f.c.j.d<>(null, e)));
            }
        }, "http " + url).start();
    }

    private String cached() {
        Long savedAt = CACHE_TIMES.get(cacheKey);
        if (savedAt == null || (cacheTime >= 0 && System.currentTimeMillis() - savedAt > cacheTime)) {
            return null;
        }
        return CACHE.get(cacheKey);
    }

    private String fetch() throws IOException {
        IOException failure = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                if ("POST".equals(method)) {
                    connection.setDoOutput(true);
                    connection.getOutputStream().close();
                }
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " " + url);
                }
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }
}
