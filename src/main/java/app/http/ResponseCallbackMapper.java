/*
 * Pass-through stage in an Rx chain that reports a result to a RequestCallback and then returns
 * the same result unchanged for the stages after it.
 */
package app.http;

import io.reactivex.rxjava3.functions.Function;

import app.network.DownloadResult;
import app.network.RequestCallback;

import model.ApiResult;

/**
 * 请求回调映射器
 * 处理HTTP请求的响应结果和回调通知
 *
 * @param <T> 响应数据类型
 */
public class ResponseCallbackMapper<T> implements Function<DownloadResult<ApiResult<T>>, DownloadResult<ApiResult<T>>> {

    public RequestCallback<T> listener;

    public ResponseCallbackMapper(RequestCallback<T> listener) {
        this.listener = listener;
    }

    @Override
    public DownloadResult<ApiResult<T>> apply(DownloadResult<ApiResult<T>> apiResultDownloadResult) throws Throwable {
        // Without a listener the result passes through untouched and no callback runs.
        if (listener == null) {
            return apiResultDownloadResult;
        }
        // The finally pairs every onBeforeResult with an onAfterResult, even on the null-result
        // early return or when a callback throws.
        try {
            // 回调：处理结果前
            listener.onBeforeResult(apiResultDownloadResult.type());
            if (apiResultDownloadResult.getResult() == null) {
                return apiResultDownloadResult;
            }
            // Only code 1 reaches onSuccess with the data; every other code, including the local
            // negative error codes, goes to onFailure with code and message.
            if (1 == apiResultDownloadResult.getResult().getCode()) {
                listener.onSuccess(apiResultDownloadResult.getResult().getData());
            } else {
                // 回调：接口失败
                listener.onFailure(apiResultDownloadResult.getResult().getCode(), apiResultDownloadResult.getResult().getMessage());
            }
        } finally {
            // 回调：处理结果后
            listener.onAfterResult(apiResultDownloadResult.type());
        }
        return apiResultDownloadResult;
    }

}
