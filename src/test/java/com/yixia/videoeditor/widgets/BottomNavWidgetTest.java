package com.yixia.videoeditor.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import ad.paster.AboutConfig;
import ad.paster.RemoteProtocolBean;
import app.store.RemoteConfigStore;
import app.store.SettingsHub;
import tv.garvoza.play.Screens;

/** The bottom bar of fragment_index: a tap selects a tab and reports its 1-based index. */
@RunWith(RobolectricTestRunner.class)
public class BottomNavWidgetTest {
    private final Screens screens = new Screens();

    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        screens.close();
        RemoteConfigStore.config = null;
    }

    private BottomNavWidget inflate(ActivityController<AppCompatActivity> controller) {
        AppCompatActivity activity = controller.get();
        activity.setContentView(R.layout.fragment_index);
        BottomNavWidget bar = activity.findViewById(R.id.widget_bottom_navigation);
        bar.setOnItemClickListener(new BottomNavWidget.OnItemClickListener() {
            @Override
            public void onItemSelected(View view, int tabType) {
                calls.add("selected " + tabType);
            }

            @Override
            public void onItemReselected(View view, int tabType) {
                calls.add("reselected " + (tabType == R.id.btn_navigation_find ? "find" : "" + tabType));
            }
        });
        return bar;
    }

    @Test
    public void aTapSelectsTheTabAndASecondTapReselectsIt() {
        BottomNavWidget bar = inflate(screens.keep(Robolectric.buildActivity(AppCompatActivity.class).setup()));
        View find = bar.findViewById(R.id.btn_navigation_find);

        find.performClick();
        assertEquals(List.of("selected 2"), calls);
        assertTrue(find.isSelected());
        assertFalse(bar.findViewById(R.id.btn_navigation_home).isSelected());

        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        find.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        find.performClick();
        assertEquals(List.of("selected 2", "reselected find"), calls);
    }

    @Test
    public void tapsAreDroppedWhileTheScreenIsStopped() {
        ActivityController<AppCompatActivity> controller = screens.keep(Robolectric.buildActivity(AppCompatActivity.class).setup());
        BottomNavWidget bar = inflate(controller);
        controller.get().getLifecycle().addObserver(bar);

        controller.pause().stop();
        bar.selectTab(BottomNavWidget.TabType.TAB_MINE);
        assertTrue(calls.isEmpty());

        controller.start();
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        bar.selectTab(BottomNavWidget.TabType.TAB_MINE);
        assertEquals(List.of("selected 5"), calls);
    }

    @Test
    public void theBlackThemeFlagGreysTheHomeTab() {
        AboutConfig config = new AboutConfig();
        RemoteProtocolBean protocol = new RemoteProtocolBean();
        protocol.setBlackThemeFlag(true);
        config.setProtocolInfo(protocol);
        SettingsHub.getRemoteConfigStore().saveConfig(config);

        BottomNavWidget bar = inflate(screens.keep(Robolectric.buildActivity(AppCompatActivity.class).setup()));
        View home = bar.findViewById(R.id.btn_navigation_home);
        assertEquals(View.LAYER_TYPE_HARDWARE, home.getLayerType());
        assertEquals(View.LAYER_TYPE_NONE, bar.findViewById(R.id.btn_navigation_find).getLayerType());
    }
}
