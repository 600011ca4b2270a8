package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.HttpHeader;
import app.network.HttpTask;
import model.ApiResult;
import okhttp3.Response;

/**
 * Fetches url into file through the HTTP executor, telling progressCallback of each chunk read.
 * The result has code 1 and the file when the whole body was written, else -1 and the message.
 */
public class DownloadRequest implements HttpTask<ApiResult<File>> {
    public final String url;
    public final File file;
    public DownloadProgressCallback progressCallback;
    private final ApiResult<File> result = new ApiResult<>();

    public DownloadRequest(String url, File file) {
        this.url = url;
        this.file = file;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getKey() {
        return url;
    }

    @Override
    public List<HttpHeader> getParams() {
        return new ArrayList<>();
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public void onStart() {
        result.code = -1;
    }

    @Override
    public void onResponse(Response response) throws Exception {
        if (!response.isSuccessful() || response.body() == null) {
            result.message = "HTTP " + response.code();
            return;
        }
        long total = response.body().contentLength();
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (progressCallback != null) {
                    progressCallback.onProgress(read, total);
                }
            }
        }
        result.code = 1;
        result.data = file;
    }

    @Override
    public void onError(List<HttpHeader> headers, List<HttpHeader> params, Throwable throwable) {
        result.code = -1;
        result.message = String.valueOf(throwable.getMessage());
    }

    @Override
    public void onFinish(List<HttpHeader> headers, List<HttpHeader> params) {
    }

    @Override
    public ApiResult<File> getResult() {
        return result;
    }
}
