package com.zego.zegoavkit2.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zego.zegoavkit2.a.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The manifest's connectivity receiver tells the live SDK's network listener of each change; the
 * SDK (not rebuilt) sets that listener, here the test does as it would.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateChangeReceiverTest {

    @Test
    public void aConnectivityChangeTellsTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetworkStateChangeReceiver receiver = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver registered = wrapper.getBroadcastReceiver();
            if (registered instanceof NetworkStateChangeReceiver) {
                receiver = (NetworkStateChangeReceiver) registered;
            }
        }
        AtomicInteger told = new AtomicInteger();
        Field listener = NetworkStateChangeReceiver.class.getDeclaredField("a");
        listener.setAccessible(true);
        listener.set(receiver, (b) told::incrementAndGet);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, told.get());
    }
}
