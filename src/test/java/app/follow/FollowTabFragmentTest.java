package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.store.SettingsHub;
import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/**
 * The follow tab, two pages deep as in the home pager: a signed-in account sees its followed
 * users' videos, a signed-out one the recommended feed.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowTabFragmentTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    /** A page holding one child page in its frame. */
    public static class Holder extends Fragment {
        public Fragment child;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.setId(View.generateViewId());
            return frame;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle state) {
            getChildFragmentManager().beginTransaction().add(view.getId(), child).commitNow();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    private FollowTabFragment followTab() {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        FollowTabFragment tab = new FollowTabFragment();
        Holder inner = new Holder();
        inner.child = tab;
        Holder outer = new Holder();
        outer.child = inner;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, outer).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    @Test
    public void signedInShowsTheFollowedUsersVideos() throws Exception {
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);
        server.newLayer().answer("/user/follow/followOrCancel", Map.of("userId", "2003", "type", "1"));

        FollowTabFragment tab = followTab();
        Fragment shown = tab.getChildFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof FollowUsersFragment);
        FollowUsersFragment users = (FollowUsersFragment) shown;
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return users.adapter.getDataCount() == 2;
        });
        assertEquals("2003", ((com.yixia.module.common.bean.ContentMediaBean) users.adapter.getItem(0).getContent()).getUser().getUserId());
    }

    @Test
    public void signedOutShowsTheRecommendedFeed() throws Exception {
        FollowTabFragment tab = followTab();
        Fragment shown = tab.getChildFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof RecommendFragment);
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ((RecommendFragment) shown).adapter.getDataCount() == 2;
        });
    }
}
