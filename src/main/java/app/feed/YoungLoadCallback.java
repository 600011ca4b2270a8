package app.feed;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.LogData;

import videoadapter.VideoPlayAdapter;

import feed.PagedListFragment;

import model.PageResult;

import java.util.Collection;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import ad.paster.FeedItem;

/**
 * Page result handler for YoungFeedFragment. After the base callback processes a page, each
 * returned FeedItem receives LogData from the fragment's report source, page tag, pageIndex and
 * page counter at the time the response arrives.
 */
public class YoungLoadCallback extends PagedListFragment<VideoPlayAdapter, LinearLayoutManager>.PageResultCallback {

   private  final YoungFeedFragment fragment;


    public YoungLoadCallback(YoungFeedFragment  fragment,boolean refresh, Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> onLoadCallback) {
        // Qualified superclass constructor call: the fragment is the enclosing PagedListFragment
        // instance that the inner base class needs.
        fragment.super(refresh, onLoadCallback);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PageResult<FeedItem> pageResult) {
        super.onSuccess(pageResult);
        // Tagging is skipped when the result or its list is null or empty.
        if (pageResult != null && pageResult.getList() != null && pageResult.getList().size() > 0) {
            for (FeedItem feedItem : pageResult.getList()) {
                feedItem.setLogData(new LogData(fragment.getReportSource(), fragment.getPageTag(), fragment.pageIndex, fragment.page));
            }
        }
    }

}
