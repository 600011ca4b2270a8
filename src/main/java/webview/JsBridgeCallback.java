/*
 * Adapts a network RequestCallback to a JsCallback for H5. On success, the raw response string
 * goes straight through. On failure, the code and message are wrapped in an ApiResult and
 * serialized with the shared Gson instance. The before and after hooks do nothing.
 */
package webview;

import model.ApiResult;

import app.network.RequestCallback;

import app.json.adapter.GsonHolder;

import com.yixia.js_library.JsCallback;

/**
 * 把请求结果通过{@link JsCallback}回传给 H5
 */
public class JsBridgeCallback implements RequestCallback<String> {
    public final JsCallback callback;

    public JsBridgeCallback(JsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBeforeResult(int type) {

    }

    @Override
    public void onSuccess(String data) {
        callback.onCallback(data);
    }

    @Override
    public void onAfterResult(int type) {

    }

    @Override
    public void onFailure(int code, String messageError) {
        ApiResult<String> apiResult = new ApiResult<>();
        apiResult.code = code;
        apiResult.message = messageError;
        // Either way, H5 receives a string, here the JSON form of the ApiResult holding the
        // failure code and message.
        callback.onCallback(GsonHolder.gson.toJson(apiResult));
    }
}
