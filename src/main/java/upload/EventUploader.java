package upload;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import ad.paster.DebugConfig;
import ad.paster.LocalConfigBean;
import app.json.adapter.GsonHolder;
import app.store.SettingsHub;
import model.EventBatch;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends event batches as JSON to the log server the local config names (scheme, address, port),
 * with the log region and secret set for all uploaders. The debug flags print the batches of the
 * flagged types (1 low, 2 high, 3 ad) to logcat. Once stopped, nothing more is sent.
 */
public class EventUploader {
    private static final String TAG = "EventUploader";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static String secret;
    public static String region;

    private final OkHttpClient client = new OkHttpClient();
    private volatile int debugFlags;
    private volatile boolean stopped;

    public EventUploader(Context context) {
    }

    public void setDebugFlags(int debugFlags) {
        this.debugFlags = debugFlags;
    }

    public void stop() {
        stopped = true;
    }

    public void upload(int type, EventBatch batch) {
        if (stopped) {
            return;
        }
        String json = GsonHolder.gson.toJson(batch);
        if ((type == 1 && (debugFlags & DebugConfig.DebugFlag.FLAG_PRINT_LOW) != 0)
                || (type == 2 && (debugFlags & DebugConfig.DebugFlag.FLAG_PRINT_HEIGHT) != 0)
                || (type == 3 && (debugFlags & DebugConfig.DebugFlag.FLAG_PRINT_AD) != 0)) {
            Log.d(TAG, json);
        }
        LocalConfigBean config = SettingsHub.getLocalConfigStore().getConfig();
        if (config.getLogAddress() == null || config.getLogAddress().isEmpty()) {
            return;
        }
        String scheme = config.getScheme() == null ? "https" : config.getScheme();
        String url = scheme + "://" + config.getLogAddress()
                + (config.getLogPort() > 0 ? ":" + config.getLogPort() : "")
                + "/log/upload?type=" + type + "&region=" + (region == null ? "" : region);
        Request.Builder request = new Request.Builder().url(com.yixia.videoeditor.commom.api.ApiClient.redirect(url)).post(RequestBody.create(JSON, json));
        if (secret != null) {
            request.header("X-Log-Secret", secret);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                Log.w(TAG, "upload refused: " + response.code());
            }
        } catch (IOException e) {
            Log.w(TAG, "upload failed", e);
        }
    }
}
