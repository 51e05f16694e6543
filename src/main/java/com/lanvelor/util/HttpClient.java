/*
 * Sends form-encoded requests to paths under ApiConfig.baseUrl(). get and post encode the params
 * and pass them to send, which runs fetch on a shared thread pool and posts either the response
 * text or the IOException's message to the main-thread handler. request builds on post, unwrapping
 * the JSON answer and converting it through reflection to the type argument of the HttpCallback
 * passed in.
 */
package com.lanvelor.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.common.callback.ResponseCallback;
import common.core.callback.HttpCallback;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the backend (ApiConfig's base URL) on a worker thread; the callback runs on the
 * main thread.
 */
public class HttpClient {
    /**
     * A cached pool creates threads as needed and reuses idle ones. Requests therefore run at the
     * same time, and their callbacks can arrive in a different order from the calls.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * With params {"id": "7"} the URL is baseUrl + path + "?id=7"; a null or empty map adds no "?"
     * at all.
     */
    public static void get(String path, Map<String, String> params, ResponseCallback callback) {
        String query = encode(params);
        send("GET", ApiConfig.baseUrl() + path + (query.isEmpty() ? "" : "?" + query), null, callback);
    }

    /**
     * The encoded params go in the body rather than the URL; fetch marks it as
     * application/x-www-form-urlencoded.
     */
    public static void post(String path, Map<String, String> params, ResponseCallback callback) {
        send("POST", ApiConfig.baseUrl() + path, encode(params), callback);
    }

    /**
     * Posts the params; the answer's "data" (the whole answer when it has none) arrives converted
     * to the callback's type argument. A "code" other than 0 is an error with the answer's "msg".
     */
    public static <T> void request(String path, Map<String, String> params, final HttpCallback<T> callback) {
        post(path, params, new ResponseCallback() {
            @Override
            public void onSuccess(String responseJson) {
                T result;
                // Any RuntimeException from parsing, a nonzero code or a type mismatch becomes
                // onError. callback.onSuccess is called after the try, so an exception thrown
                // inside the caller's own handler is not reported as onError.
                try {
                    result = convert(responseJson, callback);
                } catch (RuntimeException e) {
                    callback.onError(String.valueOf(e.getMessage()));
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                callback.onError(error);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(String text, HttpCallback<T> callback) {
        JsonElement answer = JsonParser.parseString(text);
        JsonElement data = answer;
        if (answer.isJsonObject()) {
            JsonObject object = answer.getAsJsonObject();
            // E.g. {"code":3,"msg":"expired"} gives onError("expired"), and {"code":3} with no msg
            // gives "code 3". An answer with code 0 or no code goes on to the unwrapping of data.
            if (object.has("code") && object.get("code").getAsInt() != 0) {
                throw new IllegalStateException(object.has("msg") ? object.get("msg").getAsString() : "code " + object.get("code"));
            }
            if (object.has("data")) {
                data = object.get("data");
            }
        }
        // Only the interfaces that the callback's own class implements directly are searched. An
        // anonymous new HttpCallback<List<Foo>>() {} yields List<Foo>, while a lambda, a raw type
        // or a subclass of an implementing class leaves String.
        Type type = String.class;
        for (Type t : callback.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == HttpCallback.class) {
                type = ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        if (type == String.class) {
            // A primitive comes back without JSON quotes, e.g. "data":"ok" gives ok. An object or
            // array comes back as its JSON text.
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return new Gson().fromJson(data, type);
    }

    /**
     * Uri.Builder percent-encodes each key and value. With no entries getEncodedQuery returns
     * null, which becomes "" so callers can test isEmpty().
     */
    private static String encode(Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }

    private static void send(String method, String url, String body, ResponseCallback callback) {
        // Both outcomes are posted to the main looper, so callbacks may touch views. Only
        // IOException is turned into onFailure.
        executor.execute(() -> {
            try {
                String text = fetch(method, url, body);
                mainHandler.post(() -> callback.onSuccess(text));
            } catch (IOException e) {
                mainHandler.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }
        });
    }

    /**
     * Package-private and blocking, so it must not run on the main thread; send calls it on the
     * pool.
     */
    static String fetch(String method, String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 seconds for connecting and 10 between reads, so a stalled server ends as an
            // IOException and reaches onFailure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Any status outside 200–299, e.g. 404 or 500, becomes IOException("HTTP 404 <url>")
            // without reading the body.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs whether reading succeeded or threw, releasing the connection in both cases.
            connection.disconnect();
        }
    }
}
