package feed.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaRelationBean;
import com.yixia.module.common.bean.MediaStatsBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ad.paster.FeedItem;
import app.store.SettingsHub;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** A style-3 card's praise click favourites its video on the server and shows the new count. */
@RunWith(RobolectricTestRunner.class)
public class FeedCardStyle3HolderTest {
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
    public void praiseClickFavouritesTheVideo() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        FeedCardStyle3Holder card = new FeedCardStyle3Holder.Builder(new FrameLayout(activity)).build();
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaId = "m1";
        media.user = new UserBean();
        media.user.userId = "u-m1";
        media.relation = new MediaRelationBean();
        media.stats = new MediaStatsBean();
        media.stats.favoriteCount = 4;
        FeedItem item = new FeedItem();
        item.content = media;
        card.bind(item, 0, new ArrayList<>());
        assertEquals("4", card.praiseText.getText().toString());

        card.praiseText.performClick();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return card.praiseText.isSelected();
        });
        assertTrue(server.newLayer().mediaDigs.contains("1005:m1"));
        assertEquals("5", card.praiseText.getText().toString());
    }
}
