package com.yixia.videoeditor.widgets.follow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.store.SettingsHub;
import event.FollowState;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The follow page's user bar lists the account's follows; an unfollow elsewhere takes the user off it. */
@RunWith(RobolectricTestRunner.class)
public class FollowUsersWidgetTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        server.newLayer().answer("/user/follow/followOrCancel", Map.of("userId", "2001", "type", "1"));
        server.newLayer().answer("/user/follow/followOrCancel", Map.of("userId", "2002", "type", "1"));
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);
    }

    @After
    public void tearDown() {
        screens.close();
        SettingsHub.getMemberStore().clearMember();
        LiveServer.stop(server);
    }

    /** The user bar, shown on a screen of its own. */
    private FollowUsersWidget openWidget() {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        FollowUsersWidget widget = new FollowUsersWidget(activity);
        activity.setContentView(widget, new ViewGroup.LayoutParams(1080, 300));
        return widget;
    }

    private static List<String> names(FollowUsersWidget widget) {
        List<String> names = new ArrayList<>();
        for (UserBean u : widget.adapter.getItems()) names.add(u.getNickName());
        return names;
    }

    @Test
    public void listsTheFollowsAndDropsAnUnfollowedUser() throws Exception {
        FollowUsersWidget widget = openWidget();
        List<String> loads = new ArrayList<>();
        widget.setLoadDataCallback((view, ok, empty) -> loads.add(ok + "/" + empty));

        widget.loadUsers(true);
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return loads.size() == 2;
        });
        assertEquals("true/false", loads.get(0));
        assertEquals(List.of("小鹿", "阿木"), names(widget));
        // the last user shown asked for page 2, which brought none: no page 3
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, widget.getPage());

        FollowState unfollowed = new FollowState();
        unfollowed.user = widget.adapter.getItems().get(0);
        unfollowed.following = false;
        EventBus.getDefault().post(unfollowed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("阿木"), names(widget));
    }

    @Test
    public void aFailedNextPageIsAskedAgain() throws Exception {
        for (int i = 1; i <= 29; i++) {
            server.newLayer().answer("/user/follow/followOrCancel", Map.of("userId", String.valueOf(3000 + i), "type", "1"));
        }
        FollowUsersWidget widget = openWidget();
        // the first page comes; the next one, asked by the last row, fails as on a network error
        widget.setLoadDataCallback((view, ok, empty) -> server.failWith(500));

        widget.loadUsers(true);
        LiveServer.waitFor(() -> server.requests().size() == 2 && !widget.adapter.loading);
        assertEquals(30, widget.adapter.getItems().size());

        // the last row is shown again and asks once more
        server.failWith(0);
        widget.setLoadDataCallback(null);
        widget.adapter.notifyDataSetChanged();
        LiveServer.waitFor(() -> !widget.adapter.hasMore && !widget.adapter.loading);

        assertEquals(31, widget.adapter.getItems().size());
        assertEquals("3029", widget.adapter.getItems().get(30).getNickName());
    }
}
