/*
 * Adapts LikeHelper.buildMediaEntries to an RxJava Function, so LikeHelper's stream can map an
 * item list to media entries.
 */
package feed.actions;

import java.util.List;

import ad.paster.FeedItem;
import io.reactivex.rxjava3.functions.Function;

/**
 * 点赞列表映射器
 */

public final class LikeListMapper implements Function<List<FeedItem>, List<LikeHelper.MediaEntry>> {

    /**
     * 转换回调
     */
    @Override
    public final List<LikeHelper.MediaEntry> apply(List<FeedItem> feedItems) throws Throwable {
        return LikeHelper.buildMediaEntries(feedItems);
    }
}
