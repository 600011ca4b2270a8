package com.yixia.videoeditor.widgets.follow;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.module.common.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The night-reading bar of the follow videos page: the last user shown asks for the next page of follows. */
@RunWith(RobolectricTestRunner.class)
public class FollowUsersNightWidgetTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        server.newLayer().answer("/user/follow/followOrCancel", Map.of("userId", "2001", "type", "1"));
        server.newLayer().answer("/user/follow/followOrCancel", Map.of("userId", "2002", "type", "1"));
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void theLastUserShownLoadsTheNextPageOfFollows() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        FollowUsersNightWidget widget = new FollowUsersNightWidget(activity);
        activity.setContentView(widget, new ViewGroup.LayoutParams(1080, 300));
        List<Boolean> loads = new ArrayList<>();
        widget.setLoadDataCallback((view, ok) -> loads.add(ok));

        UserBean opened = new UserBean();
        opened.userId = "1999";
        opened.nickName = "林间";
        widget.applyUserPage(0, 0, 0, new ArrayList<>(List.of(opened)));
        LiveServer.waitFor(() -> !loads.isEmpty());

        assertEquals(true, loads.get(0));
        List<String> names = new ArrayList<>();
        for (UserBean u : widget.adapter.items) names.add(u.getNickName());
        assertEquals(List.of("林间", "小鹿", "阿木"), names);
    }
}
