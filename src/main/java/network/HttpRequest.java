package network;

import app.network.ApiClient;
import app.network.HttpTask;
import app.network.RequestCallback;
import io.reactivex.rxjava3.disposables.Disposable;
import model.ApiResult;

/**
 * Sends a request through {@link ApiClient} and hands its answer to an {@link HttpCallback}; the
 * returned Disposable stops the delivery.
 */
public class HttpRequest {

    public static <T> Disposable send(HttpTask<ApiResult<T>> request, final HttpCallback<T> callback) {
        return ApiClient.execute(request, new RequestCallback<T>() {
            @Override
            public void onSuccess(T data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }
}
