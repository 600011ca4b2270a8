package com.yixia.module.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.yixia.module.common.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.store.LocalConfigStore;
import app.store.SettingsHub;

/** The debug page keeps a switched flag in the local config and opens the remote config page. */
@RunWith(RobolectricTestRunner.class)
public class MoreInfoActivityTest {
    @Test
    public void keepsTheSwitchAndOpensTheRemoteConfig() {
        MoreInfoActivity activity = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        activity.lowSwitch.setChecked(true);
        LocalConfigStore.config = null;
        assertTrue(SettingsHub.getLocalConfigStore().getConfig().getBigDate().getPrintLow());
        activity.findViewById(R.id.item_config).performClick();
        assertEquals(RemoteConfigActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
