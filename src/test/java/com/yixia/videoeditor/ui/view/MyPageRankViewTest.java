package com.yixia.videoeditor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.api.ApiClient;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.PoUserGuarders;
import com.yixia.videoeditor.ui.find.InternalBrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** The rank strip of a user page: a tap opens the user's guarders page, signed with the token. */
@RunWith(RobolectricTestRunner.class)
public class MyPageRankViewTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
    }

    @Test
    public void aTapOpensTheGuardersPageWithTheToken() {
        POUser user = new POUser();
        user.suid = "u1001";
        user.token = "tk1";
        StartTasks.await();
        UserManager.getInstance().setUser(user);
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        MyPageRankView view = new MyPageRankView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 300));
        view.setuserSuid("s42");
        List<PoUserGuarders> users = new ArrayList<>();
        PoUserGuarders first = new PoUserGuarders();
        first.nick = "小鹿";
        first.icon = "https://img.example/u1.jpg";
        users.add(first);
        view.setTopUset(users, true);

        view.findViewById(R.id.rank_user_page_top).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InternalBrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ApiClient.WEB_BASE_URL + "?token=tk1&#/guarders/type=StarGuarders&suid=s42",
                started.getStringExtra("url"));
    }
}
