package com.yixia.videoeditor.home.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.yixia.mpfeed.R;
import com.yixia.videoeditor.player.controller.PlayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home pager leaves a swipe over the player's controller to it only while it seeks. */
@RunWith(RobolectricTestRunner.class)
public class HomePageViewPagerTest {

    static class Controller extends View implements PlayerController {
        boolean seeking;

        Controller() {
            super(RuntimeEnvironment.getApplication());
            setId(R.id.mpplayer_controller_id);
        }

        @Override
        public boolean isSeeking() {
            return seeking;
        }
    }

    @Test
    public void yieldsTheSwipeToASeekingController() {
        HomePageViewPager pager = new HomePageViewPager(RuntimeEnvironment.getApplication(), null);
        Controller controller = new Controller();
        assertFalse(pager.canScroll(controller, true, 10, 5, 5));
        controller.seeking = true;
        assertTrue(pager.canScroll(controller, true, 10, 5, 5));
    }
}
