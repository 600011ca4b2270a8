package app.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.yixia.module.video.core.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;

/** A report needs a chosen reason; with no reasons configured the default one is offered and sent. */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        LiveServer.stop(server);
    }

    @Test
    public void reportNeedsReasonThenSends() throws Exception {
        ReportDialog dialog = new ReportDialog.ReportDialogBuilder(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.DialogBottom))
                .setContent("m7", ReportDialog.ReportType.TYPE_1).build();
        dialog.show();
        View ok = dialog.findViewById(R.id.btn_ok);
        ok.performClick();
        assertEquals("请先选择内容", ShadowToast.getTextOfLatestToast());

        RecyclerView list = dialog.findViewById(R.id.list_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ok.performClick();
        LiveServer.waitFor(() -> !server.newLayer().reports.isEmpty());
        assertEquals("m7:内容违规", server.newLayer().reports.get(0));
        LiveServer.waitFor(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertTrue(list.getAdapter().getItemCount() == 1);
    }
}
