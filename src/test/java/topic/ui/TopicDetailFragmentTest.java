package topic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.widgets.find.TopicHeaderWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sharedialog.TopicUserFragment;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** A topic page shows the topic's info from the server; its share dialog copies the topic's link. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailFragmentTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    @Test
    public void showsTopicThenSharesLink() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        TopicDetailFragment page = TopicDetailFragment.newInstance("t1", null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TopicHeaderWidget header = page.requireView().findViewById(R.id.widget_header);
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return header.getVisibility() == View.VISIBLE;
        });
        assertEquals("湖边的四季", header.titleView.getText().toString());

        header.shareView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TopicUserFragment dialog = (TopicUserFragment) activity.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.btn_wechat).getVisibility());
        dialog.requireView().findViewById(R.id.btn_link).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://n.share.example/v2/topic/s1", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
