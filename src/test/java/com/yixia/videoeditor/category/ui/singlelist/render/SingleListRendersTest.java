package com.yixia.videoeditor.category.ui.singlelist.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderAdapter;
import com.yixia.videoeditor.category.ui.singlelist.RenderCallback;
import com.yixia.videoeditor.category.ui.singlelist.holder.ItemViewHolder;
import com.yixia.videoeditor.category.ui.singlelist.manager.CacheListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManagerImpl;
import com.yixia.videoeditor.category.ui.singlelist.manager.UserClickProvider;
import com.yixia.videoeditor.cachevideo.ui.listener.CacheVideoClickListener;
import com.yixia.videoeditor.po.POAttentUser;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.videoplay.ChannelPlayClickListener;
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;
import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import tv.garvoza.play.Screens;

/**
 * The category single-list renders, each drawing its rows in a {@link ListRenderAdapter} whose
 * host takes the rows' taps (no list of the app registers them).
 */
@RunWith(RobolectricTestRunner.class)
public class SingleListRendersTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    private Activity activity;
    private final List<Integer> tapped = new ArrayList<Integer>();
    private final View.OnClickListener tapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tapped.add((Integer) v.getTag());
        }
    };

    @Before
    public void setUp() {
        activity = screens.open(Activity.class);
    }

    private static POChannel video(String title, String nick) {
        POChannel channel = new POChannel();
        channel.scid = "scid-" + title;
        channel.title = title;
        channel.nick = nick;
        channel.play_count = 42;
        return channel;
    }

    private static POFeed feed(POChannel channel) {
        POFeed feed = new POFeed();
        feed.channel = channel;
        feed.title = channel.title;
        return feed;
    }

    private View row(ListRenderAdapter adapter, int position) {
        return adapter.getView(position, null, new FrameLayout(activity));
    }

    private class Host implements ChannelListHelper {
        private final List<?> items;

        Host(List<?> items) {
            this.items = items;
        }

        @Override
        public POChannel getChannel(int position) {
            return ((POFeed) items.get(position)).channel;
        }

        @Override
        public View.OnClickListener getItemClickListener() {
            return tapListener;
        }

        @Override
        public ListDataProvider getDataProvider() {
            return new ListDataProvider() {
                @Override
                public void onPlayerStart(VideoPlayerItem player, int position) {
                }

                @Override
                public void onPlayerRelease(VideoPlayerItem player, int position) {
                }
            };
        }

        @Override
        public ChannelPlayClickListener.OnPositionChangedListener getPositionListener() {
            return null;
        }
    }

    @Test
    public void simpleVideoRowShowsTheTitleAndSendsItsTapToTheHost() {
        List<POFeed> items = Arrays.asList(feed(video("first", "ann")), feed(video("second", "bob")));
        ListRenderAdapter adapter = new ListRenderAdapter(activity, items);
        adapter.registerRender(POFeed.class, SimpleVideoRender.class);
        adapter.setItemListHost(new Host(items));

        View row = row(adapter, 1);
        assertEquals("second", ((TextView) row.findViewById(R.id.video_title)).getText().toString());
        row.findViewById(R.id.list_ripple_holder).performClick();

        assertEquals(Arrays.asList(1), tapped);
    }

    @Test
    public void channelVideoRowShowsItsAuthorAndPlayCount() {
        List<POFeed> items = Arrays.asList(feed(video("clip", "ann")));
        ListRenderAdapter adapter = new ListRenderAdapter(activity, items);
        adapter.registerRender(POFeed.class, SingleDarkRender.class);
        adapter.setItemListHost(new Host(items));

        View row = row(adapter, 0);
        assertEquals("ann", ((TextView) row.findViewById(R.id.author_nick)).getText().toString());
        assertEquals("42", ((TextView) row.findViewById(R.id.author_play_count)).getText().toString());
        row.findViewById(R.id.author_layout).performClick();

        assertEquals(Arrays.asList(0), tapped);
    }

    @Test
    public void imageAdRowShowsItsTitleAndPoster() {
        POFeed ad = new POFeed();
        ad.type = POFeed.FEED_TYPE_OWNER_AD;
        ad.title = "a picture ad";
        ad.user = new com.yixia.videoeditor.po.POUser();
        ad.user.nickname = "shop";
        List<POFeed> items = Arrays.asList(ad);
        ListRenderAdapter adapter = new ListRenderAdapter(activity, items);
        adapter.registerRender(POFeed.class, SingleChannelImageRenderA.class);
        adapter.setItemListHost(new Host(items));

        View row = row(adapter, 0);
        assertEquals("a picture ad", ((TextView) row.findViewById(R.id.image_title)).getText().toString());
        assertEquals("shop", ((TextView) row.findViewById(R.id.image_nick)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_label).getVisibility());
    }

    @Test
    public void headlineRowTakesTheVideoTitleOverTheFeedTitle() {
        POFeed headline = feed(video("the video's", "ann"));
        headline.title = "the feed's";
        List<POFeed> items = Arrays.asList(headline);
        ListRenderAdapter adapter = new ListRenderAdapter(activity, items);
        adapter.registerRender(POFeed.class, NewsTopListRender.class);
        adapter.setItemListHost(new Host(items));

        View row = row(adapter, 0);
        assertEquals("the video's", ((TextView) row.findViewById(R.id.news_top_title)).getText().toString());
        row.findViewById(R.id.news_top_click).performClick();
        assertEquals(Arrays.asList(0), tapped);
    }

    @Test
    public void rankedRowIsFilledByItsHost() {
        final List<Integer> filled = new ArrayList<Integer>();
        final List<POFeed> items = Arrays.asList(feed(video("top", "ann")));
        ListRenderAdapter adapter = new ListRenderAdapter(activity, items);
        adapter.setItemListHost(new ListManagerImpl() {
            @Override
            public View.OnClickListener getOnClickListener() {
                return tapListener;
            }

            @Override
            public void bindItem(int position, ItemViewHolder holder) {
                assertNotNull(holder.itemView);
                filled.add(position);
            }
        });
        // The ranked list builds its rows itself (with its RenderCallback, which it has none of here).
        SingleRebangRender render = new SingleRebangRender(activity, 0, 0, adapter, (RenderCallback) null);
        View row = render.getConvertView();
        render.fitEvents(0);
        render.fitDatas(0);
        row.findViewById(R.id.list_ripple_holder).performClick();

        assertEquals(Arrays.asList(0), filled);
        assertEquals(Arrays.asList(0), tapped);
    }

    @Test
    public void cachedVideoRowShowsWhereItsDownloadStands() {
        POChannel downloading = video("cached", "ann");
        downloading.cachevideotype = 1;
        downloading.download_status = 3;
        final List<POChannel> items = Arrays.asList(downloading);
        ListRenderAdapter adapter = new ListRenderAdapter(activity, items);
        adapter.registerRender(POChannel.class, SingleListCacheRender.class);
        adapter.setItemListHost(new CacheListManager() {
            @Override
            public List<POChannel> getChannelList() {
                return items;
            }

            @Override
            public View.OnClickListener getClickListener() {
                return tapListener;
            }

            @Override
            public View.OnTouchListener getTouchListener() {
                return null;
            }

            @Override
            public CacheVideoClickListener getCacheClickListener() {
                return new CacheVideoClickListener() {
                    @Override
                    public void onClick(View v) {
                        tapped.add(position);
                    }
                };
            }
        });

        View row = row(adapter, 0);
        assertEquals(activity.getString(R.string.cachevideo_waiting),
                ((TextView) row.findViewById(R.id.cache_play_status)).getText().toString());
        row.findViewById(R.id.cache_play_click).performClick();
        assertEquals(Arrays.asList(0), tapped);
    }

    @Test
    public void suggestedUserRowSaysWhyAndListsTheirVideos() throws Exception {
        POAttentUser user = new POAttentUser(new JSONObject("{\"suid\":\"u1\",\"channel\":[{\"scid\":\"a\"},{\"scid\":\"b\"}]}"));
        user.source = "nearby";
        POFeed suggestion = new POFeed();
        suggestion.user = user;
        ListRenderAdapter adapter = new ListRenderAdapter(activity, Arrays.asList(suggestion));
        adapter.registerRender(POFeed.class, SingleAttentionUserRender.class);
        adapter.setItemListHost(new UserClickProvider() {
            @Override
            public View.OnClickListener getClickListener() {
                return tapListener;
            }
        });

        View row = row(adapter, 0);
        assertEquals(activity.getString(R.string.findpeople_nearby),
                ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals(2, ((GridView) row.findViewById(R.id.user_channels)).getAdapter().getCount());
        row.findViewById(R.id.user_more).performClick();
        assertEquals(Arrays.asList(0), tapped);
    }
}
