package com.yixia.module.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.store.SettingsHub;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** A phone is bound with the code the server sent to it; a wrong code binds nothing. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    private ApiServer server;
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);
    }

    @After
    public void tearDown() {
        // The screens end first: their code buttons' 60 s countdowns stop with them.
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void bindsThePhoneWithTheCodeSentToIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class);
        BindPhoneActivity activity = screens.open(BindPhoneActivity.class, intent);
        activity.phoneInput.setText("13800000000");
        activity.getCodeButton.performClick();
        LiveServer.waitFor(() -> server.phone().codeSent("2", "13800000000") != null);
        activity.codeInput.setText("000000");
        activity.doneButton.performClick();
        LiveServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000001", server.phone().boundPhone());
        activity.codeInput.setText(server.phone().codeSent("2", "13800000000"));
        activity.doneButton.performClick();
        LiveServer.waitFor(activity::isFinishing);
        assertEquals("13800000000", server.phone().boundPhone());
        assertTrue(SettingsHub.getMemberStore().getMember().tokenInfo.isBindPhone());
    }

    @Test
    public void changesTheBoundPhoneOnceTheOldOneIsVerified() throws Exception {
        AppCompatActivity host = screens.open(AppCompatActivity.class);
        ARouter.getInstance().build("/user/verify").withString("oldPhone", "13900000001").navigation(host, 1);
        Intent intent = LiveServer.waitForStart(VerifyOldPhoneActivity.class);
        VerifyOldPhoneActivity verify = screens.open(VerifyOldPhoneActivity.class, intent);
        assertEquals("13900000001", verify.etPhone.getText().toString());
        verify.tvGetVerifyCode.performClick();
        LiveServer.waitFor(() -> server.phone().codeSent("3", "13900000001") != null);
        verify.etVerifyCode.setText(server.phone().codeSent("3", "13900000001"));
        verify.btnDone.performClick();
        Intent next = LiveServer.waitForStart(BindNewPhoneActivity.class);
        BindNewPhoneActivity bind = screens.open(BindNewPhoneActivity.class, next);
        bind.phoneInput.setText("13700000002");
        bind.getCodeButton.performClick();
        LiveServer.waitFor(() -> server.phone().codeSent("4", "13700000002") != null);
        bind.codeInput.setText(server.phone().codeSent("4", "13700000002"));
        bind.doneButton.performClick();
        LiveServer.waitFor(bind::isFinishing);
        assertEquals("13700000002", server.phone().boundPhone());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void theOldPhonesCodeCanBeAskedForAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyOldPhoneActivity.class)
                .putExtra("oldPhone", "13900000001");
        VerifyOldPhoneActivity verify = screens.open(VerifyOldPhoneActivity.class, intent);
        assertTrue(verify.tvGetVerifyCode.isEnabled());
    }
}
