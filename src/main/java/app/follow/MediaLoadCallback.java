/*
 * Handles one page of a user's media for UserMediaFragment. The base page callback processes the
 * response first. Then every returned FeedItem is tagged with LogData built from the fragment's
 * report source, page tag, pageIndex and current page number.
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

public class MediaLoadCallback
        extends PagedListFragment<VideoPlayAdapter, LinearLayoutManager>
        .PageResultCallback {

    public final UserMediaFragment fragment;

    public MediaLoadCallback(
            UserMediaFragment fragment,
            boolean isRefresh,
            Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> onLoadCallback
    ) {
        // PageResultCallback is an inner class of PagedListFragment, so the qualified super call
        // makes the fragment its enclosing instance.
        fragment.super(isRefresh, onLoadCallback);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PageResult<FeedItem> response) {
        // With auto-play on (the fragment's flag, read as isRefreshing), a refresh's first page
        // sets position 0 to play before super.onSuccess adds the new items.
        if (UserMediaFragment.isRefreshing(fragment) && refresh) {
            UserMediaFragment.readMediaAdapter(fragment).play(0, true);
        }
        super.onSuccess(response);
        // Null or empty lists skip tagging. readPage returns the page field that loadData already
        // advanced to the page this request asked for.
        if (response != null
                && response.getList() != null
                && response.getList().size() > 0) {
            for (FeedItem feedItem : response.getList()) {
                feedItem.setLogData(new LogData(
                        fragment.getReportSource(),
                        UserMediaFragment.readPageName(fragment),
                        UserMediaFragment.readSourceId(fragment),
                        UserMediaFragment.readPage(fragment)
                ));
            }
        }
    }
}
