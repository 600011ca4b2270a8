package tv.garvoza.base.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import com.yixia.videoeditor.commom.api.ApiClient;

/**
 * Posts a form to the live servers and hands back the answer's stream; the url goes through
 * ApiClient.redirect, so the api.server setting reaches the live servers too.
 */
public class HttpClient {

    private static final int TIMEOUT = 15000;

    public InputStream request(String url, Map<String, String> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.redirect(url)).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(encode(params).getBytes("UTF-8"));
        out.close();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        return connection.getInputStream();
    }


    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
        }
        return body.toString();
    }
}
