package com.yixia.module.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.yixia.module.common.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.store.LocalConfigStore;
import app.store.SettingsHub;
import tv.garvoza.play.Screens;

/** The debug page keeps a switched flag in the local config and opens the remote config page. */
@RunWith(RobolectricTestRunner.class)
public class MoreInfoActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }
    @Test
    public void keepsTheSwitchAndOpensTheRemoteConfig() {
        MoreInfoActivity activity = screens.open(MoreInfoActivity.class);
        activity.lowSwitch.setChecked(true);
        LocalConfigStore.config = null;
        assertTrue(SettingsHub.getLocalConfigStore().getConfig().getBigDate().getPrintLow());
        activity.findViewById(R.id.item_config).performClick();
        assertEquals(RemoteConfigActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
