package com.yixia.videoeditor.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.Collections;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** The signature is sent to the server, which keeps it, kept on the signed-in user, and filled in when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        // The application's start loads the saved (here: no) user on the shared pool: let it end first.
        StartTasks.await();
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk-u1001";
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
    public void aSavedSignatureIsReadBackWhenTheScreenOpensAgain() throws Exception {
        SignatureActivity screen = screens.open(SignatureActivity.class);
        ((EditText) screen.findViewById(R.id.edt_sign)).setText("street_food_fan");
        screen.findViewById(R.id.titleRightTextView).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("street_food_fan", UserManager.getInstance().getUser().desc);
        String kept = ApiClient.post(ApiClient.getBaseUrl() + "modify-info.json", Collections.singletonMap("token", "tk-u1001"));
        assertTrue(kept, kept.contains("\"desc\":\"street_food_fan\""));

        SignatureActivity again = screens.open(SignatureActivity.class);
        assertEquals("street_food_fan", ((EditText) again.findViewById(R.id.edt_sign)).getText().toString());
    }

    @Test
    public void charactersTypedPastTheLimitAreDroppedAndTheTextStaysAsTyped() {
        SignatureActivity screen = screens.open(SignatureActivity.class);
        EditText sign = screen.findViewById(R.id.edt_sign);
        String full = "abcdefghijklmnopqrstuvwxyz0123456789"; // 36 Latin characters fill the limit of 18 (two count as one)
        for (char c : full.toCharArray()) {
            sign.getText().insert(sign.getSelectionStart(), String.valueOf(c));
        }
        sign.getText().insert(sign.getSelectionStart(), "x");
        sign.getText().insert(sign.getSelectionStart(), "y");
        assertEquals(full, sign.getText().toString());
    }
}
