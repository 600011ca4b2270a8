package app.http;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.HttpHeader;
import com.yixia.videoeditor.commom.api.ApiClient;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The new layer's HTTP client: posts a request's parameters as a form, with its headers, and
 * returns the answer. The address goes through the api.server setting (ApiClient.redirect).
 */
public class HttpClient {
    public final OkHttpClient client;

    public HttpClient() {
        this(15, 15, 30);
    }

    /** Connect, read and write timeouts, in seconds. */
    public HttpClient(int connectTimeout, int readTimeout, int writeTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();
    }

    public Response execute(String url, List<HttpHeader> headers, List<HttpHeader> params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (HttpHeader p : params) {
                if (p.getName() != null && p.getValue() != null) form.add(p.getName(), p.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(ApiClient.redirect(url)).post(form.build());
        if (headers != null) {
            for (HttpHeader h : headers) {
                if (h.getName() != null && h.getValue() != null) request.header(h.getName(), h.getValue());
            }
        }
        return client.newCall(request.build()).execute();
    }
}
