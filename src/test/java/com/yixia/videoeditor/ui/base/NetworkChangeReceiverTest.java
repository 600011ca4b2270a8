package com.yixia.videoeditor.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.yixia.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A shown screen tells the user when the phone leaves Wi-Fi for mobile data, and only then. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private static void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingWifiForMobileDataIsToldOnce() {
        connect(ConnectivityManager.TYPE_WIFI);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity2.class).putExtra("path", "/sdcard/v.mp4");
        ActivityController<VideoPlayerActivity2> screen = Robolectric.buildActivity(VideoPlayerActivity2.class, intent).setup();
        ShadowToast.reset();

        connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wifi_change_mobile), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        connect(ConnectivityManager.TYPE_MOBILE);
        assertNull(ShadowToast.getLatestToast());
        screen.destroy();
    }
}
