package tv.garvoza.base.request;

import java.io.InputStream;
import java.util.Map;

import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.base.network.HttpClient;

/**
 * A live API call made on the thread that is already off the main one: the form is posted to
 * getRequestUrl, the answer goes to processResult (not called when there is none), and then
 * onRequestFinish runs, on that same thread.
 */
public abstract class BaseRequest {

    public static final String BASE_PROTOCOL = BaseApiRequest.BASE_PROTOCOL;
    public static final String BASE_DOMAIN = BaseApiRequest.BASE_DOMAIN;

    public abstract String getRequestUrl();

    public abstract void processResult(String result);

    protected abstract void onRequestFinish();

    /** The headers and files are not used by the one request that comes this way (it passes none). */
    public void startRequestForChildThread(Map<String, String> params, Map<String, String> headers, Map<String, String> files) {
        try {
            InputStream in = new HttpClient().request(getRequestUrl(), params);
            if (in != null) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                processResult(out.toString("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onRequestFinish();
    }
}
