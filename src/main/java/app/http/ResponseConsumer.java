/*
 * Terminal Rx consumer that runs the same callback sequence as ResponseCallbackMapper but returns
 * nothing, for use at the end of a subscription.
 */
package app.http;

import io.reactivex.rxjava3.functions.Consumer;

import app.network.DownloadResult;
import app.network.RequestCallback;

import model.ApiResult;

/**
 * 请求结果通知监听
 */
public class ResponseConsumer<T> implements Consumer<DownloadResult<ApiResult<T>>> {

    public RequestCallback<T> listener;

    public ResponseConsumer(RequestCallback<T> listener) {
        this.listener = listener;
    }

    @Override
    public void accept(DownloadResult<ApiResult<T>> apiResultDownloadResult) throws Throwable {
        // Without a listener the result is ignored.
        if (listener == null) {
            return;
        }
        // The finally ensures onAfterResult follows onBeforeResult, even when the result is null
        // or a callback throws.
        try {
            // 回调：处理结果前
            listener.onBeforeResult(apiResultDownloadResult.type());
            if (apiResultDownloadResult.getResult() == null) {
                return;
            }
            // Code 1 delivers the data to onSuccess; any other code goes to onFailure.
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
    }
}
