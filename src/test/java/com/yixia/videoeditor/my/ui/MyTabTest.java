package com.yixia.videoeditor.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.utils.DataUsageHelper;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.share.utils.FeedUtils;
import com.yixia.videoeditor.service.MessageService;
import com.yixia.videoeditor.ui.FragmentTabsActivity;
import com.yixia.videoeditor.ui.reward.RewardListForMeAvtivity;
import com.yixia.vine.ui.setting.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/**
 * A signed-in user taps the "my" tab of the main tabs and sees the nickname, signature and counts the server has for them; its entries
 * open his liked videos, play history, QR card, rewards and the comments, mentions and likes others made; its feedback entry sends to the server. A guest sees the page
 * signed out, also after the message check the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private final Screens screens = new Screens();

    private ApiServer server;
    private ActivityController<FragmentTabsActivity> tabs;

    @After
    public void tearDown() {
        screens.close();
        if (tabs != null) {
            tabs.pause().stop().destroy();
        }
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theMyTabShowsTheSignedInUsersNickname() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        POUser user = StartTasks.signIn("u1001");

        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        for (int i = 0; i < 100 && !showsNick(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the my tab shows no nickname of the signed-in user", showsNick());
        assertTrue(shows(tabs.get().findViewById(R.id.my_header_desc), "Sunsets and street food"));
    }

    @Test
    public void feedbackFromTheMyTabReachesTheServer() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");

        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.get().findViewById(R.id.feedback_layout).performClick();
        Intent opened = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());
        FeedbackActivity feedback = screens.open(FeedbackActivity.class, opened);
        ((EditText) feedback.findViewById(R.id.edit_idea)).setText("Please keep my drafts longer");
        feedback.findViewById(R.id.titleRightTextView).performClick();
        for (int i = 0; i < 200 && !feedback.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(feedback.isFinishing());
        assertEquals("Please keep my drafts longer", server.vine().feedback().get(0));
    }

    private void signIn() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        StartTasks.signIn("u1001");
    }

    /** The screen the Me tab's entry opens (once the tab shows the user), set up. */
    private Activity openFromMeTab(int entry) throws Exception {
        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        waitFor(this::showsNick);
        tabs.get().findViewById(entry).performClick();
        Intent opened = shadowOf(tabs.get()).getNextStartedActivity();
        return screens.open(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theCountsAreThoseOfTheServersLists() throws Exception {
        signIn();
        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        waitFor(() -> tabs.get().findViewById(R.id.fans_count) != null
                && "2".contentEquals(((TextView) tabs.get().findViewById(R.id.fans_count)).getText()));
        assertEquals("1", ((TextView) tabs.get().findViewById(R.id.follow_count)).getText().toString());
        assertEquals("2", ((TextView) tabs.get().findViewById(R.id.fans_count)).getText().toString());
        assertEquals("3", ((TextView) tabs.get().findViewById(R.id.my_video_tv)).getText().toString());  // 2 videos, 1 forward
    }

    @Test
    public void aVideoLikedOnTheDetailPageIsListedAmongTheLikedOnes() throws Exception {
        signIn();
        Activity liked = openFromMeTab(R.id.likevideos_layout);
        ListView list = liked.findViewById(R.id.listview);
        waitFor(() -> liked.findViewById(R.id.nodata).isShown());
        assertFalse(list.isShown());

        new FeedUtils(liked).feedGoodVideo("tk-u1001", "v2003", null);
        waitFor(() -> server.requests().stream().anyMatch(r -> r.endsWith("/mark.json")));
        Activity again = openFromMeTab(R.id.likevideos_layout);
        waitFor(() -> shows(again.getWindow().getDecorView(), "Cat meets cucumber"));
        assertTrue(shows(again.getWindow().getDecorView(), "Cat meets cucumber"));
    }

    @Test
    public void anothersCommentNamingMeAndHisLikeOfMyVideoShowInMyCommentsMentionsAndLikes() throws Exception {
        signIn();
        POUser me = UserManager.getInstance().getUser();
        StartTasks.signIn("u1002");
        Activity detail = screens.open(VideoDetailActivity1.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity1.class).putExtra("scid", "v2004"));
        waitFor(() -> shows(detail.findViewById(R.id.detail_title), "Guitar in the park"));
        detail.findViewById(R.id.detail_like).performClick();
        ((EditText) detail.findViewById(R.id.detail_input)).setText("@Lin Xiao which park?");
        detail.findViewById(R.id.detail_send).performClick();
        waitFor(() -> server.requests().stream().filter(r -> r.endsWith("/mark.json") || r.endsWith("/comment_create.json")).count() == 2);

        StartTasks.await();
        UserManager.getInstance().setUser(me);
        String said = "Wang Tao: @Lin Xiao which park?";
        View comments = openFromMeTab(R.id.rl_comment).getWindow().getDecorView();
        waitFor(() -> shows(comments, said));
        assertTrue(shows(comments, said) && shows(comments, "Wang Tao: What a sky"));
        View mentions = openFromMeTab(R.id.rl_at).getWindow().getDecorView();
        waitFor(() -> shows(mentions, said));
        assertTrue(shows(mentions, said) && !shows(mentions, "Wang Tao: What a sky"));
        View likes = openFromMeTab(R.id.my_page_like_rl).getWindow().getDecorView();
        waitFor(() -> shows(likes, "Wang Tao: liked Guitar in the park"));
        assertTrue(shows(likes, "Wang Tao: liked Guitar in the park"));
    }

    @Test
    public void twoPlayedVideosAreInThePlayHistory() throws Exception {
        signIn();
        DataUsageHelper.recordPlayCount("v2001", RuntimeEnvironment.getApplication());
        DataUsageHelper.recordPlayCount("v2004", RuntimeEnvironment.getApplication());
        Activity history = openFromMeTab(R.id.video_history_layout);
        ListView list = history.findViewById(R.id.listview);
        waitFor(() -> shows(list, "Guitar in the park") && shows(list, "Sunset over the river"));
        assertTrue(shows(list, "Guitar in the park") && shows(list, "Sunset over the river"));
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void theQrCardOfAUserWithAnAvatarShowsHisCardAndVideoCount() throws Exception {
        signIn();
        UserManager.getInstance().getUser().icon = "http://127.0.0.1/u1001.jpg";
        Activity card = openFromMeTab(R.id.share_card_layout);
        assertEquals(card.getString(R.string.qrcode_share_usercard), ((TextView) card.findViewById(R.id.titleText)).getText().toString());
        assertTrue(card.findViewById(R.id.userinfo_layout).isShown());
        String videos = ((TextView) tabs.get().findViewById(R.id.my_video_tv)).getText().toString();
        assertEquals(card.getString(R.string.qrcode_userinfo_text1, videos), ((TextView) card.findViewById(R.id.userinfo_count)).getText().toString());
    }

    @Test
    public void myRewardsListTheRewardsIJoined() throws Exception {
        signIn();
        Activity rewards = openFromMeTab(R.id.reward_layout);
        assertTrue(rewards instanceof RewardListForMeAvtivity);
        // the second tab: the rewards I joined
        ((ViewGroup) ((ViewGroup) rewards.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> shows(rewards.getWindow().getDecorView(), "Best sunset in one shot"));
        assertTrue(shows(rewards.getWindow().getDecorView(), "Best sunset in one shot"));
    }

    @Test
    public void aGuestTappingMeSeesTheMyPageSignedOut() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());

        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("no sign-in entry on the guest's my page", tabs.get().findViewById(R.id.no_login_views).isShown());
        assertFalse(tabs.get().findViewById(R.id.my_header).isShown());
    }

    @Test
    public void theMyTabResumesAfterTheAppsMessageCheck() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        tabs = Robolectric.buildActivity(FragmentTabsActivity.class).setup();
        Intent check = null;
        for (Intent next; check == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (MessageService.class.getName().equals(next.getComponent().getClassName())) check = next;
        }
        Robolectric.buildService(MessageService.class, check).create().startCommand(0, 1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        for (int i = 0; i < 200 && !prefs.contains("tranferSwitch"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the message check saved no switches", prefs.contains("tranferSwitch"));

        tabs.get().findViewById(R.id.bottom_my_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.pause().resume();
        assertTrue(tabs.get().findViewById(R.id.no_login_views).isShown());
    }

    private boolean showsNick() {
        TextView nick = (TextView) tabs.get().findViewById(R.id.my_header_nick);
        return nick != null && nick.isShown() && "Lin Xiao".contentEquals(nick.getText());
    }
}
