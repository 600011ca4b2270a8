package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.video.core.page.portrait.FastSwitchActivity;
import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.download.CallbackRegistry;
import app.download.MediaCache;
import app.share2.ShareDialog;
import app.store.SettingsHub;
import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The videos of a followed user, as the follow page's pager makes the user's page. */
@RunWith(RobolectricTestRunner.class)
public class UserMediaFragmentTest {
    private final Screens screens = new Screens();
    private ApiServer server;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    private UserMediaFragment userPage() throws Exception {
        activity = screens.open(AppCompatActivity.class);
        UserMediaFragment page = UserMediaFragment.newInstance(0, "2003");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.adapter != null && page.adapter.getDataCount() == 2;
        });
        RecyclerView list = page.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return page;
    }

    @Test
    public void showsTheUsersVideosAndOpensOne() throws Exception {
        UserMediaFragment page = userPage();
        TextView text = page.recyclerView.getChildAt(0).findViewById(R.id.tv_des);
        assertEquals("青禾的晚霞", text.getText().toString());

        page.recyclerView.getChildAt(0).findViewById(R.id.layout_video).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FastSwitchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("position", -1));
        assertEquals(2, MediaCache.getInstance().get(opened.getStringExtra("page_key")).size());
    }

    /** A card's share opens the share dialog; blocking the author there sends the block. */
    @Test
    public void shareDialogBlocksTheAuthor() throws Exception {
        Dialog dialog = shareDialogSignedIn();
        assertTrue(dialog instanceof ShareDialog);
        dialog.findViewById(R.id.btn_black_author).performClick();
        LiveServer.waitFor(() -> server.newLayer().blocked.contains("2003"));
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !dialog.isShowing();
        });
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
    }

    /** Signs user 1001 in, opens the first card's share dialog and returns it. */
    private Dialog shareDialogSignedIn() throws Exception {
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);
        UserMediaFragment page = userPage();

        page.recyclerView.getChildAt(0).findViewById(R.id.btn_share).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The share dialog's watch-later button marks the video on the server and shows it marked. */
    @Test
    public void shareDialogMarksWatchLater() throws Exception {
        Dialog dialog = shareDialogSignedIn();
        View later = dialog.findViewById(R.id.btn_later_read);
        later.performClick();
        LiveServer.waitFor(() -> server.newLayer().mediaDigs.contains("1007:m6"));
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return later.isSelected();
        });
        assertTrue(later.isSelected());
    }

    /** The video page, on its way back, hands the list its last row: the list drops the shared list and plays that row. */
    @Test
    public void returnFromVideoPagePlaysItsRow() throws Exception {
        UserMediaFragment page = userPage();
        page.recyclerView.getChildAt(0).findViewById(R.id.layout_video).performClick();
        Intent back = new Intent().putExtra("now_position", 1).putExtra("original_position", 0);
        CallbackRegistry.getInstance().get(page.requestTag).onActivityResult(-1, back);
        assertEquals(null, MediaCache.getInstance().get(page.requestTag));
        assertEquals(1, page.adapter.getPlayingPosition());
    }

    /** Auto-play, once resumed, plays the first row fully in view; a row's own stop ends it. */
    @Test
    public void autoPlayPlaysTheVisibleRow() throws Exception {
        UserMediaFragment page = userPage();
        page.resumeAutoPlay();
        assertEquals(0, page.adapter.getPlayingPosition());
        page.adapter.play(1, true);
        assertEquals(1, page.adapter.getPlayingPosition());
        page.adapter.stop();
        assertEquals(-1, page.adapter.getPlayingPosition());
        page.adapter.play(5, true);
        assertTrue(page.adapter.getPlayingPosition() < 0);
    }
}
