package com.yixia.module.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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

/** `/user/profile` edits the signed-in account's profile: what is saved is kept by the server and the store. */
@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {
    private final Screens screens = new Screens();
    private ApiServer server;
    private EditUserInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.user.nickName = "小鹿";
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        member.tokenInfo.bindPhone = true;
        SettingsHub.getMemberStore().saveMember(member);
        ARouter.getInstance().build("/user/profile").navigation(RuntimeEnvironment.getApplication());
        Intent next = LiveServer.waitForStart(EditUserInfoActivity.class);
        assertEquals(EditUserInfoActivity.class.getName(), next.getComponent().getClassName());
        activity = screens.open(EditUserInfoActivity.class, next);
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void savesTheProfileToTheServerAndTheStore() throws Exception {
        LiveServer.waitFor(() -> "去认证".equals(activity.verifyText.getText().toString()));
        assertEquals("13900000001", activity.phone);
        assertEquals("已绑定手机号", activity.bindPhoneText.getText().toString());
        activity.nameEdit.setText("小鹿爱拍照");
        activity.openIdEdit.setText("xiaolu2026");
        activity.signEdit.setText("湖边的早晨");
        activity.onGenderSelected(new android.app.Dialog(activity), 1);
        activity.submitButton.performClick();
        LiveServer.waitFor(activity::isFinishing);
        assertEquals("小鹿爱拍照", server.phone().profile().get("nickName"));
        assertEquals("xiaolu2026", server.phone().profile().get("account"));
        assertEquals(2, server.phone().profile().get("sex"));
        assertEquals("湖边的早晨", SettingsHub.getMemberStore().getUser().getSummary());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aNicknameUnderEightBytesIsNotSent() throws Exception {
        activity.nameEdit.setText("abcdefg");
        activity.openIdEdit.setText("xiaolu2026");
        activity.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不少于8个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.phone().profile().isEmpty());
    }
}
