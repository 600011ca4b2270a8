package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.UserStatsBean;
import com.yixia.module.user.ui.EditUserInfoActivity;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.ui.user.RetrieveWorksActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.store.SettingsHub;
import login.LoginStateViewModel;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** One's own page: the works tab deletes a work through its more menu, and asks for archived works back. */
@RunWith(RobolectricTestRunner.class)
public class UserWorksFragmentTest {
    private final Screens screens = new Screens();
    private ApiServer server;
    private ActivityController<AppCompatActivity> hostScreen;
    private AppCompatActivity host;
    private SelfProfileFragment page;

    /** Stands for the tab that holds one's own page and hands it the signed-in user. */
    public static class MyTab extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.setId(R.id.layout_container);
            return root;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.user.nickName = "小鹿";
        member.user.stats = new UserStatsBean();
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    private UserWorksFragment openOwnWorks() throws Exception {
        hostScreen = screens.keep(Robolectric.buildActivity(AppCompatActivity.class).setup());
        host = hostScreen.get();
        MyTab tab = new MyTab();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        UserBean user = SettingsHub.getMemberStore().getUser();
        user.stats.mediaNum = server.newLayer().userMedia.getOrDefault("1001", java.util.List.of()).size();
        new ViewModelProvider(tab).get(UserViewModel.class).getUserLiveData().setValue(user);
        page = SelfProfileFragment.newInstance();
        tab.getChildFragmentManager().beginTransaction().add(R.id.layout_container, page).commitNow();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.pagerAdapter.fragments[0].isResumed();
        });
        return (UserWorksFragment) page.pagerAdapter.fragments[0];
    }

    @Test
    public void deletesAWorkThroughItsMoreMenu() throws Exception {
        server.newLayer().addUserMedia("1001", "w1", "湖边散步", "小鹿");
        server.newLayer().addUserMedia("1001", "w2", "雨后", "小鹿");
        UserWorksFragment works = openOwnWorks();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return works.adapter.getDataCount() == 2;
        });
        assertEquals("作品 2", page.navAdapter.titles[0].toString());
        works.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        works.recyclerView.layout(0, 0, 1080, 1920);
        View more = works.layoutManager.findViewByPosition(0).findViewById(com.yixia.library.R.id.btn_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment menu = works.getChildFragmentManager().findFragmentByTag("BottomSheetMenu");
        menu.getView().findViewById(R.id.btnDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return works.adapter.getDataCount() == 1 && "作品 1".equals(page.navAdapter.titles[0].toString());
        });
        assertEquals(1, server.newLayer().userMedia.get("1001").size());
        assertEquals("w2", ((java.util.Map<?, ?>) server.newLayer().userMedia.get("1001").get(0).get("content")).get("mediaId"));
    }

    /** Recreated (as on rotation), the page's pull-to-refresh reloads the works tab it shows. */
    @Test
    public void pullToRefreshAfterRecreationReloadsTheShownWorks() throws Exception {
        server.newLayer().addUserMedia("1001", "w1", "湖边散步", "小鹿");
        openOwnWorks();
        hostScreen.recreate();
        Fragment tab = hostScreen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        SelfProfileFragment shown = (SelfProfileFragment) tab.getChildFragmentManager().findFragmentById(R.id.layout_container);
        UserWorksFragment works = (UserWorksFragment) shown.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserWorksFragment).findFirst().get();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return works.adapter != null && works.adapter.getDataCount() == 1;
        });
        server.newLayer().addUserMedia("1001", "w2", "雨后", "小鹿");
        shown.pullLayout.setRefresh(true);
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return works.adapter.getDataCount() == 2;
        });
        assertEquals(2, works.adapter.getDataCount());
    }

    @Test
    public void anEditedProfileTellsTheHostTab() throws Exception {
        openOwnWorks();
        assertEquals("编辑资料", page.headerWidget.getActionButton().getText().toString());
        page.headerWidget.getActionButton().performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(EditUserInfoActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(host).receiveResult(next, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, new ViewModelProvider(page.getParentFragment()).get(LoginStateViewModel.class).getLoginLiveData().getValue());
    }

    @Test
    public void archivedWorksAreAskedBackOnce() throws Exception {
        server.newLayer().archiveTime = 1767225600000L;
        UserWorksFragment works = openOwnWorks();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return "找回作品".contentEquals(works.emptyWidget.getReloadButton().getText());
        });
        works.emptyWidget.getReloadButton().performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        RetrieveWorksActivity retrieve = screens.open(RetrieveWorksActivity.class, next);
        retrieve.editInput.setText("误封，请恢复");
        retrieve.btnSubmit.performClick();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return retrieve.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(retrieve).getResultCode());
        assertEquals("误封，请恢复", server.newLayer().retrieveReasons.get(0));
        shadowOf(host).receiveResult(next, Activity.RESULT_OK, null);
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return works.archiveInfo != null && works.archiveInfo.status == 1;
        });
        works.emptyWidget.getReloadButton().performClick();
        assertEquals("作品找回申请已提交，请耐心等待~", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(host).getNextStartedActivity() == null);
    }
}
