package com.yixia.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.publish.ui.ReadyPublishActivity;
import com.yixia.module.user.ui.BindPhoneActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.store.SettingsHub;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The route tables, found by the program's own router init, open their pages. */
@RunWith(RobolectricTestRunner.class)
public class ARouterTablesTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
        // the member store outlives the test's application: the next test starts signed out
        SettingsHub.getMemberStore().clearMember();
    }

    @Test
    public void aSignedInUserWithoutAPhoneIsSentFromThePublishSheetToTheBindPage() throws Exception {
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);

        ReadyPublishActivity activity = screens.open(ReadyPublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReadyPublishActivity.class));
        Intent next = LiveServer.waitForStart(BindPhoneActivity.class);
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
    }
}
