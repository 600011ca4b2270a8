package feed.actions;

import java.util.List;

import mi.ResponseMapper;
import ad.paster.FeedItem;

/**
 * Mapper that turns a feed list into comment items through the shared builder.
 */
public final class CommentMapFunction implements ResponseMapper<List<FeedItem>, List<CommentFeedHelper.CommentItem>> {
    public CommentMapFunction() {}

    @Override
    public final List<CommentFeedHelper.CommentItem> apply(List<FeedItem> t) throws Throwable {
        return CommentFeedHelper.createCommentItems(t);
    }

    /**
     * The int argument is ignored; it builds the same mapper as the no-arg constructor.
     */
    public CommentMapFunction(int i) {}
}
