package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaInfoBean;
import com.yixia.module.common.bean.MediaRelationBean;
import com.yixia.module.common.bean.MediaVideoBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.VideoSourceBean;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.page.full.FullScreenActivity;
import com.yixia.module.video.core.page.full.FullScreenVideoFragment;
import com.yixia.module.video.core.widgets.landscape.SharePopWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import app.download.MediaCache;
import tv.garvoza.play.Screens;

/** The home module's providers, found through its route tables by the full-screen video page. */
@RunWith(RobolectricTestRunner.class)
public class HomeProvidersTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private FullScreenActivity activity;

    private static ContentMediaVideoBean media(String id, String title) {
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaId = id;
        media.mediaInfo = new MediaInfoBean();
        media.mediaInfo.title = title;
        media.videoInfo = new MediaVideoBean();
        VideoSourceBean source = new VideoSourceBean();
        source.url = "http://127.0.0.1:9/" + id + ".mp4";
        source.name = "高清";
        media.videoInfo.sources = Arrays.asList(source);
        media.user = new UserBean();
        media.user.userId = "u-" + id;
        media.relation = new MediaRelationBean();
        return media;
    }

    @Before
    public void openTheFullScreenPage() {
        MediaCache.getInstance().put("home", new ArrayList<>(Arrays.asList(media("m1", "海边的日落"), media("m2", "山间"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenActivity.class)
                .putExtra("page_key", "home").putExtra("position", 0);
        activity = screens.open(FullScreenActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FullScreenVideoFragment page(int position) {
        return (FullScreenVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    @Test
    public void theEndOfAVideoOffersTheNextOne() {
        FullScreenVideoFragment page = page(0);
        // The player's ended state (MediaPlayer hands STATE_ENDED to this listener call).
        page.playerListener.onRenderedFirstFrame();
        View end = page.getView().findViewById(R.id.layout_play_end);
        assertEquals(View.VISIBLE, end.findViewById(R.id.btn_next).getVisibility());

        end.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getView().findViewById(R.id.layout_play_end));
        assertEquals(1, activity.viewPager.getCurrentItem());
        page.player.release();
    }

    @Test
    public void aPlayerErrorCoversThePageWithTheNotice() {
        FullScreenVideoFragment page = page(0);
        page.playerListener.onPlayerError(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, new IOException("404")));
        ViewGroup root = (ViewGroup) page.getView();
        PlayWidgetProvider.ErrorWidget error = (PlayWidgetProvider.ErrorWidget) root.getChildAt(root.getChildCount() - 1);
        assertEquals(ExoPlaybackException.TYPE_SOURCE, error.errorType);
        assertEquals("播放失败", ((TextView) error.getChildAt(0)).getText().toString());
        page.player.release();
    }

    @Test
    public void theSharePopCopiesTheVideosShareLink() {
        FullScreenVideoFragment page = page(0);
        page.controlWidget.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharePopWidget pop = null;
        for (int i = 0; i < page.controlWidget.getChildCount(); i++) {
            if (page.controlWidget.getChildAt(i) instanceof SharePopWidget) pop = (SharePopWidget) page.controlWidget.getChildAt(i);
        }
        pop.findViewById(R.id.btn_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://n.share.example/v2/media/m1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        page.player.release();
    }
}
