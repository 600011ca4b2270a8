package io.rong.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import stubserver.ApiServer;

/** The chat kit: its input bar, a shared feed card liked from its heart, a system notice card. */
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
}
