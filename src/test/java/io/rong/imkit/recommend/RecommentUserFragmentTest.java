package io.rong.imkit.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POUser;

import io.rong.imkit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** The recommended users page in a plain host: it lists whom the member follows. */
@RunWith(RobolectricTestRunner.class)
public class RecommentUserFragmentTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void thePageListsTheFollowedUsers() throws Exception {
        POUser me = new POUser();
        me.suid = "u1001";
        StartTasks.await();
        UserManager.getInstance().setUser(me);
        FragmentActivity activity = screens.open(FragmentActivity.class);
        RecommentUserFragment page = new RecommentUserFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View block = page.getView().findViewById(R.id.ll_recommend);
        long end = System.currentTimeMillis() + 10000;
        while (block.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, block.getVisibility());
        RecyclerView list = page.getView().findViewById(R.id.mRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
