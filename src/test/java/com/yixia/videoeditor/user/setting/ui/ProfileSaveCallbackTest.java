package com.yixia.videoeditor.user.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.yixia.base.net.exception.ApiException;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** The profile screen's save callback: an accepted save updates the signed-in user and closes with OK; a refusal shows the server's word. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSaveCallbackTest {
    private final Screens screens = new Screens();

    @After
    public void signOut() {
        screens.close();
        UserManager.getInstance().setUser(null);
    }

    private ProfileModifyActivity start() {
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "t1";
        user.nickname = "Old";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
        return screens.open(ProfileModifyActivity.class,
                new Intent().setClassName("com.yixia.videoeditor", ProfileModifyActivity.class.getName()));
    }

    @Test
    public void anAcceptedSaveUpdatesTheUserAndClosesWithOk() throws Exception {
        ProfileModifyActivity screen = start();
        ProfileModifyActivity.ProfileSaveCallback callback =
                new ProfileModifyActivity.ProfileSaveCallback(screen, "River", 2, "walks", "Hangzhou", "1990-05-01");
        callback.onStart();
        assertTrue(screen.progressDialog.isShowing());
        callback.onComplete("{}");
        ShadowLooper.idleMainLooper();

        POUser user = UserManager.getInstance().getUser();
        assertEquals("River", user.nickname);
        assertEquals(2, user.gender);
        assertEquals("walks", user.desc);
        assertEquals("Hangzhou", user.area);
        assertEquals("1990-05-01", user.birthday);
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndKeepsTheUser() {
        ProfileModifyActivity screen = start();
        ProfileModifyActivity.ProfileSaveCallback callback =
                new ProfileModifyActivity.ProfileSaveCallback(screen, "River", 2, "walks", "Hangzhou", "1990-05-01");
        callback.onStart();
        callback.onFailed(new ApiException(400, "nick taken"));
        ShadowLooper.idleMainLooper();

        assertEquals("nick taken", ShadowToast.getTextOfLatestToast());
        assertEquals("Old", UserManager.getInstance().getUser().nickname);
        assertFalse(screen.progressDialog.isShowing());
        assertFalse(screen.isFinishing());
    }
}
