package com.yixia.module.common.ui.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.yixia.module.common.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.paster.AboutConfig;
import app.json.adapter.GsonHolder;
import app.store.SettingsHub;

/** The remote config page shows the kept remote config as indented JSON. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigActivityTest {

    @Test
    public void showsTheKeptConfig() {
        SettingsHub.getRemoteConfigStore().saveConfig(
                GsonHolder.gson.fromJson("{\"subtitleInfo\":{\"language\":\"zh\"}}", AboutConfig.class));
        RemoteConfigActivity activity = Robolectric.buildActivity(RemoteConfigActivity.class).setup().get();
        String text = ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString();
        assertTrue(text, text.contains("\n  \"subtitleInfo\": {\n    \"language\": \"zh\""));
    }
}
