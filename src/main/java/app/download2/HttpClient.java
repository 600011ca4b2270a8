/*
 * Wraps one configured OkHttpClient and offers synchronous GET, form POST and multipart POST
 * requests built from name/value pairs. Every public request method assembles a Request and hands
 * it to execute2, which swaps the URL for the result of ApiClient.redirect and blocks until the
 * response arrives. The caller owns the returned Response and must close it. Multipart uploads
 * wrap each file in a ProgressRequestBody, so upload progress reaches a DownloadListener.
 */
package app.download2;

import android.text.TextUtils;

import com.ixrorel.basic.http.cookie.persistence.CookieDB;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.network.HttpHeader;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import t4.ClientInterceptor;

public class HttpClient {
    public final HashMap<String, List<okhttp3.Cookie>> cookieStore = new HashMap<>();

    public final OkHttpClient client;

    public HttpClient() {
        // Defaults to 15 seconds each for connect, write and read.
        this(15, 15, 15);
    }

    /**
     * cTimeout, wTimeout and rTimeout are in seconds. Cookies persist through SetCookieCache and
     * CookieDB. Sockets get 48 KiB buffers (49152 = 48 × 1024).
     */
    public HttpClient(int cTimeout, int wTimeout, int rTimeout) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(cTimeout, TimeUnit.SECONDS)
                .writeTimeout(wTimeout, TimeUnit.SECONDS)
                .readTimeout(rTimeout, TimeUnit.SECONDS)
                .socketFactory(new LoggingSocketFactory(49152))
                .addInterceptor(new ClientInterceptor(0))
                // 设置cookie
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new CookieDB()));
        // Built once; every request shares this client's connection pool and cookie jar.
        client = clientBuilder.build();
    }

    /**
     * Blocks the calling thread, so it must not run on the Android main thread; the request is
     * rebuilt with whatever URL ApiClient.redirect returns.
     */
    public final Response execute2(Request request) throws IOException {
        //同步执行
        return client.newCall(request.newBuilder().url(com.yixia.videoeditor.commom.api.ApiClient.redirect(request.url().toString())).build()).execute();
    }

    public Response get(String url, List<HttpHeader> headers) throws IOException {
        // A null or empty URL is rejected with an IOException before any request is built.
        if (TextUtils.isEmpty(url)) {
            throw new IOException("请求地址不能为空");
        }
        Request.Builder request = new Request.Builder();
        request.url(url);

        if (headers != null) {
            for (HttpHeader item : headers) {
                String key = item.getName();
                // Headers with an empty name or an empty value are silently dropped.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(item.getValue())) {
                    request.addHeader(key, item.getValue());
                }
            }
        }

        return execute2(request.build());
    }

    public Response getWithParams(String url, List<HttpHeader> headers, List<HttpHeader> params) throws IOException {
        StringBuilder newUrl = new StringBuilder();
        // Null or empty params leave the URL unchanged. With params a=1 and b=2, "url" becomes
        // "url?a=1&b=2".
        if (params != null && params.size() > 0) {
            newUrl.append(url).append("?");

            for (HttpHeader item : params) {
                String key = item.getName();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(item.getValue())) {
                    newUrl.append(key).append("=").append(item.getValue()).append("&");
                }
            }

            // Removes the trailing '&'. If every param was skipped, it removes the lone '?',
            // leaving the plain URL.
            newUrl.deleteCharAt(newUrl.length() - 1);
            url = newUrl.toString();
        }

        return get(url, headers);
    }


    public Response postForm(String url, List<HttpHeader> headers, List<HttpHeader> forms) throws IOException {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (forms != null) {
            for (HttpHeader item : forms) {
                String key = item.getName();
                // Pairs with an empty name or an empty value are left out of the form body.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(item.getValue())) {
                    formBuilder.add(key, item.getValue());
                }
            }
        }

        FormBody formBody = formBuilder.build();

        Request.Builder request = new Request.Builder()
                .url(url)
                .post(formBody);

        if (headers != null) {
            for (HttpHeader item : headers) {
                String key = item.getName();
                // Only the header name is checked here, whereas get also skips empty values.
                if (!TextUtils.isEmpty(key)) {
                    request.addHeader(key, item.getValue());
                }
            }
        }

        return execute2(request.build());
    }

    public Response postMultipart(String url, List<HttpHeader> headers, List<HttpHeader> forms, List<HttpHeader> files, final DownloadListener listener) throws IOException {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        if (forms != null && forms.size() > 0) {
            for (HttpHeader item : forms) {
                String key = item.getName();
                // Form fields need only a non-empty name to be included.
                if (!TextUtils.isEmpty(key)) {
                    bodyBuilder.addFormDataPart(key, item.getValue());
                }
            }
        }

        if (files != null) {
            // Sums the sizes of attached files only; files that do not exist, or entries with an
            // empty name, are neither attached nor counted.
            long totalLength = 0;
            for (HttpHeader item : files) {
                String key = item.getName();
                String path = item.getValue();
                File file = new File(path);
                if (!TextUtils.isEmpty(key) && file.exists()) {
                    totalLength += file.length();
                    String filename = file.getName();
                    MediaType contentType = MediaType.parse(file.getName());
                    RequestBody fileBody = RequestBody.create(contentType, file);

                    ProgressRequestBody.ProgressListener uploadListener = new ProgressRequestBody.ProgressListener() {
                        @Override
                        public void onBytesWritten(long bytesWrited) {
                            // Receives the size of each written chunk, not a running total, so the
                            // listener must add the values up.
                            if (listener != null) {
                                listener.onProgress(bytesWrited);
                            }
                        }
                    };

                    // Each file part gets its own ProgressRequestBody, but all of them share one
                    // listener, so chunk sizes from every file feed the same progress stream.
                    bodyBuilder.addFormDataPart(key, filename, new ProgressRequestBody(fileBody, uploadListener));
                }
            }
            // Reported after every part is built and before execute2 runs, so it comes before any
            // progress call.
            if (listener != null) {
                listener.onTotalLength(totalLength);
            }
        }

        MultipartBody multipartBody = bodyBuilder.build();

        Request.Builder request = new Request.Builder()
                .url(url)
                .post(multipartBody);

        if (headers != null) {
            for (HttpHeader item : headers) {
                String key = item.getName();
                if (!TextUtils.isEmpty(key)) {
                    request.addHeader(key, item.getValue());
                }
            }
        }
        return execute2(request.build());
    }
}
