package common.core.callback;

/**
 * The answer of HttpClient.request, converted to the type argument T and delivered on the main
 * thread.
 */
public interface HttpCallback<T> {
    void onSuccess(T result);

    void onError(String error);
}
