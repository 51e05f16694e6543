package app.common.callback;

/**
 * The answer of an HttpClient request, delivered on the main thread.
 */
public interface ResponseCallback {
    void onSuccess(String responseJson);

    void onFailure(String error);
}
