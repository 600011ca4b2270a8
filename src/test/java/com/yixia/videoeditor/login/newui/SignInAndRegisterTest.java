package com.yixia.videoeditor.login.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.login.ui.GuideCompleteInfo;
import com.yixia.videoeditor.login.ui.PhoneRegisterActivity;
import com.yixia.videoeditor.login.ui.RecommendActivity;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;

/** The sign-in page the tabs open for a signed-out user (record button), in English, and a new phone's registration after it. */
@RunWith(RobolectricTestRunner.class)
public class SignInAndRegisterTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private FragmentTabsActivity tabs;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        UserManager.getInstance().setUser(null);
    }

    @After
    public void stop() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    private LoginActivity openSignIn() {
        tabs = screens.open(FragmentTabsActivity.class);
        tabs.findViewById(R.id.bottom_record).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return screens.open(LoginActivity.class, next);
    }

    @Test
    public void theSignInPageShowsItsAgreementInEnglish() {
        LoginActivity login = openSignIn();
        Spanned agree = (Spanned) ((TextView) login.findViewById(R.id.agree_text_button)).getText();
        ForegroundColorSpan[] spans = agree.getSpans(0, agree.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(agree.toString().indexOf("AUP"), agree.getSpanStart(spans[1]));
    }

    /** Register a new phone (a wrong code first), complete the info, follow a recommended user, back at the tabs. */
    @Test
    public void aNewPhoneRegistersAndIsGuidedBackToTheTabs() throws Exception {
        LoginActivity login = openSignIn();
        login.findViewById(R.id.register_phone_button).performClick();
        Intent registerIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        PhoneRegisterActivity register = screens.open(PhoneRegisterActivity.class, registerIntent);
        String phone = "13900002001";
        ((EditText) register.findViewById(R.id.phone_number)).setText(phone);
        ((EditText) register.findViewById(R.id.password)).setText("pass2001");
        register.findViewById(R.id.send_captcha).performClick();
        waitFor(() -> server.my().captchaFor(phone) != null);

        EditText captcha = register.findViewById(R.id.captcha);
        captcha.setText("0000");
        register.findViewById(R.id.next_step).performClick();
        waitFor(() -> "wrong captcha".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wrong captcha", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        captcha.setText(server.my().captchaFor(phone));
        register.findViewById(R.id.next_step).performClick();
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        String suid = UserManager.getInstance().getUser().suid;
        assertTrue(server.store().users.stream().anyMatch(u -> u.suid.equals(suid)));

        // the sign-in page hears the registration and opens the guide
        while (shadowOf(login).getNextStartedActivity() != null) ;  // earlier starts and permission requests
        shadowOf(login).receiveResult(registerIntent, Activity.RESULT_OK, null);
        Intent guideIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(GuideCompleteInfo.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(login.isFinishing());
        GuideCompleteInfo guide = screens.open(GuideCompleteInfo.class, guideIntent);
        ((EditText) guide.findViewById(R.id.et_nick)).setText("River Fan");
        guide.findViewById(R.id.boy_checktv).performClick();
        ((TextView) guide.findViewById(R.id.tv_birthday)).setText("1995-01-01");  // as the date picker writes it
        while (shadowOf(guide).getNextStartedActivity() != null) ;
        guide.findViewById(R.id.gui_completionNext).performClick();
        waitFor(guide::isFinishing);

        Intent recommendIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), recommendIntent.getComponent().getClassName());
        RecommendActivity recommend = screens.open(RecommendActivity.class, recommendIntent);
        ListView list = recommend.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.status).performClick();
        waitFor(() -> !following(suid).isEmpty());
        assertEquals(1, following(suid).size());

        recommend.findViewById(R.id.next).performClick();
        assertTrue(recommend.isFinishing());
        assertFalse(tabs.isFinishing());
        assertFalse(ShadowToast.showedToast(tabs.getString(R.string.networkerror)));  // nor did the sign-in after registering fail
    }

    private List<?> following(String suid) {
        return (List<?>) server.vine().answer("follow.json", new java.util.HashMap<>(Map.of("suid", suid))).get("result");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
