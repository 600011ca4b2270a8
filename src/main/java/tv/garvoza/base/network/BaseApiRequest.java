package tv.garvoza.base.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import tv.garvoza.base.bean.ResponseBean;

/**
 * A live API call: the form is posted on a worker thread, the answer goes to onRequestResult (which
 * fills responseBean) on that thread, and onFinish then runs on the main thread with whether the
 * server said success, its message and the data.
 */
public abstract class BaseApiRequest<T> {

    public static final String BASE_PROTOCOL = "http://";
    public static final String BASE_DOMAIN = "live.service.example";

    private static final String NETWORK_ERROR = "网络连接失败，请稍后再试";

    protected Gson gson = new Gson();
    protected ResponseBean<T> responseBean;

    public abstract String getPath();

    /** The live member's secdata, which the IM login carries. */
    public static String getSecData() {
        return tv.garvoza.base.security.SecDataHelper.getSecData();
    }

    public String getRequestUrl() {
        return String.format("%s%s%s", BASE_PROTOCOL, BASE_DOMAIN, getPath());
    }

    public abstract void onRequestResult(String result);

    public abstract void onFinish(boolean isSuccess, String errorMsg, T data);

    public void startRequest(Map<String, String> params) {
        start(params);
    }

    private void start(final Map<String, String> params) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                boolean answered = false;
                try {
                    InputStream in = new HttpClient().request(getRequestUrl(), params);
                    if (in != null) {
                        onRequestResult(readString(in));
                        answered = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean done = answered;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(done);
                    }
                });
            }
        }.start();
    }

    private void finish(boolean answered) {
        if (!answered || responseBean == null) {
            onFinish(false, NETWORK_ERROR, null);
        } else {
            onFinish(responseBean.isSuccess(), responseBean.getMsg(), responseBean.getData());
        }
    }

    static String readString(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
