/*
 * Reacts to connectivity-change broadcasts by classifying the device as on mobile only, on Wi-Fi
 * only, or on neither, and posts a matching NetworkStatusEventBean on the default EventBus. In the
 * first two cases it also passes the connected state to handleStateChange. That method fetches the
 * app config only when the state differs from lastState. If the config enables the ws_ngb flag and
 * lists play URLs, GetNGBServer is started with those URLs. The neither case resets lastState to
 * DISCONNECTED, so the next connection triggers a fresh fetch.
 */
package tv.garvoza.play.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

import tv.garvoza.base.bean.APPConfigBean;
import tv.garvoza.play.bean.event.NetworkStatusEventBean;
import tv.garvoza.play.net.AppConfigRequest;
import tv.garvoza.play.service.GetNGBServer;

public class NetworkInfoReceiver extends BroadcastReceiver {
    private Context context;
    /**
     * Holds the last state passed to handleStateChange, or DISCONNECTED after both networks
     * dropped. It is null before the first event, so the first connection always fetches the
     * config.
     */
    private NetworkInfo.State lastState = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because the AppConfigRequest callback needs a Context to start
        // GetNGBServer after this method has returned.
        this.context = context;
        String action = intent.getAction();
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // If the device reports no Wi-Fi or no mobile network info, the broadcast is
                // ignored and no event is posted.
                if (wifi == null) {
                    return;
                }
                NetworkInfo.State wifiState = wifi.getState();
                NetworkInfo ggg = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (ggg == null) {
                    return;
                }
                NetworkInfo.State ggState = ggg.getState();
                // When both networks are connected, or either state is null, none of the three
                // branches match and nothing is posted.
                if (wifiState != null && ggState != null && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == ggState) {
                    handleStateChange(ggState);
                    EventBus.getDefault().post(new NetworkStatusEventBean(NetworkStatusEventBean.Status.MOBILE));
                }else if (wifiState != null && ggState != null && NetworkInfo.State.CONNECTED == wifiState && NetworkInfo.State.CONNECTED != ggState){
                    handleStateChange(wifiState);
                    EventBus.getDefault().post(new NetworkStatusEventBean(NetworkStatusEventBean.Status.WIFI));
                }else if (wifiState != null && ggState != null && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != ggState){
                    lastState = NetworkInfo.State.DISCONNECTED;
                    EventBus.getDefault().post(new NetworkStatusEventBean(NetworkStatusEventBean.Status.NON));
                }
            }
        }
    }

    /**
     * Both callers pass CONNECTED, so a fetch happens only when lastState was null or
     * DISCONNECTED. For example, going from Wi-Fi to mobile with no disconnected broadcast in
     * between leaves lastState CONNECTED and skips the request.
     */
    private void handleStateChange(NetworkInfo.State state){
        if (state != lastState) {
            lastState = state;
            requestServerConfig();
        }
    }

    private void requestServerConfig(){
        new AppConfigRequest(){

            @Override
            public void onFinish(boolean success, String result, APPConfigBean globalConfig) {
                super.onFinish(success, result, globalConfig);
                if (success){
                    // The service starts only when the request succeeded, the config is non-null,
                    // ws_ngb_enable equals 1 and the URL list is non-null. An empty list still
                    // starts it, and GetNGBServer then does nothing with it.
                    if (globalConfig != null && globalConfig.getWs_ngb_enable() == 1) {
                        if (globalConfig.getWs_play_urls() != null) {
                            Intent intent = new Intent(context, GetNGBServer.class);
                            intent.putStringArrayListExtra("urls", globalConfig.getWs_play_urls());
                            context.startService(intent);
                        }
                    }
                }
            }
        }.start();
    }
}
