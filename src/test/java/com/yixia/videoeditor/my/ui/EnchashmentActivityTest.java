package com.yixia.videoeditor.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.login.ui.PhoneCaptchaActivity;
import com.yixia.videoeditor.my.view.AlipayInfoDialog;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** From the wallet, the picture code and the SMS code the server issued lead to the Alipay step, a wrong picture code is
 *  refused; a wrong SMS code is refused by the server and keeps the balance, the right one withdraws it and shows the result. */
@RunWith(RobolectricTestRunner.class)
public class EnchashmentActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk-u1001";
        user.phone = "13800001001";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void fromTheWalletTheRightPictureAndSmsCodesWithdrawAndWrongOnesAreRefused() throws Exception {
        UserManager.getInstance().getUser().phone = "";
        ActivityController<FragmentTabsActivity> tabs = screens.keep(Robolectric.buildActivity(FragmentTabsActivity.class).setup());
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        ShadowLooper.idleMainLooper();
        tabs.get().findViewById(R.id.money_layout).performClick();
        RedEnvelopeActivity wallet = screens.open(RedEnvelopeActivity.class, shadowOf(tabs.get()).getNextStartedActivity());
        TextView balance = wallet.findViewById(R.id._tv_money_count);
        waitFor(() -> "12.5".contentEquals(balance.getText()));
        // the server's balance says which phone the account has bound
        assertEquals("13800001001", UserManager.getInstance().getUser().phone);
        wallet.findViewById(R.id.next).performClick();
        EnchashmentActivity screen = screens.open(EnchashmentActivity.class, shadowOf(wallet).getNextStartedActivity());

        screen.findViewById(R.id.send_captcha).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        PhoneCaptchaActivity picture = screens.open(PhoneCaptchaActivity.class, asked.intent);
        // the picture the screen shows (Fresco draws nothing under Robolectric: its fetch, as the phone makes it)
        Field reqid = PhoneCaptchaActivity.class.getDeclaredField("captchaRequestId");
        reqid.setAccessible(true);
        ApiClient.get(ApiClient.getBaseUrl() + "sms_img_cap.json", Collections.singletonMap("reqid", (String) reqid.get(picture)));
        String code = server.my().imageCaptchaFor((String) reqid.get(picture));
        EditText typed = picture.findViewById(R.id.imageCodeText);
        typed.setText(code.equals("1111") ? "2222" : "1111");
        picture.findViewById(R.id.next_step).performClick();
        waitFor(() -> "wrong picture code".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper();
        assertFalse(picture.isFinishing());

        typed.setText(code);
        picture.findViewById(R.id.next_step).performClick();
        waitFor(picture::isFinishing);
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());
        waitFor(() -> server.my().captchaFor("13800001001") != null);
        EditText sms = screen.findViewById(R.id.captcha);
        sms.setText("0000");
        screen.findViewById(R.id.checkbox_alipay).performClick();
        screen.findViewById(R.id.enchashment_action).performClick();
        AlipayInfoDialog dialog = (AlipayInfoDialog) ShadowDialog.getLatestDialog();
        dialog.alipayUsernameEdit.setText("lin@example.com");
        dialog.alipayRealNameEdit.setText("Lin Xiao");
        dialog.findViewById(R.id.alipay_submit).performClick();
        waitFor(() -> "wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wrong SMS code", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiClient.post(ApiClient.getBaseUrl() + "myBalance.json", Collections.singletonMap("token", "tk-u1001")).contains("\"balance\":12.5"));

        sms.setText(server.my().captchaFor("13800001001"));
        dialog.findViewById(R.id.alipay_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals(EnchashmentResultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ApiClient.post(ApiClient.getBaseUrl() + "myBalance.json", Collections.singletonMap("token", "tk-u1001")).contains("\"balance\":0.0"));
        tabs.pause().stop().destroy();
    }

    @Test
    public void theResultOfAWithdrawalToAShortAlipayAccountOpens() {
        // as EnchashmentActivity opens it after the Alipay transfer, the account as typed
        Intent done = new Intent(RuntimeEnvironment.getApplication(), EnchashmentResultActivity.class)
                .putExtra("username", "a@b.cn").putExtra("total_fee", 12.5).putExtra("pay_name", "Alipay");
        EnchashmentResultActivity result = screens.open(EnchashmentResultActivity.class, done);
        assertEquals("Withdraw 12.5", ((TextView) result.findViewById(R.id.enchashment_rsult_count)).getText().toString());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
