package tv.garvoza.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import tv.garvoza.play.view.danmaku.DanmakuLiveView;

/** The room's flying messages: each a view, started after the one before. */
@RunWith(RobolectricTestRunner.class)
public class DanmakuLiveViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private RelativeLayout message(String text) {
        RelativeLayout item = new RelativeLayout(context);
        TextView line = new TextView(context);
        line.setId(R.id.message);
        line.setText(text);
        item.addView(line);
        return item;
    }

    @Test
    public void aMessageViewFliesAfterTheOneBefore() {
        DanmakuLiveView view = new DanmakuLiveView(context);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        RelativeLayout first = message("星星: 来了");
        view.addDanmaku(first);
        view.addDanmaku(message("阿木: 晚上好"));

        List<BaseDanmaku> shown = view.getDanmakus();
        assertEquals(2, shown.size());
        assertSame(first, shown.get(0).obj);
        assertEquals(11500, shown.get(0).getTime());
        assertEquals(13600, shown.get(1).getTime());
    }

    @Test
    public void messagesBeyondFiftyWaitingAreDropped() {
        DanmakuLiveView view = new DanmakuLiveView(context);
        for (int i = 0; i < 60; i++) {
            view.addDanmaku(message("m" + i));
        }
        assertEquals(51, view.getDanmakus().size());
    }
}
