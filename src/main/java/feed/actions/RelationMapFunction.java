/*
 * Adapts RelationFeedHelper.createRelationItems to an RxJava Function, so the relation stream can
 * map the whole feed list into position-tagged relations.
 */
package feed.actions;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import ad.paster.FeedItem;

public final class RelationMapFunction implements Function<List<FeedItem>, List<RelationFeedHelper.RelationItem>> {
    public RelationMapFunction() {}

    @Override
    public final List<RelationFeedHelper.RelationItem> apply(List<FeedItem> t) throws Throwable {
        return RelationFeedHelper.createRelationItems(t);
    }

    public RelationMapFunction(int i) {}
}
