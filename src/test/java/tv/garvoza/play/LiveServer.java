package tv.garvoza.play;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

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

    /** Waits for the program to start the screen (the Intent that names it, not a permission request or another screen) and takes its Intent. */
    public static Intent waitForStart(Class<?> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null && screen.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }
}
