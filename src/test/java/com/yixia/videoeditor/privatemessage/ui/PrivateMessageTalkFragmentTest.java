package com.yixia.videoeditor.privatemessage.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.po.POMessageSessionBean;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.privatemessage.api.PrivateMessageApi;
import com.yixia.videoeditor.ui.FragmentTabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

/** Private chat against the stand-in server, signed in as u1001 talking to u1003. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageTalkFragmentTest {
    private final Screens screens = new Screens();

    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start();
        System.setProperty("api.server", server.url());
        signIn("tk-u1001", "u1001");
    }

    @After
    public void stop() {
        screens.close();
        UserManager.getInstance().setUser(null);
        System.clearProperty("api.server");
        server.stop();
    }

    @Test
    public void aSentMessageIsListedAfterTheEarlierOnes() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PrivateMessageTalkFragment fragment = new PrivateMessageTalkFragment();
        Bundle args = new Bundle();
        args.putString("suid", "u1003");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.talk_list);
        waitFor(() -> list.getAdapter().getCount() == 3);

        ((EditText) fragment.getView().findViewById(R.id.talk_input)).setText("See you there");
        fragment.getView().findViewById(R.id.talk_send).performClick();
        waitFor(() -> list.getAdapter().getCount() == 4);

        assertEquals("See you there", list.getAdapter().getItem(3));
    }

    @Test
    public void theReceiverSeesTheMessageUnreadInItsSessionList() {
        assertEquals(200, PrivateMessageApi.sendMessage("u1003", "Are you coming?"));
        signIn("tk-u1003", "u1003");

        POMessageSessionBean.ResultBean.ListBeanX session = PrivateMessageApi.getSessionList(1, 1, null).getResult().getList().get(0);

        assertEquals("u1001", session.getSession().getContact_user().getSuid());
        assertEquals(1, session.getUnread().getTotal());
        assertEquals("Are you coming?", session.getUnread().getList().get(0).getContent());
    }

    /** Tabs -> my tab -> private messages: a tap on the first conversation (below the list's two headers) opens it. */
    @Test
    public void tappingTheFirstConversationOpensIt() throws Exception {
        PrivateMessageActivity page = openConversations();
        ListView list = page.findViewById(android.R.id.list);

        assertEquals(2, list.getHeaderViewsCount());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent talk = shadowOf(page).getNextStartedActivity();
        assertEquals(PrivateMessageTalkActivity.class.getName(), talk.getComponent().getClassName());
        assertEquals("u1003", talk.getStringExtra("suid"));
    }

    @Test
    public void aConversationWhoseDeleteTheServerRefusesStaysListed() throws Exception {
        PrivateMessageActivity page = openConversations();
        ListView list = page.findViewById(android.R.id.list);
        int rows = list.getAdapter().getCount();
        server.failWith(500);
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right).performClick();
        waitFor(() -> page.getString(R.string.remove_video_fails).equals(ShadowToast.getTextOfLatestToast()));
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(rows, list.getAdapter().getCount());
        assertEquals("u1003", ((POMessageSessionBean.ResultBean.ListBeanX) list.getAdapter().getItem(list.getHeaderViewsCount()))
                .getSession().getContact_user().getSuid());
    }

    private PrivateMessageActivity openConversations() throws InterruptedException {
        FragmentTabsActivity tabs = screens.open(FragmentTabsActivity.class);
        tabs.findViewById(R.id.bottom_my_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.chat_layout).performClick();
        Intent open = shadowOf(tabs).getNextStartedActivity();
        PrivateMessageActivity page = screens.open(PrivateMessageActivity.class, open);
        ListView list = page.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return page;
    }

    private static void signIn(String token, String suid) {
        POUser user = new POUser();
        user.token = token;
        user.suid = suid;
        StartTasks.await();
        UserManager.getInstance().setUser(user);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
