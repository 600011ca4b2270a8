package com.yixia.sdk.view.interactive;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The interactive ad's banner shows its title, and a tap on its close corner reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class InterViewTest {

    @Test
    public void closeCornerReachesTheListener() {
        InterView view = new InterView(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        view.setShutListener(new BaseInterView.ShutListener() {
            @Override public void onCloseClick() { heard.add("close"); }
            @Override public void onCountdownFinished() { heard.add("done"); }
            @Override public void onBackgroundClick() { heard.add("background"); }
        });
        view.setTitle("Ad title");

        ((View) view.closeButton.getParent()).performClick();

        assertEquals("Ad title", view.titleView.getText().toString());
        assertEquals(List.of("close"), heard);
    }
}
