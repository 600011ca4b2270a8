/*
 * Page callback for FollowUsersFragment's user-list request. After the base callback handles the
 * response, it tags every returned FeedItem with LogData built from the fragment's report source,
 * page tag, pageIndex and page.
 */
package app.follow;

import ad.paster.FeedItem;

import kotlin.jvm.functions.Function2;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.LogData;

import feed.PagedListFragment;

import java.util.Collection;

import kotlin.Unit;

import model.PageResult;

import videoadapter.VideoPlayAdapter;

public class UserLoadCallback
        extends PagedListFragment<VideoPlayAdapter, LinearLayoutManager>
        .PageResultCallback {

    public final FollowUsersFragment fragment;

    public UserLoadCallback(
            FollowUsersFragment fragment,
            boolean isRefresh,
            Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> onLoadCallback
    ) {
        // The qualified super call makes the fragment the enclosing instance of the inner
        // PageResultCallback.
        fragment.super(isRefresh, onLoadCallback);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PageResult<FeedItem> response) {
        super.onSuccess(response);
        // Null or empty lists skip tagging. fragment.page is the page loadData pre-incremented for
        // this request.
        if (response != null
                && response.getList() != null
                && response.getList().size() > 0) {
            for (FeedItem feedItem : response.getList()) {
                feedItem.setLogData(new LogData(
                        fragment.getReportSource(),
                        FollowUsersFragment.readPageName(fragment),
                        FollowUsersFragment.readSourceId(fragment),
                        fragment.page
                ));
            }
        }
    }
}
