/*
 * Adapts FollowFeedHelper.createFollowItems to an RxJava Function, so the follow stream can map
 * the whole feed list into position-tagged users at once.
 */
package feed.actions;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import ad.paster.FeedItem;

public final class FollowMapFunction implements Function<List<FeedItem>, List<FollowFeedHelper.FollowItem>> {
    public FollowMapFunction() {}

    @Override
    public final List<FollowFeedHelper.FollowItem> apply(List<FeedItem> t) throws Throwable {
        return FollowFeedHelper.createFollowItems(t);
    }

    public FollowMapFunction(int i) {}
}
