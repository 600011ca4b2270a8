package tv.garvoza.base.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import com.yixia.videoeditor.commom.api.ApiClient;

/**
 * Fetches the file at getRequestUrl() into a local file on the calling thread, telling the listener
 * the length, the progress in percent and whether it ended well. A partial file is removed. The url
 * goes through ApiClient.redirect (the api.server setting).
 */
public abstract class FileDownloadRequest {

    public abstract String getRequestUrl();

    public void download(Map<String, String> params, File target, DownloadListener listener) {
        boolean success = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.redirect(getRequestUrl())).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                long length = connection.getContentLength();
                listener.onLength(length);
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (length > 0) {
                        listener.onProgress(done * 100 / length);
                    }
                }
                out.close();
                in.close();
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!success && target.exists()) {
            target.delete();
        }
        listener.onFinish(success);
    }
}
