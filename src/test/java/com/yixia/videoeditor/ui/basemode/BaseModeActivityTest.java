package com.yixia.videoeditor.ui.basemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.yixia.videoeditor.ui.FragmentTabsActivity;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The basic-mode page, opened by its Intent: its plain video list, and the privacy dialog's agree. */
@RunWith(RobolectricTestRunner.class)
public class BaseModeActivityTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void showsThePlainListWithoutTheSocialButtons() throws Exception {
        BaseModeActivity activity = screens.open(BaseModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseModeActivity.class));
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            VideoListFragment shown = (VideoListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_container);
            return shown != null && shown.adapter != null && shown.adapter.getDataCount() == 2;
        });
        VideoListFragment page = (VideoListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        assertEquals(1, page.getMPage());
        page.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.recyclerView.layout(0, 0, 1080, 1920);
        View card = page.recyclerView.getChildAt(0);
        assertEquals("街角的猫", ((TextView) card.findViewById(R.id.tv_des)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.btn_follow).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.btn_full_screen).getVisibility());
    }

    @Test
    public void agreeingToThePrivacyTermsOpensTheHome() {
        BaseModeActivity activity = screens.open(BaseModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseModeActivity.class));
        activity.findViewById(R.id.btn_quick).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentTabsActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
