package com.yixia.videoeditor.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.my.view.AlipayInfoDialog;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import stubserver.ApiServer;

/** A withdrawal to Alipay takes the amount off the balance the server keeps and shows the result screen. */
@RunWith(RobolectricTestRunner.class)
public class EnchashmentActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk-u1001";
        user.phone = "13800001001";
        UserManager.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aWithdrawalLeavesTheBalance() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EnchashmentActivity.class).putExtra("moneyCount", 5.0);
        EnchashmentActivity screen = Robolectric.buildActivity(EnchashmentActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.captcha)).setText("4821");
        screen.findViewById(R.id.checkbox_alipay).performClick();
        screen.findViewById(R.id.enchashment_action).performClick();
        AlipayInfoDialog dialog = (AlipayInfoDialog) ShadowDialog.getLatestDialog();
        dialog.alipayUsernameEdit.setText("lin@example.com");
        dialog.alipayRealNameEdit.setText("Lin Xiao");
        dialog.findViewById(R.id.alipay_submit).performClick();

        String opened = null;
        long end = System.currentTimeMillis() + 10000;
        while (opened == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                opened = next.getComponent().getClassName();
            }
        }
        assertEquals(EnchashmentResultActivity.class.getName(), opened);
        String balance = ApiClient.post(ApiClient.getBaseUrl() + "myBalance.json", Collections.singletonMap("token", "tk-u1001"));
        assertTrue(balance, balance.contains("\"balance\":7.5"));
    }
}
