/*
 * Resolves a given URL through a remote lookup service on a background thread and hands the lines
 * of the reply to the subclass. start spawns a thread that runs request, which calls get for a
 * blocking OkHttp call, then splits the body and calls finish. finish therefore runs on that
 * worker thread, never on the thread that called start. The raw reply lives in a field shared by
 * every call on the same instance.
 */
package tv.garvoza.play.net;

import android.text.TextUtils;

import com.yixia.videoeditor.commom.api.ApiClient;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取对应的ws地址反代
 */
public abstract class GetNGBWSURLRequest {

    /**
     * Raw body of the latest reply, or null after an I/O failure; each run overwrites it.
     */
    private String resultStr;

    public void start(final String url) {
        // Every call gets its own plain thread because get blocks on the network.
        new Thread() {
            @Override
            public void run() {
                request(url);
            }
        }.start();
    }

    private void request(String url) {
        try {
            resultStr = get(url);
        } catch (IOException e) {
            e.printStackTrace();
            resultStr = null;
        }
        // A failed call or an empty body reports false with null data.
        if (TextUtils.isEmpty(resultStr)) {
            finish(false, null);
        } else {
            // String.split drops trailing empty strings, so a body "a\nb\n" yields [a, b].
            String[] list = resultStr.split("\n");
            if (list.length > 0) {
                finish(true, list);
            } else {
                finish(false, null);
            }
        }
    }


    private String get(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        final Request.Builder builder = new Request.Builder();
        // The request always goes to the fixed address passed through ApiClient.redirect; the URL
        // to resolve travels only in the WS_URL header.
        builder.url(ApiClient.redirect("http://sdkoptedge.chinanetcenter.com"));
        builder.addHeader("WS_URL_TYPE", "1");
        builder.addHeader("WS_RETIP_NUM", "3");
        builder.addHeader("WS_URL", url);
        Response response = client.newCall(builder.build()).execute();
        try {
            // Non-success codes become an IOException so that request handles them like network
            // failures; the finally block closes the response on every path.
            if (!response.isSuccessful())
                throw new IOException("Unexpected code " + response);
            return response.body().string();
        } finally {
            response.close();
        }
    }

    /**
     * Called on the worker thread after each start; a false result always comes with null data.
     */
    public abstract void finish(boolean result, String[] data);
}
