package com.yixia.videoeditor.recorder.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tv.garvoza.play.Screens;

/** The recorder's face panel: offline it holds only the "Used" group, shown as its one tab and page. */
@RunWith(RobolectricTestRunner.class)
public class FaceViewTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A plain host: the recorder screen that places the panel waits in unbuilt/. */
    public static class Host extends BaseActivity {
    }

    @Test
    public void offlineThePanelShowsTheUsedGroup() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Host host = screens.open(Host.class);
        FaceView panel = new FaceView(host, null);
        panel.setActivity(host);
        host.setContentView(panel);

        panel.show();

        RecorderFaceSlidingTabStrip tabs = panel.findViewById(R.id.tab_catory_face);
        assertEquals(1, tabs.tabsContainer.getChildCount());
        assertEquals(host.getString(R.string.face_use), ((TextView) tabs.tabsContainer.getChildAt(0)).getText().toString());
        ViewPager pager = panel.findViewById(R.id.viewpager_layout_face);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }
}
