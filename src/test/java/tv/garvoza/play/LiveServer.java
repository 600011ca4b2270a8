package tv.garvoza.play;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** The stand-in server for the live tests, and a wait that runs the main looper meanwhile. */
public final class LiveServer {

    private LiveServer() {
    }

    public static ApiServer start() throws Exception {
        ApiServer server = ApiServer.start();
        System.setProperty("api.server", server.url());
        return server;
    }

    public static void stop(ApiServer server) {
        System.clearProperty("api.server");
        server.stop();
        app.store.SettingsHub.getMemberStore().clearMember();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
