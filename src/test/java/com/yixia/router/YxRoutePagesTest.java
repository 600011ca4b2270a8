package com.yixia.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.reward.view.RewardDetailActivity;
import com.yixia.videoeditor.user.login.ui.UserPolicyTextView;
import com.yixia.web.MpWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** The legacy router's reward detail (which tells a user who joined it so) and web page routes open working pages. */
@RunWith(RobolectricTestRunner.class)
public class YxRoutePagesTest {
    private final Screens screens = new Screens();
    private ApiServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        host = screens.open(Activity.class);
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        LiveServer.stop(server);
    }

    @Test
    public void theRewardDetailRouteShowsTheRewardTheServerHolds() throws Exception {
        new YxRouter().createRouterService(host, RewardRouter.class).startRewardDetailActivity("rw3001");
        Intent next = shadowOf(host).getNextStartedActivity();
        RewardDetailActivity page = screens.open(RewardDetailActivity.class, next);
        TextView bonus = page.findViewById(R.id.reward_bonus);
        LiveServer.waitFor(() -> "500".contentEquals(bonus.getText()));
        assertEquals("Best sunset in one shot", ((TextView) page.findViewById(R.id.reward_desc)).getText().toString());
        // a user with a video in it is told he has joined
        POUser user = new POUser();
        user.token = "tk-u1001";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
        page.findViewById(R.id.reward_joinrl).performClick();
        LiveServer.waitFor(() -> "你已经参与此悬赏，请删除参与视频后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("你已经参与此悬赏，请删除参与视频后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAgreementLinkOpensTheWebPageWithItsAddress() {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(host.getApplication());
        UserPolicyTextView text = new UserPolicyTextView(host);
        text.setText("登录即同意用户协议和隐私政策");
        ((Spanned) text.getText()).getSpans(0, 8, ClickableSpan.class)[0].onClick(text);
        Intent next = shadowOf(host).getNextStartedActivity();
        MpWebViewActivity page = screens.open(MpWebViewActivity.class, next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.login_text_register_agree_url),
                shadowOf(page.webViewFragment.webView).getLastLoadedUrl());
    }
}
