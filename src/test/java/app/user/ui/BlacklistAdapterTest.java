package app.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.UserStatsBean;
import com.yixia.module.common.bean.UserTalentBean;
import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.store.SettingsHub;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** Removing a user from the blacklist asks first, then takes them off on the server and out of the list. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistAdapterTest {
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

    /** The blacklist laid out on a screen, one row for each user id. */
    private RecyclerView listOf(String... ids) {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        BlacklistAdapter adapter = new BlacklistAdapter(activity, new CompositeDisposable());
        List<UserBean> users = new ArrayList<>();
        for (String id : ids) {
            UserBean user = new UserBean();
            user.userId = id;
            user.nickName = "青禾";
            user.stats = new UserStatsBean();
            user.talentInfo = new UserTalentBean();
            users.add(user);
        }
        adapter.addAll(users);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void removeAfterConfirm() throws Exception {
        server.newLayer().blocked.add("2003");
        RecyclerView list = listOf("2003");
        BlacklistAdapter adapter = (BlacklistAdapter) list.getAdapter();

        BlacklistAdapter.BlacklistViewHolder row = (BlacklistAdapter.BlacklistViewHolder) list.findViewHolderForAdapterPosition(0);
        row.removeButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认移除黑名单", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return adapter.getDataCount() == 0;
        });
        assertFalse(server.newLayer().blocked.contains("2003"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void removeTwoUsersConfirmedTogether() throws Exception {
        server.newLayer().blocked.add("2003");
        server.newLayer().blocked.add("2004");
        RecyclerView list = listOf("2003", "2004");
        BlacklistAdapter adapter = (BlacklistAdapter) list.getAdapter();

        for (int position = 0; position < 2; position++) {
            ((BlacklistAdapter.BlacklistViewHolder) list.findViewHolderForAdapterPosition(position)).removeButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        }
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return adapter.getDataCount() == 0;
        });
        assertTrue(server.newLayer().blocked.isEmpty());
    }
}
