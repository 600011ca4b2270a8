package request;

import java.io.File;

import app.download2.HttpConstants;
import com.yixia.videoeditor.commom.api.ApiClient;
import http.ProgressListener;
import http.ResultWrapper;
import io.reactivex.rxjava3.functions.Function;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import upload.UploadTicket;
import v4.ResultBody;

/**
 * A step of an upload chain: a ticket whose status is 1 sends the file, with the ticket's token, to
 * the upload server; the answer's status (1 when the server kept it) and the token come out. The
 * listener is told the size once the whole file is sent.
 */
public class FileUploader implements Function<ResultWrapper<ResultBody<UploadTicket>>, ResultWrapper<ResultBody<String>>> {
    public final File file;
    public final ProgressListener listener;

    public FileUploader(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public ResultWrapper<ResultBody<String>> apply(ResultWrapper<ResultBody<UploadTicket>> ticket) throws Exception {
        ResultBody<String> body = new ResultBody<>();
        // The chain may hand the token itself as the ticket's data.
        Object data = ticket.getBody().getData();
        String token = data == null ? null : data.toString();
        body.setData(token);
        String message = null;
        if (ticket.getBody().getStatus() == 1 && token != null) {
            String url = ApiClient.redirect(HttpConstants.API_HOST + HttpConstants.API_DOMAIN + "/publish/upload/file?token=" + token);
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                body.setStatus(response.isSuccessful() ? 1 : 0);
                message = response.message();
            }
            listener.onProgress(file.length(), file.length());
        }
        final String msg = message;
        return new ResultWrapper<ResultBody<String>>() {
            @Override
            public String getMessage() {
                return msg;
            }

            @Override
            public ResultBody<String> getBody() {
                return body;
            }
        };
    }
}
