package app.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.UserStatsBean;
import com.yixia.module.common.bean.UserTalentBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.store.SettingsHub;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** A follower's row shows the user; its follow button follows them on the server. */
@RunWith(RobolectricTestRunner.class)
public class FollowerAdapterTest {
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

    private static UserBean user(String id, String nick, long fans) {
        UserBean user = new UserBean();
        user.userId = id;
        user.nickName = nick;
        user.stats = new UserStatsBean();
        user.stats.fansNum = fans;
        user.talentInfo = new UserTalentBean();
        return user;
    }

    @Test
    public void followFromFollowerRow() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        FollowerAdapter adapter = new FollowerAdapter(activity, new CompositeDisposable());
        adapter.addAll(List.of(user("2003", "青禾", 12000)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        FollowerAdapter.FollowerViewHolder row = (FollowerAdapter.FollowerViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("青禾", row.nameView.getText().toString());
        assertEquals("1.2万 粉丝", row.followerCountView.getText().toString());

        row.followButton.performClick();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return row.followButton.isSelected();
        });
        assertEquals("已关注", row.followButton.getText().toString());
        assertTrue(server.newLayer().isFollowing("2003"));
    }
}
