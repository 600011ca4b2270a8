package com.yixia.videoeditor.ui.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.yixia.module.common.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.download.CallbackRegistry;
import app.follow.UserMediaFragment;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The followed users' videos, one page a user, as the follow list opens it. */
@RunWith(RobolectricTestRunner.class)
public class FollowVideosActivityTest {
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

    private Intent intent(int scrollOffset) {
        ArrayList<UserBean> users = new ArrayList<>();
        UserBean user = new UserBean();
        user.userId = "2003";
        users.add(user);
        return new Intent().putParcelableArrayListExtra("user", users)
                .putExtra("scroll_offset", scrollOffset).putExtra("page_key", "follow-1");
    }

    @Test
    public void showsTheFollowedUsersVideos() throws Exception {
        FollowVideosActivity activity = screens.open(FollowVideosActivity.class, intent(0));
        assertEquals("我的关注", activity.topNavigation.titleView.getText().toString());
        assertEquals(1, activity.viewPager.getAdapter().getItemCount());
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f0");
            return page instanceof UserMediaFragment && ((UserMediaFragment) page).adapter != null
                    && ((UserMediaFragment) page).adapter.getDataCount() == 2;
        });
    }

    /** Back reports how far the user strip moved from where it opened, to the list under "page_key". */
    @Test
    public void backReportsTheStripScrollToTheList() throws Exception {
        Intent[] result = new Intent[1];
        CallbackRegistry.getInstance().register("follow-1", new app.result.ResultCallback() {
            @Override
            public void loadData(int loadType, kotlin.jvm.functions.Function2 callback) {
            }

            @Override
            public void onActivityResult(int requestCode, Intent data) {
                result[0] = data;
            }
        });
        try {
            FollowVideosActivity activity = screens.open(FollowVideosActivity.class, intent(50));
            activity.onBackPressed();
            assertEquals(-50, result[0].getIntExtra("scroll_offset", 0));
            assertTrue(activity.isFinishing());
        } finally {
            CallbackRegistry.getInstance().remove("follow-1");
        }
    }
}
