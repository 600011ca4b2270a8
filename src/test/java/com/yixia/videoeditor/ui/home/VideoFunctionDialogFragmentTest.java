package com.yixia.videoeditor.ui.home;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.yixia.bean.record.MpRecord;
import com.yixia.utils.RecordUtils;
import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import tv.garvoza.play.Screens;

@RunWith(RobolectricTestRunner.class)
public class VideoFunctionDialogFragmentTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** The plus closes the capture menu even when the screen is left before its close animation ends. */
    @Test
    public void plusClosesAfterTheScreenIsLeft() {
        ActivityController<FragmentActivity> screen = screens.keep(Robolectric.buildActivity(FragmentActivity.class).setup());
        RecordUtils.startRecord(screen.get(), new MpRecord());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment menu = screen.get().getSupportFragmentManager().getFragments().get(0);

        menu.getView().findViewById(R.id.imageview_video_function_plus).performClick();
        screen.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(menu.isAdded());
    }
}
