package com.yixia.videoeditor.home.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** A feed's author line: the name, and the follow button on others' posts only. */
@RunWith(RobolectricTestRunner.class)
public class MPUserNameLayoutTest {
    private final Screens screens = new Screens();

    private static FeedBean feedBy(String suid) {
        return new Gson().fromJson("{\"user\":{\"suid\":\"" + suid + "\",\"nick\":\"ann\",\"v\":1,\"relation\":0}}",
                FeedBean.class);
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
    }

    @Test
    public void showsTheAuthorAndAFollowButtonOnlyOnOthersPosts() {
        Activity activity = screens.open(Activity.class);
        MPUserNameLayout layout = new MPUserNameLayout(activity);
        POUser me = new POUser();
        me.suid = "me";
        me.token = "t";
        StartTasks.await();
        UserManager.getInstance().setUser(me);

        layout.bindFeed(feedBy("ann"), true);
        TextView follow = (TextView) layout.findViewById(R.id.feed_item_add_follow_tv);
        assertEquals("ann", ((TextView) layout.findViewById(R.id.feed_item_user_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("关注", follow.getText().toString());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.icon_sina_v).getVisibility());

        layout.bindFeed(feedBy("me"), true);
        assertEquals(View.GONE, follow.getVisibility());
    }
}
