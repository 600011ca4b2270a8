package com.yixia.module.video.core.widgets.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.yixia.module.video.core.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import tv.garvoza.play.Screens;

/** A feed card's player: the share dialog's speed choice goes through it, a seek bar drag shows its time. */
@RunWith(RobolectricTestRunner.class)
public class SimplePlayWidgetTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void cardPlayerTakesTheSpeedAndFollowsTheSeekBar() {
        Activity activity = screens.open(Activity.class);
        View card = LayoutInflater.from(activity).inflate(R.layout.m_feed_card_single_video, null);
        SimplePlayWidget widget = card.findViewById(R.id.card_video_widget);

        widget.getControlCallback().setSpeed(1.5f);
        ShadowLooper.idleMainLooper();
        assertEquals("已为您切到1.50倍速播放", ShadowToast.getTextOfLatestToast());

        widget.getMBinding().seekBar.setMax(60000);
        widget.getMBinding().seekBar.setProgress(65000 / 2);
        assertEquals("00:32", widget.getMBinding().tvCurrentTime.getText().toString());
    }
}
