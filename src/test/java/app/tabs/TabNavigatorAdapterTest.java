package app.tabs;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.share3.CountFormatter;

@RunWith(RobolectricTestRunner.class)
public class TabNavigatorAdapterTest {

    @Test
    public void tappingTheSecondTabReportsItsPosition() {
        int[] got = {-1};
        TabNavigatorAdapter adapter = new TabNavigatorAdapter((type, view, position) -> got[0] = position);
        View tab = (View) adapter.getTitleView(RuntimeEnvironment.getApplication(), 1);
        tab.performClick();
        assertEquals(2, adapter.getCount());
        assertEquals(1, got[0]);
    }

    @Test
    public void countsOverTenThousandShowInWan() {
        assertEquals("9999", CountFormatter.format(9999));
        assertEquals("1.2万", CountFormatter.format(12345));
    }
}
