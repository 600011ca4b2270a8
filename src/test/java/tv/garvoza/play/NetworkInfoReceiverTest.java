package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;
import tv.garvoza.play.bean.event.NetworkStatusEventBean;
import tv.garvoza.play.receiver.NetworkInfoReceiver;

/** A switch to wifi is announced once as WIFI and asks the live service for its configuration. */
@RunWith(RobolectricTestRunner.class)
public class NetworkInfoReceiverTest {

    private ApiServer server;
    private final List<NetworkStatusEventBean.Status> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        LiveServer.stop(server);
    }

    @Subscribe
    public void onStatus(NetworkStatusEventBean event) {
        seen.add(event.getStatus());
    }

    @Test
    public void wifiIsAnnouncedAndTheConfigFetched() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));

        new NetworkInfoReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertEquals(List.of(NetworkStatusEventBean.Status.WIFI), seen);
        LiveServer.waitFor(() -> server.requests().contains("POST /common/api/config"));
    }
}
