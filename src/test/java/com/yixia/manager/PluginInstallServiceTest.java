package com.yixia.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The install action asks for the plugin's install by broadcast; any other action does nothing. */
@RunWith(RobolectricTestRunner.class)
public class PluginInstallServiceTest {

    @Test
    public void onlyTheInstallActionBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        PluginInstallService service = Robolectric.buildService(PluginInstallService.class).create().get();

        service.onHandleIntent(new Intent().putExtra("PARAMS_ACTION", 1).putExtra("PARAMS_PACKAGENAME", "plugin.a"));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        service.onHandleIntent(new Intent().putExtra("PARAMS_ACTION", 151553).putExtra("PARAMS_PACKAGENAME", "plugin.a"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("ACTION_INSTALL", sent.get(0).getAction());
        assertEquals("plugin.a", sent.get(0).getStringExtra("pkgName"));
    }
}
