package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import tv.garvoza.base.bean.event.FollowEventBean;
import tv.garvoza.play.view.StrengthenFollowDialog;

/** The room's follow card: its button follows the anchor, tells the room, and closes the card. */
@RunWith(RobolectricTestRunner.class)
public class LiveFollowCardTest {

    private final List<FollowEventBean> events = new ArrayList<>();

    @Subscribe
    public void onFollow(FollowEventBean bean) {
        events.add(bean);
    }

    @Test
    public void followButtonPostsTheFollowAndClosesTheCard() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout room = new FrameLayout(activity.get());
        activity.get().setContentView(room);
        StrengthenFollowDialog card = new StrengthenFollowDialog(activity.get());
        room.addView(card);
        card.setInfo(null, 0, 42L);
        EventBus.getDefault().register(this);
        try {
            card.findViewById(R.id.btn_follow).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, events.size());
        assertEquals(42L, events.get(0).getMember());
        assertEquals(1, events.get(0).getFocus());
        assertNull(card.getParent());
        activity.pause().stop().destroy();
    }
}
