package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.login.newui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class VideoFunctionForMusicDFragmentTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** Signed out, the camera entry asks for sign-in instead of opening the recorder; the plus closes the menu. */
    @Test
    public void cameraAsksForSignInAndPlusCloses() {
        FragmentActivity host = screens.open(FragmentActivity.class);
        VideoFunctionForMusicDFragment menu = VideoFunctionForMusicDFragment.newInstance(new Intent());
        menu.show(host.getSupportFragmentManager(), "music");
        shadowOf(Looper.getMainLooper()).idle();

        long now = SystemClock.uptimeMillis();
        menu.getView().findViewById(R.id.video_camera_button)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        menu.getView().findViewById(R.id.imageview_video_function_plus).performClick();
        assertTrue(menu.isAdded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(menu.isAdded());
    }
}
