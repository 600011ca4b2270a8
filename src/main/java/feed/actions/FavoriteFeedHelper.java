/*
 * Finds the feed rows whose media matches a favorite-state change and applies the new favorite
 * flag and favorite count to them. subscribeFavorite checks its inputs, takes the observable from
 * buildFavoriteObservable and consumes it on the Android main thread. The observable emits the
 * adapter's list once and maps it inline into media entries tagged with their row index.
 * ItemsFlattenFunction then emits those entries one at a time, and FavoriteIdFilter keeps only the
 * entries whose media id matches the event's id. Each match is changed in place, and then its row
 * is redrawn with the "favorites" payload.
 */
package feed.actions;

import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.core.BaseUserAdapter;
import com.yixia.module.common.interfaces.FeedMediaVideoSearvice;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.functions.Function;
import ad.paster.FeedItem;
import event.FavoriteState;
import com.alibaba.android.arouter.launcher.ARouter;
import feed.card.FeedItemHolder;

public class FavoriteFeedHelper {
    public FavoriteFeedHelper() {}

    /**
     * Base for the subscriber built in subscribeFavorite; it keeps the adapter to redraw and the
     * favorite event whose flag and count are applied.
     */
    public static abstract class FavoriteConsumer implements Consumer<FavoriteItem> {
        public final BaseUserAdapter<FeedItem, FeedItemHolder> adapter;
        public final FavoriteState request;

        public FavoriteConsumer(BaseUserAdapter<FeedItem, FeedItemHolder> adapter, FavoriteState request) {
            this.adapter = adapter;
            this.request = request;
        }
    }

    /**
     * A media bean paired with its index in the source list, which later serves as the adapter
     * position.
     */
    public static class FavoriteItem {
        public final int position;
        public final ContentMediaBean media;

        public FavoriteItem(int position, ContentMediaBean media) {
            this.position = position;
            this.media = media;
        }

        public ContentMediaBean getMedia() {
            return media;
        }

        public int getPosition() {
            return position;
        }
    }

    public io.reactivex.rxjava3.disposables.Disposable subscribeFavorite(final BaseUserAdapter<FeedItem, FeedItemHolder> adapter, final FavoriteState request) {
        // Returns null without subscribing when the adapter is empty or the event has no media id.
        if (adapter.getDataCount() == 0 || request.getMediaId() == null) {
            return null;
        }
        // These guards are the same as the ones in buildFavoriteObservable, so the observable here
        // is never null.
        return buildFavoriteObservable(adapter.getItems(), request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new FavoriteConsumer(adapter, request) {
                @Override
                public void accept(FavoriteItem item) throws Throwable {
                    // The relation flag and the stats count are both set before the redraw, so the
                    // row binds a consistent state.
                    item.getMedia().getRelation().setFavorite(request.isChecked());
                    item.getMedia().getStats().setFavoriteCount(request.getCount());
                    adapter.notifyItemChanged(item.getPosition(), "favorites");
                }
            });
    }

    public Observable<FavoriteItem> buildFavoriteObservable(List<FeedItem> items, final FavoriteState request) {
        if (items.size() == 0 || request.getMediaId() == null) {
            return null;
        }
        return Observable.just(items)
            .map(new Function<List<FeedItem>, List<FavoriteItem>>() {
                @Override
                public List<FavoriteItem> apply(List<FeedItem> t) throws Throwable {
                    int size = t.size();
                    List<FavoriteItem> entries = new ArrayList<>();
                    // Looked up once for each emitted list; it is null when the router returns no
                    // implementation.
                    FeedMediaVideoSearvice mediaService = ARouter.getInstance().navigation(FeedMediaVideoSearvice.class);
                    for (int position = 0; position < size; position++) {
                        Object content = t.get(position).getContent();
                        if (content == null) {
                            continue;
                        }
                        if (content instanceof ContentMediaBean) {
                            if ((ContentMediaBean) t.get(position).getContent() != null) {
                                entries.add(new FavoriteItem(position, (ContentMediaBean) t.get(position).getContent()));
                            }
                        } else if (mediaService != null) {
                            // The service's result is stored as it is, which is why
                            // FavoriteIdFilter checks for a null media bean.
                            entries.add(new FavoriteItem(position, mediaService.convertToMediaBean(t.get(position))));
                        }
                    }
                    return entries;
                }
            })
            .flatMap(new ItemsFlattenFunction<FavoriteItem>(0))
            .filter(new FavoriteIdFilter(request.getMediaId()));
    }

    public FavoriteFeedHelper(int i) {}

    public static class FavoriteIdFilter implements Predicate<FavoriteItem> {
        public final String favoriteId;

        public FavoriteIdFilter(String favoriteId) {
            this.favoriteId = favoriteId;
        }

        @Override
        public boolean test(FavoriteItem t) throws Throwable {
            // This filter checks for a null media bean before reading its id, so an entry whose
            // conversion gave null is dropped rather than compared.
            return t.getMedia() != null && favoriteId.equals(t.getMedia().getMediaId());
        }
    }
}
