package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.module.common.bean.ContentMediaVideoBean;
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

import java.util.ArrayList;
import java.util.Map;

import ad.paster.FeedItem;
import app.store.SettingsHub;
import feed.card.FeedCardStyle3Holder;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** A card's favourite goes out signed: the stand-in server sees the signing headers. */
@RunWith(RobolectricTestRunner.class)
public class HttpExecutorWithHeadersTest {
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
    public void favouriteRequestCarriesTheSigningHeaders() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        FeedCardStyle3Holder card = new FeedCardStyle3Holder.Builder(new FrameLayout(activity)).build();
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaId = "m1";
        media.user = new UserBean();
        media.relation = new MediaRelationBean();
        media.stats = new MediaStatsBean();
        FeedItem item = new FeedItem();
        item.content = media;
        card.bind(item, 0, new ArrayList<>());

        card.praiseText.performClick();
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return card.praiseText.isSelected();
        });
        Map<String, String> headers = server.headers("/interaction/dig/dig");
        assertEquals("SNDKS-HTTP/videoeditor (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + ";release;)",
                headers.get("user-agent"));
        assertEquals("1.0", headers.get("rv"));
        assertEquals("YOUR_APP_KEY", headers.get("pk"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), headers.get("ov"));
        assertTrue(headers.get("sk").matches("[0-9a-f]{64}"));
        assertNotNull(headers.get("ti"));
        assertNotNull(headers.get("rt"));
        // the channel the start collected (no info.channel in the assets)
        assertEquals("no_channel", headers.get("cs"));
    }
}
