package com.yixia.videoeditor.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import tv.garvoza.play.Screens;

/** The further settings open the close-account page and pass a closed account on to their caller. */
@RunWith(RobolectricTestRunner.class)
public class AdditionalSettingActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void closedAccountIsPassedOn() {
        AdditionalSettingActivity screen = screens.open(AdditionalSettingActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.btn_develop).getVisibility());
        screen.findViewById(R.id.tv_setting_logoff).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LogoffActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(started.intent, LogoffActivity.resultLogoffOk, null);
        assertEquals(LogoffActivity.resultLogoffOk, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void developerEntryShowsWhenTheCachedFlagIsSet() {
        RuntimeEnvironment.getApplication().getSharedPreferences("cache", Context.MODE_PRIVATE)
                .edit().putBoolean("local_config_develop", true).commit();
        AdditionalSettingActivity screen = screens.open(AdditionalSettingActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_develop).getVisibility());
    }
}
