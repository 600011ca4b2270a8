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
 * Handles a page result for EssenceFeedFragment. The base PageResultCallback processes the page
 * first, and then each returned FeedItem gets a LogData built from the fragment's report source,
 * page tag, pageIndex and page counter as they stand when the response arrives.
 */
public class EssenceLoadCallback extends PagedListFragment<VideoPlayAdapter, LinearLayoutManager>.PageResultCallback {

  private  final  EssenceFeedFragment  fragment;

    public EssenceLoadCallback(EssenceFeedFragment  fragment,boolean refresh, Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> onLoadCallback) {
        // PageResultCallback is an inner class, so the fragment is given as the enclosing instance
        // for the superclass constructor.
        fragment.super(refresh, onLoadCallback);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PageResult<FeedItem> pageResult) {
        super.onSuccess(pageResult);
        // A null result or list, or an empty list, leaves items untagged.
        if (pageResult != null && pageResult.getList() != null && pageResult.getList().size() > 0) {
            for (FeedItem feedItem : pageResult.getList()) {
                feedItem.setLogData(new LogData(fragment.getReportSource(), fragment.getPageTag(), fragment.pageIndex, fragment.page));
            }
        }
    }

}
