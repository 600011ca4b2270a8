package tv.garvoza.play;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;
import tv.garvoza.play.db.GiftDao;
import tv.garvoza.play.service.DownloadGiftServer;

/** The gift service keeps the server's gift list in the local gift table. */
@RunWith(RobolectricTestRunner.class)
public class DownloadGiftServerTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        GiftDao.getInstance(RuntimeEnvironment.getApplication()).clear();
        LiveServer.stop(server);
    }

    @Test
    public void storesTheServersGifts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadGiftServer.class).putExtra("isClean", true);
        Robolectric.buildService(DownloadGiftServer.class, intent).create().startCommand(0, 1);
        GiftDao gifts = GiftDao.getInstance(RuntimeEnvironment.getApplication());
        LiveServer.waitFor(() -> gifts.getNum() == 2 && gifts.getGiftByID(2) != null);
        assertEquals("跑车", gifts.getGiftByID(2).getName());
    }
}
