package app.network;

import app.http.HttpExecutor;
import app.http.OssUploadActuator;
import app.http.ResponseConsumer;
import app.http.UploadRequest;
import download.DownloadProgressCallback;
import model.ApiResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs the new layer's requests: the request goes out on an IO thread (HttpExecutor) and its
 * result comes back to the callback on the main thread (ResponseConsumer). The returned
 * Disposable stops the delivery. An upload asks for its slot, then puts the file there
 * (OssUploadActuator) on the given scheduler; the result's data is the file's url.
 */
public class ApiClient {

    public static <T> Disposable execute(HttpTask<ApiResult<T>> request, RequestCallback<T> callback) {
        return Observable.just(request)
                .map(new HttpExecutor<ApiResult<T>, HttpTask<ApiResult<T>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseConsumer<>(callback), Throwable::printStackTrace);
    }

    public static Observable<DownloadResult<ApiResult<String>>> upload(Scheduler scheduler, UploadRequest request,
                                                                       DownloadProgressCallback callback) {
        return Observable.just(request)
                .map(new HttpExecutor<ApiResult<upload.OssBean>, UploadRequest>())
                .map(new OssUploadActuator(request.getFile(), callback))
                .subscribeOn(scheduler);
    }
}
