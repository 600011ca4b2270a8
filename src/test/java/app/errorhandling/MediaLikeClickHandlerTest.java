package app.errorhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaRelationBean;
import com.yixia.module.common.bean.MemberBean;
import com.yixia.module.common.bean.MemberTokenBean;
import com.yixia.module.common.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.store.SettingsHub;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import kotlin.Unit;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

/** A click on the watch-later button marks the video on the server and in its relation. */
@RunWith(RobolectricTestRunner.class)
public class MediaLikeClickHandlerTest {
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
        LiveServer.stop(server);
    }

    @Test
    public void clickMarksWatchLater() throws Exception {
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaId = "m1";
        media.relation = new MediaRelationBean();
        List<Boolean> states = new ArrayList<>();
        MediaLikeClickHandler handler = new MediaLikeClickHandler(new CompositeDisposable(), media, null, marked -> {
            states.add(marked);
            return Unit.INSTANCE;
        });
        assertEquals(List.of(false), states);

        handler.onViewClick(new View(RuntimeEnvironment.getApplication()));
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return states.size() == 2;
        });
        assertEquals(List.of(false, true), states);
        assertTrue(media.relation.laterRead);
        assertTrue(server.newLayer().mediaDigs.contains("1007:m1"));
    }
}
