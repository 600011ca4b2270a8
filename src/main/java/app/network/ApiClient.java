package app.network;

import app.http.HttpExecutor;
import app.http.ResponseConsumer;
import model.ApiResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs the new layer's requests: the request goes out on an IO thread (HttpExecutor) and its
 * result comes back to the callback on the main thread (ResponseConsumer). The returned
 * Disposable stops the delivery.
 */
public class ApiClient {

    public static <T> Disposable execute(HttpTask<ApiResult<T>> request, RequestCallback<T> callback) {
        return Observable.just(request)
                .map(new HttpExecutor<ApiResult<T>, HttpTask<ApiResult<T>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<>(callback), Throwable::printStackTrace);
    }
}
