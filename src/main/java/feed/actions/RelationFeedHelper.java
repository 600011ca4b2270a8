/*
 * Clears the favorite flag on each feed row whose media relation is currently marked as favorite.
 * subscribeRelation takes the stream from buildRelationObservable and consumes it on the Android
 * main thread. That stream maps the adapter's list through RelationMapFunction into relation beans
 * tagged with their row index, flattens them, and keeps only the favorited ones. This helper takes
 * no event or id, so every row that has a favorited relation is affected.
 */
package feed.actions;

import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaRelationBean;
import com.yixia.module.common.core.BaseUserAdapter;
import com.yixia.module.common.interfaces.FeedMediaVideoSearvice;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import ad.paster.FeedItem;
import com.alibaba.android.arouter.launcher.ARouter;
import feed.card.FeedItemHolder;

public class RelationFeedHelper {
    public RelationFeedHelper() {}

    public static List<RelationItem> createRelationItemsUnchecked(List<FeedItem> data) {
        try {
            return createRelationItems(data);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Keeps a relation entry only when the media bean, taken directly or converted by the service,
     * has a relation bean. Null content fails the instanceof test and so reaches the service
     * branch, because no null check comes first here.
     */
    public static List<RelationItem> createRelationItems(List<FeedItem> data) throws Throwable {
        List<RelationItem> entries = new ArrayList<>();
        int size = data.size();
        // Looked up once per call; when it is null, content that is not a media bean gives no
        // entry.
        FeedMediaVideoSearvice mediaService = ARouter.getInstance().navigation(FeedMediaVideoSearvice.class);
        for (int position = 0; position < size; position++) {
            if (data.get(position).getContent() instanceof ContentMediaBean) {
                // The cast is to the media bean, so any media bean subtype is accepted.
                ContentMediaBean content = (ContentMediaBean) data.get(position).getContent();
                if (content != null && content.getRelation() != null) {
                    entries.add(new RelationItem(position, content.getRelation()));
                }
            } else if (mediaService != null) {
                ContentMediaBean mediaBean = mediaService.convertToMediaBean(data.get(position));
                if (mediaBean != null && mediaBean.getRelation() != null) {
                    entries.add(new RelationItem(position, mediaBean.getRelation()));
                }
            }
        }
        return entries;
    }

    /**
     * Base for the subscriber built in subscribeRelation; it needs only the adapter, because the
     * new value is always false.
     */
    public static abstract class RelationConsumer implements Consumer<RelationItem> {
        public final BaseUserAdapter<FeedItem, FeedItemHolder> adapter;

        public RelationConsumer(BaseUserAdapter<FeedItem, FeedItemHolder> adapter) {
            this.adapter = adapter;
        }
    }

    /**
     * A relation bean paired with its row index, so the consumer can change the flag and redraw
     * the right row.
     */
    public static class RelationItem {
        public final int position;
        public final MediaRelationBean relation;

        public RelationItem(int position, MediaRelationBean relation) {
            this.position = position;
            this.relation = relation;
        }

        public int getPosition() {
            return position;
        }

        public MediaRelationBean getRelation() {
            return relation;
        }
    }

    public io.reactivex.rxjava3.disposables.Disposable subscribeRelation(final BaseUserAdapter<FeedItem, FeedItemHolder> adapter) {
        // Returns null without subscribing for an empty adapter, which matches the guard in
        // buildRelationObservable.
        if (adapter.getDataCount() == 0) {
            return null;
        }
        return buildRelationObservable(adapter.getItems())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RelationConsumer(adapter) {
                @Override
                public void accept(RelationItem item) throws Throwable {
                    // The relation bean is changed in place, so the row's model shows it as not
                    // favorited when rebound.
                    item.getRelation().setFavorite(false);
                    // Uses the same "favorites" payload that FavoriteFeedHelper uses for favorite
                    // changes.
                    adapter.notifyItemChanged(item.getPosition(), "favorites");
                }
            });
    }

    /**
     * Returns null for an empty list; otherwise it returns a cold observable that emits only
     * favorited relations.
     */
    public Observable<RelationItem> buildRelationObservable(List<FeedItem> data) {
        if (data.size() == 0) {
            return null;
        }
        return Observable.just(data)
            .map(new RelationMapFunction(0))
            .flatMap(new ItemsFlattenFunction<RelationItem>(0))
            .filter(new RelationFilter(0));
    }

    public RelationFeedHelper(int i) {}

    public static class RelationFilter implements Predicate<RelationItem> {
        public RelationFilter() {}

        @Override
        public boolean test(RelationItem t) throws Throwable {
            // Rejects entries without a relation as well as those that are not favorited.
            return t.getRelation() != null && t.getRelation().isFavorite();
        }

        public RelationFilter(int i) {}
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
