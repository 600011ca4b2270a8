package com.yixia.videoeditor.ui.setting;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;

/** The wallet shows the account's income as the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theWalletShowsTheIncome() throws Exception {
        ActivityController<WalletActivity> c = Robolectric.buildActivity(WalletActivity.class).setup();
        TextView money = c.get().findViewById(R.id.tv_wallet_money);
        long end = System.currentTimeMillis() + 10000;
        while (!"12.50".contentEquals(money.getText()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("12.50", money.getText().toString());
        c.destroy();
    }
}
