package com.yixia.videoeditor.setting.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** The blacklist shows the users the account blocked; taking one off leaves the list empty on the server. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void aBlockedUserIsListedAndTakenOff() throws Exception {
        BlackListActivity screen = screens.open(BlackListActivity.class);
        ListView list = screen.findViewById(android.R.id.list);
        await(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("u1003", ((POUser) list.getAdapter().getItem(0)).suid);

        TextView remove = list.getChildAt(0).findViewById(R.id.status);
        assertEquals(screen.getString(R.string.user_blacklist_remove), remove.getText().toString());
        remove.performClick();
        View empty = screen.findViewById(R.id.nodata);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
