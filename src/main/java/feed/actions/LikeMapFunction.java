package feed.actions;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import ad.paster.FeedItem;

/**
 * Mapper from a feed list to like items.
 */
public final class LikeMapFunction implements Function<List<FeedItem>, List<LikeFeedHelper.LikeItem>> {
    public LikeMapFunction() {}

    @Override
    public final List<LikeFeedHelper.LikeItem> apply(List<FeedItem> t) throws Throwable {
        return LikeFeedHelper.createLikeItems(t);
    }

    /**
     * The int argument is ignored.
     */
    public LikeMapFunction(int i) {}
}
