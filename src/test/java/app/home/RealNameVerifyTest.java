package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.interaction.ui.activity.SendCommentActivity;
import com.yixia.module.user.ui.BindPhoneActivity;
import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.store.SettingsHub;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The comment page asks the home module's real-name check first: only a verified user gets it. */
@RunWith(RobolectricTestRunner.class)
public class RealNameVerifyTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
        // the member store outlives the test's application: the next test starts signed out
        SettingsHub.getMemberStore().clearMember();
    }

    private Activity host;

    @Before
    public void signIn() throws Exception {
        host = screens.open(AppCompatActivity.class);
    }

    private void signIn(int realNameStatus) {
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.user.realNameStatus = realNameStatus;
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);
    }

    @Test
    public void anUnverifiedUserIsOfferedTheBindPageInsteadOfTheCommentPage() throws Exception {
        signIn(0);
        SendCommentActivity.launch(host, "", "m1", null, 0, 0, 0, "c1", 7);
        assertNull(shadowOf(host).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_verify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The route's interceptors run on the router's thread before the page starts.
        Intent next = LiveServer.waitForStart(BindPhoneActivity.class);
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aVerifiedUserGetsTheCommentPage() {
        signIn(1);
        SendCommentActivity.launch(host, "", "m1", null, 0, 0, 0, "c1", 7);
        assertEquals(SendCommentActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
