package com.yixia.videoeditor.ui.find;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.share.ui.ShareSinaDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;
import tv.garvoza.play.StartTasks;

@RunWith(RobolectricTestRunner.class)
public class TopicCollectionActivityTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    /** A topic collection shared to Weibo by a user bound to it is titled with the server's number of videos in the topic. */
    @Test
    public void theWeiboShareCarriesTheTopicsVideoCount() throws Exception {
        ApiServer server = LiveServer.start();
        try {
            StartTasks.signIn("u1001").isWeibo = true;
            Intent intent = new Intent().putExtra("stpId", "1").putExtra("stpName", "Hot")
                    .setClassName("com.yixia.videoeditor", TopicCollectionActivity.class.getName());
            TopicCollectionActivity page = screens.open(TopicCollectionActivity.class, intent);
            long total = server.store().videos.stream().filter(v -> v.cid.equals("1")).count();
            ListView list = page.findViewById(R.id.listview);
            LiveServer.waitFor(() -> list.getAdapter() != null
                    && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == total);
            // the share button answers once the topic's information has come in
            Dialog[] menu = new Dialog[1];
            LiveServer.waitFor(() -> {
                page.findViewById(R.id.titleRight).performClick();
                return (menu[0] = ShadowDialog.getLatestDialog()) != null && menu[0].isShowing();
            });
            menu[0].findViewById(R.id.sina_weibo).performClick();
            String title = LiveServer.waitForStart(ShareSinaDialog.class).getStringExtra("title");
            assertTrue(title, title.contains("Hot" + page.getString(R.string.sns_share_title_videocont_weibo, total)));
        } finally {
            UserManager.getInstance().setUser(null);
            LiveServer.stop(server);
        }
    }
}
