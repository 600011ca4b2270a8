package io.rong.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.support.v7.widget.RecyclerView;

import com.yixia.bean.user.UserSearchResult;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.utils.ThreadPoolManager;
import com.yixia.videoeditor.po.POUser;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.recommend.ChatEmptyView;
import io.rong.imlib.model.Message;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.ApiServer;
import tv.garvoza.play.StartTasks;

/** The chat kit: its input bar, the empty chat's recommended users, a shared feed card liked from its heart, a system notice card. */
@RunWith(RobolectricTestRunner.class)
public class ChatKitTest {

    private ApiServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
    }

    @After
    public void tearDown() {
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void theInputBarSendsTheTypedText() {
        MpChatEditViewGroup bar = new MpChatEditViewGroup(context);
        String[] sent = new String[1];
        bar.setInputListener(new MpChatEditViewGroup.InputListener() {
            public void hideOnStart() {}
            public void hideOnEnd() {}
            public void popOnStart() {}
            public void popOnEnd() {}
            public void sendImage(String path) {}
            public void gotoCamera() {}

            public void sendText(String msg) {
                sent[0] = msg;
            }
        });
        EditText edit = bar.findViewById(R.id.mEditMessage);
        edit.setText("hello");
        bar.findViewById(R.id.tv_send).performClick();
        assertEquals("hello", sent[0]);
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void aFeedCardShowsTheFeedAndItsHeartLikesIt() throws Exception {
        MpFeedCardMessage card = new MpFeedCardMessage();
        card.userName = "Wang Tao";
        card.cardId = "feed-17";
        card.cardTitle = "Evening light";
        card.cardType = "videoCard";
        MpFeedCardItemProvider provider = new MpFeedCardItemProvider();
        View view = provider.newView(context, new FrameLayout(context));
        provider.bindView(view, 0, card, new UIMessage(new Message(card)));
        assertEquals("Wang Tao", ((TextView) view.findViewById(R.id.tv_user_nick)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_feed_title).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_video_sign).getVisibility());

        view.findViewById(R.id.iv_liked).performClick();
        assertTrue(FeedLikedTempRepertory.get().isLiked("feed-17"));
        long end = System.currentTimeMillis() + 5000;
        while (server.requests().stream().noneMatch(r -> r.endsWith("mark.json")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(server.requests().stream().anyMatch(r -> r.endsWith("mark.json")));
        shadowOf(Looper.getMainLooper()).idle();

        view.findViewById(R.id.iv_liked).performClick();
        assertTrue(!FeedLikedTempRepertory.get().isLiked("feed-17"));
    }

    @Test
    public void theEmptyChatRecommendsTheUsersTheMemberFollows() throws Exception {
        // The application's start loads the saved (here: no) user on the shared pool: let it end first.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPoolManager.getExecutor();
        for (long end = System.currentTimeMillis() + 5000; (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        POUser me = new POUser();
        me.suid = "u1001";
        StartTasks.await();
        UserManager.getInstance().setUser(me);
        ChatEmptyView empty = new ChatEmptyView(context);
        List<String> nicks = new ArrayList<>();
        empty.setFetcUserFollowCall(new ChatEmptyView.FetcUserFollowCall() {
            public void onComplete(List<UserSearchResult> list) {
                for (UserSearchResult u : list) nicks.add(u.getNick());
            }

            public void onFail(Throwable throwable) {}

            public void onStart() {}
        });
        empty.loadRecommendUserList();
        long end = System.currentTimeMillis() + 10000;
        while (nicks.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("Chen Yu"), nicks);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_recommend).getVisibility());
        RecyclerView list = empty.findViewById(R.id.mRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aGuestGetsNoRecommendation() {
        ChatEmptyView empty = new ChatEmptyView(context);
        empty.findViewById(R.id.ll_recommend).setVisibility(View.VISIBLE);
        empty.loadRecommendUserList();
        assertEquals(View.GONE, empty.findViewById(R.id.ll_recommend).getVisibility());
        assertTrue(server.requests().stream().noneMatch(r -> r.endsWith("user_follow.json")));
    }

    @Test
    public void aSystemCardShowsItsNotice() {
        MpSystemMessage notice = new MpSystemMessage();
        notice.messageTitle = "Welcome";
        notice.messageDesc = "Your first week";
        MpSystemCardItemProvider provider = new MpSystemCardItemProvider();
        View view = provider.newView(context, new FrameLayout(context));
        provider.bindView(view, 0, notice, new UIMessage(new Message(notice)));
        assertEquals("Welcome", ((TextView) view.findViewById(R.id.tv_ststem_title)).getText().toString());
        assertEquals("Your first week", ((TextView) view.findViewById(R.id.tv_ststem_desc)).getText().toString());
    }

    @Test
    public void tappingASystemCardWithoutExtraOpensTheWebPage() {
        MpSystemMessage notice = new MpSystemMessage();
        notice.messageTitle = "Welcome";
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MpSystemCardItemProvider provider = new MpSystemCardItemProvider();
        View view = provider.newView(screen, new FrameLayout(screen));
        provider.bindView(view, 0, notice, new UIMessage(new Message(notice)));
        provider.onItemClick(view, 0, notice, new UIMessage(new Message(notice)));
        assertTrue(shadowOf(screen).getNextStartedActivity() != null);
    }
}
