package com.yixia.module.common.ui.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.yixia.module.common.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.paster.AboutConfig;
import app.json.adapter.GsonHolder;
import app.store.SettingsHub;
import tv.garvoza.play.Screens;

/** The remote config page shows the kept remote config as indented JSON. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void showsTheKeptConfig() {
        SettingsHub.getRemoteConfigStore().saveConfig(
                GsonHolder.gson.fromJson("{\"subtitleInfo\":{\"language\":\"zh\"}}", AboutConfig.class));
        RemoteConfigActivity activity = screens.open(RemoteConfigActivity.class);
        String text = ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString();
        assertTrue(text, text.contains("\n  \"subtitleInfo\": {\n    \"language\": \"zh\""));
    }
}
