package com.yixia.upload.task;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import com.yixia.upload.UserSession;
import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.provider.UploaderProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.URI;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one recorded video and its cover in a single multipart POST, reporting progress and the
 * result to the request's listeners and storing the outcome in the upload row. The request's
 * fields carry the service's values under other names (see UploaderService): getFilePath() is the
 * video, getServerUrl() the cover, getRetryCount() the duration, getRemark() the title,
 * getCallbackUrl() the topic, getAccessKey()/getSecretKey() the location and its text.
 * With the system property api.server set, the upload goes to that server instead of the host
 * named here.
 */
public class UploadTask implements Runnable {
    static final String UPLOAD_URL = "https://api.videoapp.example/m/upload.json";
    /** The upload could not reach the server; the row is marked stopped and may be resumed. */
    public static final int ERROR_NETWORK = -203;
    /** The server refused the upload or answered something unreadable. */
    public static final int ERROR_SERVER = -202;
    /** The video or cover file is missing. */
    public static final int ERROR_FILE = -201;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final PutObjectRequest request;
    private final ContentResolver resolver;
    private final String videoPath;
    private final boolean resume;

    public UploadTask(PutObjectRequest request, Context context, ContentResolver resolver, String videoPath, boolean resume) {
        this.request = request;
        this.resolver = resolver;
        this.videoPath = videoPath;
        this.resume = resume;
    }

    @Override
    public void run() {
        File video = new File(request.getFilePath());
        File cover = request.getServerUrl() == null ? null : new File(request.getServerUrl());
        if (!video.isFile() || cover == null || !cover.isFile()) {
            error(ERROR_FILE);
            return;
        }
        progress(100, 0);
        if (resume) {
            // The server keeps no partial upload, so a resumed task starts again from the first chunk.
            progress(107, 0);
        }
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", value(request.getName()))
                .addFormDataPart("token", value(UserSession.getAccessToken()))
                .addFormDataPart("title", value(request.getRemark()))
                .addFormDataPart("topic", value(request.getCallbackUrl()))
                .addFormDataPart("location", value(request.getAccessKey()))
                .addFormDataPart("location_text", value(request.getSecretKey()))
                .addFormDataPart("duration", String.valueOf(request.getRetryCount()))
                .addFormDataPart("width", String.valueOf(request.getWidth()))
                .addFormDataPart("height", String.valueOf(request.getHeight()))
                .addFormDataPart("video", video.getName(), new ProgressBody(video, "video/mp4"))
                .addFormDataPart("cover", cover.getName(), RequestBody.create(MediaType.parse("image/jpeg"), cover))
                .build();
        Request httpRequest = new Request.Builder().url(redirect(UPLOAD_URL)).post(body).build();
        JSONObject result;
        try (Response response = CLIENT.newCall(httpRequest).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                error(ERROR_SERVER);
                return;
            }
            JSONObject json = new JSONObject(response.body().string());
            result = json.optInt("status") == 200 ? json.optJSONObject("result") : null;
        } catch (SocketTimeoutException e) {
            error(ERROR_NETWORK);
            return;
        } catch (InterruptedIOException e) {
            // Cancelled by the service (task removed or all uploads stopped): it reports nothing.
            return;
        } catch (IOException e) {
            error(ERROR_NETWORK);
            return;
        } catch (JSONException e) {
            error(ERROR_SERVER);
            return;
        }
        if (result == null) {
            error(ERROR_SERVER);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("upload_scid", result.optString("scid"));
        values.put("video_upload_status", 200);
        values.put("image_upload_status", 200);
        values.put("upload_really", 1);
        if (resolver != null && UploaderProvider.contentUri != null) {
            resolver.update(UploaderProvider.contentUri, values, MediaStore.Video.Media.DATA + "=?", new String[]{videoPath});
        }
        progress(103, 0, result.optString("thumb"), result.optString("url"));
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    /** The URL with its scheme, host and port replaced by the api.server setting, when set. */
    static String redirect(String url) {
        String server = System.getProperty("api.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI u = URI.create(url);
        String rest = u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
        return server.replaceAll("/+$", "") + rest;
    }

    private void progress(int type, long ext) {
        progress(type, ext, null, null);
    }

    private void progress(int type, long ext, Object thumb, Object url) {
        if (request.getListener() != null) {
            request.getListener().onUpload(type, ext, thumb, url);
        }
    }

    private void error(int code) {
        if (request.getOptions() != null) {
            request.getOptions().onError(code, 0);
        }
    }

    /** The video part, written a chunk at a time with its percent reported as it goes. */
    private class ProgressBody extends RequestBody {
        private final File file;
        private final MediaType type;

        ProgressBody(File file, String type) {
            this.file = file;
            this.type = MediaType.parse(type);
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            byte[] buf = new byte[request.getChunkSize()];
            long total = file.length();
            long sent = 0;
            int lastPercent = -1;
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException("upload cancelled");
                    }
                    sink.write(buf, 0, n);
                    sent += n;
                    int percent = (int) (sent * 99 / Math.max(total, 1));
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress(101, percent);
                    }
                }
            }
        }
    }
}
