package com.lanvelor.util;

import java.util.Map;

/**
 * A form post to the backend (a path under ApiConfig's base URL) on a worker thread; the answer
 * reaches the callback on the main thread.
 */
public class HttpRequest {

    public interface ResponseCallback {
        default void onSuccess(String response) {
        }

        default void onFailure(String error) {
        }
    }

    public void post(String path, Map<String, String> params, final ResponseCallback callback) {
        HttpClient.post(path, params, new app.common.callback.ResponseCallback() {
            @Override
            public void onSuccess(String responseJson) {
                callback.onSuccess(responseJson);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });
    }
}
