package com.yixia.videoeditor.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.widget.ListView;

import com.yixia.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The plugin debug screen lists the installed plugins; the stand-in host has none. */
@RunWith(RobolectricTestRunner.class)
public class TestPluginActivityTest {

    @Test
    public void listsNoPlugins() throws Exception {
        TestPluginActivity activity = Robolectric.buildActivity(TestPluginActivity.class).create().get();
        ListView list = activity.findViewById(R.id.debug_plugin_list);
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        assertEquals(0, list.getAdapter().getCount());
    }
}
