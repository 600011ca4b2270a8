package com.yixia.videoeditor.ui.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.discovery.common.DiscoveryConfig;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.garvoza.play.Screens;

/** The checked discoveries: one grid cell each; a tap opens the item's url in the tab host. */
@RunWith(RobolectricTestRunner.class)
public class CheckedDiscoveryTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void aCheckedDiscoveryOpensItsUrlInTheTabHost() {
        PreferenceUtils.prefs().edit().putString(DiscoveryConfig.KEY_CHECKED_DISCOVERIES,
                "{\"status\":200,\"result\":[{\"name\":\"Topics\",\"url\":\"miaopai://topic\"}]}").commit();
        CheckedDiscoveryActivity activity = screens.open(CheckedDiscoveryActivity.class, new Intent());
        GridView grid = activity.findViewById(R.id.checked_discovery_recycler);
        assertEquals(1, grid.getAdapter().getCount());
        android.view.View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Topics", ((TextView) cell.findViewById(R.id.discovery_name)).getText().toString());
        cell.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentTabsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("miaopai://topic", next.getDataString());
    }
}
