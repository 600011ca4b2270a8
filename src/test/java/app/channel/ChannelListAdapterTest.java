package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaInfoBean;
import com.yixia.module.common.bean.MediaRelationBean;
import com.yixia.module.common.bean.MediaStatsBean;
import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import ad.paster.FeedItem;
import app.store.SettingsHub;
import feed.card.FeedCardSmallHolder;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** A channel's list shows its videos as small cards; a card's praise likes the video on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListAdapterTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
        MemberBean member = new MemberBean();
        member.user = new UserBean();
        member.user.userId = "1001";
        member.tokenInfo = new MemberTokenBean();
        member.tokenInfo.token = "t-1001";
        SettingsHub.getMemberStore().saveMember(member);
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void smallCardPraiseLikesTheVideo() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaId = "m1";
        media.user = new UserBean();
        media.user.userId = "u-m1";
        media.user.nickName = "小鹿";
        media.mediaInfo = new MediaInfoBean();
        media.mediaInfo.title = "湖边的早晨";
        media.relation = new MediaRelationBean();
        media.stats = new MediaStatsBean();
        media.stats.likeCount = 4;
        FeedItem item = new FeedItem();
        item.content = media;

        ChannelListAdapter adapter = new ChannelListAdapter("c1");
        adapter.addAll(Collections.singletonList(item));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        FeedCardSmallHolder card = (FeedCardSmallHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("小鹿", card.nameText.getText().toString());
        assertEquals("湖边的早晨", card.titleText.getText().toString());
        assertEquals("4", card.praiseButton.getText().toString());

        card.praiseButton.performClick();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return card.praiseButton.isSelected();
        });
        assertTrue(server.newLayer().mediaDigs.contains("1004:m1"));
        assertEquals("5", card.praiseButton.getText().toString());
    }
}
