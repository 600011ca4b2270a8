/*
 * Adapts CommentFeedHelper.createCommentItems to an RxJava Function, so the comment stream can map
 * the whole feed list into position-tagged media entries in one step.
 */
package feed.actions;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import ad.paster.FeedItem;

public final class CommentMapFunction implements Function<List<FeedItem>, List<CommentFeedHelper.CommentItem>> {
    public CommentMapFunction() {}

    @Override
    public final List<CommentFeedHelper.CommentItem> apply(List<FeedItem> t) throws Throwable {
        return CommentFeedHelper.createCommentItems(t);
    }

    public CommentMapFunction(int i) {}
}
