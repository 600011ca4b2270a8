package download;

import java.io.File;

import app.http.HttpExecutor;
import app.network.DownloadResult;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import model.ApiResult;

/**
 * Runs file downloads on the HTTP executor.
 */
public class ApiClient {

    /** The download of request on scheduler, telling progress of each chunk read; one result. */
    public static Observable<DownloadResult<ApiResult<File>>> download(Scheduler scheduler, DownloadRequest request, DownloadProgressCallback progress) {
        request.progressCallback = progress;
        return Observable.just(request)
                .subscribeOn(scheduler)
                .map(new HttpExecutor<ApiResult<File>, DownloadRequest>());
    }
}
