package com.yixia.module.interaction.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.intercation.core.bean.CommentBean;
import com.yixia.module.interaction.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.store.SettingsHub;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** A comment typed on the send page is posted to the server and handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class SendCommentActivityTest {
    private final Screens screens = new Screens();
    private ApiServer server;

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
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void postsTheCommentAndReturnsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCommentActivity.class).putExtra("mediaId", "m1");
        SendCommentActivity activity = screens.open(SendCommentActivity.class, intent);
        activity.inputText.setText("拍得真好");
        activity.findViewById(R.id.btn_submit).performClick();
        LiveServer.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CommentBean comment = shadowOf(activity).getResultIntent().getParcelableExtra("content");
        assertEquals("拍得真好", comment.getContent());
        assertEquals("m1", comment.getMediaId());
    }

    @Test
    public void inKidModeThePageClosesAtOnce() throws Exception {
        SettingsHub.getKidModeStore().setPassword("1234");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendCommentActivity.class).putExtra("mediaId", "m1");
            SendCommentActivity activity = screens.open(SendCommentActivity.class, intent);
            assertTrue(activity.isFinishing());
        } finally {
            SettingsHub.getKidModeStore().clearPassword();
        }
    }
}
