package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import stubserver.ApiServer;
import tv.garvoza.base.bean.NetTransationBean;
import tv.garvoza.play.reflex.privatechat.PrivateChatManager;
import tv.garvoza.play.reflex.privatechat.bean.ChatMessageType;
import tv.garvoza.play.service.ChatService;

/** The live chat service finds its IM server through the live server; the IM SDK stand-in connects to none. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    private ApiServer server;
    private ServiceController<ChatService> service;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        LiveServer.stop(server);
    }

    private long configRequests() {
        return server.requests().stream().filter(r -> r.endsWith("/common/api/get_live_room_config")).count();
    }

    @Test
    public void startedServiceAsksForItsImServerAndFailsAChatWhileNotConnected() throws Exception {
        service = Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
        LiveServer.waitFor(() -> configRequests() == 1);

        NetTransationBean chat = new NetTransationBean();
        chat.setTo("9101");
        chat.setAckId("7");
        chat.setContent("你好");
        PrivateChatManager.saveMessage(chat);
        EventBus.getDefault().post(chat);
        LiveServer.waitFor(() -> chat.getStatus() == ChatMessageType.FAILED);
    }

    @Test
    public void anUnansweredLookupIsMadeAgainFiveSecondsLater() throws Exception {
        server.failWith(500);
        service = Robolectric.buildService(ChatService.class).create().startCommand(0, 1);
        LiveServer.waitFor(() -> configRequests() == 1);
        // the retry is on the main looper once the failed answer is in
        LiveServer.waitFor(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, configRequests());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LiveServer.waitFor(() -> configRequests() == 2);
    }
}
