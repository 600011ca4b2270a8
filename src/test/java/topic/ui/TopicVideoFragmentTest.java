package topic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.yixia.videoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.paster.FeedItem;
import app.channel.ChannelStateAdapter;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaInfoBean;
import feed.card.FeedCardVideoHolder;
import java.util.ArrayList;
import stubserver.ApiServer;
import tv.garvoza.play.LiveServer;
import tv.garvoza.play.Screens;

/** A topic's video page, made by its pager adapter, shows the topic's videos from the server. */
@RunWith(RobolectricTestRunner.class)
public class TopicVideoFragmentTest {
    private final Screens screens = new Screens();
    private ApiServer server;

    /** Stands for the topic page that holds the two lists in a pager. */
    public static class PagerHost extends Fragment {
        ChannelStateAdapter adapter;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle state) {
            ViewPager2 pager = new ViewPager2(inflater.getContext());
            pager.setId(View.generateViewId());
            pager.setAdapter(adapter = new ChannelStateAdapter(this, 0, "t1", null));
            return pager;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = LiveServer.start();
    }

    @After
    public void tearDown() {
        screens.close();
        LiveServer.stop(server);
    }

    /** The first page of the topic, made and loaded as the pager makes it. */
    private TopicVideoFragment firstPage() throws Exception {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        PagerHost host = new PagerHost();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();
        View pager = host.getView();
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        TopicVideoFragment page = host.adapter.fragments[0];
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.adapter != null && page.adapter.getDataCount() == 2;
        });
        return page;
    }

    @Test
    public void showsTopicVideos() throws Exception {
        TopicVideoFragment page = firstPage();
        RecyclerView list = page.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("湖边的早晨", title.getText().toString());
        TextView count = list.getChildAt(1).findViewById(R.id.btn_play_count);
        assertEquals("1.2万次观看", count.getText().toString());
    }

    /** A refresh asks the first page again and puts it in place of the list, not after it. */
    @Test
    public void refreshReplacesList() throws Exception {
        TopicVideoFragment page = firstPage();
        server.newLayer().addTopicMedia("t1", "m3", "夜市", "小鹿");
        page.loadData(true);
        LiveServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return page.adapter.getDataCount() != 2;
        });
        assertEquals(3, page.adapter.getDataCount());
    }

    /** A video that is no clip (media type 2) hides its duration; missing counts read as 0 plays. */
    @Test
    public void cardOfNonClipHidesDuration() {
        AppCompatActivity activity = screens.open(AppCompatActivity.class);
        FeedCardVideoHolder card = new FeedCardVideoHolder.Builder(new android.widget.FrameLayout(activity)).build();
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaInfo = new MediaInfoBean();
        media.mediaInfo.mediaType = 2;
        media.mediaInfo.title = "图集";
        FeedItem item = new FeedItem();
        item.content = media;
        card.bind(item, 0, new ArrayList<>());
        assertEquals(View.INVISIBLE, card.durationText.getVisibility());
        assertEquals("0次观看", card.playCountText.getText().toString());
        assertEquals("图集", card.titleText.getText().toString());
    }
}
