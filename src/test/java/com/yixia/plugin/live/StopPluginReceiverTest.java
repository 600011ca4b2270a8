package com.yixia.plugin.live;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stop-plugin broadcast the app sends on exit ends the process through the manifest's receiver. */
@RunWith(RobolectricTestRunner.class)
public class StopPluginReceiverTest {

    /** Refuses System.exit and keeps the stack of each try; allows everything else. */
    @SuppressWarnings("removal")
    private static final class NoExit extends SecurityManager {
        final List<StackTraceElement[]> exits = new ArrayList<>();

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            exits.add(new Throwable().getStackTrace());
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void theBroadcastEndsTheProcess() {
        Application app = RuntimeEnvironment.getApplication();
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            app.sendBroadcast(new Intent(StopPluginReceiver.ACTION));
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (SecurityException expected) {
            }
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(noExit.exits.stream().anyMatch(stack -> Arrays.stream(stack).anyMatch(frame ->
                frame.getClassName().equals(StopPluginReceiver.class.getName()) && frame.getMethodName().equals("onReceive"))));
    }
}
