package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaRelationBean;
import com.yixia.module.common.bean.MediaStatsBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.bean.UserRelationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ad.paster.FeedItem;
import adapter.BaseChannelAdapter;
import event.FollowChangedEvent;
import event.LoginStateEvent;

@RunWith(RobolectricTestRunner.class)
public class FeedListEventsTest {

    private static FeedItem item(String mediaId) {
        ContentMediaVideoBean media = new ContentMediaVideoBean();
        media.mediaId = mediaId;
        media.relation = new MediaRelationBean();
        media.stats = new MediaStatsBean();
        media.user = new UserBean();
        media.user.relation = new UserRelationBean();
        media.user.relation.setFollowing(true);
        FeedItem item = new FeedItem();
        item.content = media;
        return item;
    }

    private static PagedListFragment<BaseChannelAdapter, LinearLayoutManager> list(FeedItem... items) {
        PagedListFragment<BaseChannelAdapter, LinearLayoutManager> f = new PagedListFragment<BaseChannelAdapter, LinearLayoutManager>() {
            @Override
            public void fetchData() {
            }

            @Override
            public int getReportSource() {
                return 0;
            }
        };
        f.adapter = new BaseChannelAdapter(0) {
            @Override
            public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                return null;
            }
        };
        f.adapter.addAll(Arrays.asList(items));
        return f;
    }

    @Test
    public void likeElsewhereUpdatesTheMatchingRowOnly() {
        FeedItem liked = item("m1"), other = item("m2");
        PagedListFragment<BaseChannelAdapter, LinearLayoutManager> f = list(liked, other);
        FollowChangedEvent event = new FollowChangedEvent();
        event.mediaId = "m1";
        event.checked = true;
        event.count = 5;
        f.onEventHappen(event);
        shadowOf(Looper.getMainLooper()).idle();
        ContentMediaVideoBean m1 = liked.getContent(), m2 = other.getContent();
        assertTrue(m1.getRelation().isLiked());
        assertEquals(5, m1.getStats().getLikeCount());
        assertFalse(m2.getRelation().isLiked());
    }

    @Test
    public void logoutClearsFollowOfEveryAuthor() {
        FeedItem a = item("m1");
        PagedListFragment<BaseChannelAdapter, LinearLayoutManager> f = list(a);
        f.onEventHappen(new LoginStateEvent(false));
        shadowOf(Looper.getMainLooper()).idle();
        ContentMediaVideoBean m = a.getContent();
        assertFalse(m.getUser().getRelation().isFollowing());
    }
}
