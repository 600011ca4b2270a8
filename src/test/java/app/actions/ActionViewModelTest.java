package app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaRelationBean;
import com.yixia.module.common.bean.MediaStatsBean;
import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.store.SettingsHub;
import event.ClarityState;
import event.CommentChangedEvent;
import event.FavoriteState;
import event.FollowChangedEvent;
import event.FollowState;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The player's view model: a like through its controller reaches the server and the bound view sees the new count. */
@RunWith(RobolectricTestRunner.class)
public class ActionViewModelTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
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
        LiveServer.stop(server);
    }

    @Test
    public void aLikeReachesTheServerAndTheBoundViewSeesTheNewCount() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        List<FollowChangedEvent> likes = new ArrayList<>();
        InteractListener view = new InteractListener() {
            public Observer<CommentChangedEvent> getCommentChangedObserver() { return null; }
            public Observer<FollowChangedEvent> getFollowChangedObserver() { return likes::add; }
            public Observer<ClarityState> getClarityObserver() { return null; }
            public Observer<FollowState> getFollowObserver() { return null; }
            public Observer<FavoriteState> getFavoriteObserver() { return null; }
        };
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaId = "m1";
        media.user = new UserBean();
        media.user.userId = "u-m1";
        media.relation = new MediaRelationBean();
        media.stats = new MediaStatsBean();
        media.stats.likeCount = 3;
        ActionViewModel model = new ActionViewModel(activity.getApplication());
        model.bindObservers(activity, view);
        model.setMedia(media, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, likes.get(likes.size() - 1).getCount());

        View likeButton = new View(activity);
        model.getNotifyController().getClickListener().onClick(likeButton);
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return likes.get(likes.size() - 1).isChecked();
        });
        assertTrue(server.newLayer().mediaDigs.contains("1004:m1"));
        assertEquals(4, likes.get(likes.size() - 1).getCount());
        assertEquals(4, media.stats.likeCount);
    }
}
