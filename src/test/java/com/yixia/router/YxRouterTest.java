package com.yixia.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.yixia.router.router.YxRouter;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.home.ui.FeedChannelActivity;
import com.yixia.videoeditor.home.ui.FeedChannelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The legacy router opens a channel page by its route, with the category in the router bundle; a
 * channel page without a category closes.
 */
@RunWith(RobolectricTestRunner.class)
public class YxRouterTest {

    @Test
    public void channelRouteOpensTheChannelPageWithItsCategory() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        new YxRouter().createRouterService(host.get(), ChannelActivityRouter.class).startFeedChannelActivity("12", "Food");
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(FeedChannelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getBundleExtra("RouterBundle").getString("categoryid"));

        ActivityController<FeedChannelActivity> page = Robolectric.buildActivity(FeedChannelActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof FeedChannelFragment);
        page.destroy();
        host.destroy();
    }

    @Test
    public void channelPageWithoutCategoryCloses() {
        ActivityController<FeedChannelActivity> page = Robolectric.buildActivity(FeedChannelActivity.class).setup();
        assertTrue(page.get().isFinishing());
        assertNull(page.get().getSupportFragmentManager().findFragmentById(R.id.root_container));
        page.destroy();
    }
}
