package com.yixia.videoeditor.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.yixia.mp_home.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tab inflates its layout from src/main/res through R and drives the views it finds there. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarTabTest {

    @Test
    public void inflatesItsLayoutAndShowsTheHotLabel() {
        Application context = RuntimeEnvironment.getApplication();
        BottomBarTab tab = new BottomBarTab(context, android.R.drawable.star_off, android.R.drawable.star_on);
        TextView tip = tab.findViewById(R.id.home_dock_tip_text);
        assertEquals(View.GONE, tip.getVisibility());

        tab.setHotState(true);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("HOT", tip.getText().toString());

        tab.setMainText("Home");
        assertEquals("Home", ((TextView) tab.findViewById(R.id.home_dock_main_text)).getText().toString());
        tab.setSpotState(false);
        assertTrue(tip.getVisibility() == View.GONE);
    }
}
