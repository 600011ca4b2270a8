package app.network;

import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A request the executors run: where it goes, what it sends, and how it reads the answer into its
 * result. The hooks run in order onStart, onRequest, onResponse or onError, onFinish.
 */
public interface HttpTask<T> {
    String getUrl();

    String getKey();

    List<HttpHeader> getParams();

    Map<String, String> getHeaders();

    void onStart();

    default void onRequest(Request request) throws Exception {
    }

    void onResponse(Response response) throws Exception;

    void onError(List<HttpHeader> headers, List<HttpHeader> params, Throwable throwable);

    void onFinish(List<HttpHeader> headers, List<HttpHeader> params);

    T getResult();
}
