package com.yixia.module.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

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

/** `/user/login` opens the phone login: the code the server sent signs the phone's account in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private ApiServer server;
    private LoginActivity activity;
    private final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        SettingsHub.getMemberStore().clearMember();
        ARouter.getInstance().build("/user/login").navigation(RuntimeEnvironment.getApplication());
        Intent next = LiveServer.waitForStart(LoginActivity.class);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        activity = screens.open(LoginActivity.class, next);
    }

    @After
    public void tearDown() {
        // The screen ends first: its code button's 60 s countdown stops with it.
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void signsInWithTheCodeSentToThePhone() throws Exception {
        activity.ivAuthCheck.setSelected(true);
        activity.etPhone.setText("13800000001");
        activity.tvGetVerifyCode.performClick();
        LiveServer.waitFor(() -> server.phone().codeSent("1", "13800000001") != null);
        activity.etVerifyCode.setText("000000");
        activity.btnLogin.performClick();
        LiveServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SettingsHub.getMemberStore().isLoggedIn());
        activity.etVerifyCode.setText(server.phone().codeSent("1", "13800000001"));
        activity.btnLogin.performClick();
        LiveServer.waitFor(activity::isFinishing);
        assertEquals("t-13800000001", SettingsHub.getMemberStore().getToken());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutTheAgreementTickedTheLoginAsksForItFirst() throws Exception {
        activity.ivAuthCheck.setSelected(false);
        activity.etPhone.setText("13800000001");
        activity.etVerifyCode.setText("123456");
        activity.btnLogin.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.authDialog.isAdded());
        activity.authDialog.requireView().findViewById(com.ixrorel.yixiauserui.R.id.btn_auth_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.ivAuthCheck.isSelected());
        LiveServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
