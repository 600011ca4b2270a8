package app.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.model.TypedContent;
import feed.card.FeedCardSmallHolder;
import stubserver.ApiServer;
import topic.ui.CategoryVideoFragment;
import topic.ui.TopicDetailFragment;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** The channel pager makes a category page (type 1), which lists its videos from the server, and a topic page (type 2). */
@RunWith(RobolectricTestRunner.class)
public class ChannelPagerAdapterTest {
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

    private static TypedContent channel(int type, String id) {
        TypedContent channel = new TypedContent();
        channel.type = type;
        channel.content = new TypedContent.ChannelInfo();
        channel.content.channelId = id;
        return channel;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void categoryPageListsItsVideos() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        ChannelPagerAdapter adapter = new ChannelPagerAdapter(activity.getSupportFragmentManager(),
                Arrays.asList(channel(1, "c1"), channel(2, "t1")));
        pager.setAdapter(adapter);
        layout(pager);
        shadowOf(Looper.getMainLooper()).idle();

        CategoryVideoFragment page = (CategoryVideoFragment) adapter.instantiateItem(pager, 0);
        assertEquals(TopicDetailFragment.class, adapter.getItem(1).getClass());
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.adapter != null && page.adapter.getDataCount() == 2;
        });
        RecyclerView list = page.recyclerView;
        layout(list);
        FeedCardSmallHolder card = (FeedCardSmallHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("街角的猫", card.titleText.getText().toString());
    }
}
