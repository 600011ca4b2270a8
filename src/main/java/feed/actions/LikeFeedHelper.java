/*
 * Finds the feed rows whose media matches a like-state change and applies the new liked flag and
 * like count to them. subscribeLike checks the adapter and event, takes the stream from
 * buildLikeObservable and consumes it on the Android main thread. That stream emits the adapter's
 * list once and maps it through LikeMapFunction, which calls createLikeItems, into media entries
 * tagged with their row index. The entries are then flattened, and only those whose media id
 * equals the event's are kept. Each match is changed in place, and then its row is redrawn with
 * the "like" payload.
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
import ad.paster.FeedItem;
import event.FollowChangedEvent;
import com.alibaba.android.arouter.launcher.ARouter;
import feed.card.FeedItemHolder;

public class LikeFeedHelper {
    public LikeFeedHelper() {}

    /**
     * Same result as createLikeItems but free of a checked Throwable; any failure is rethrown
     * unchanged through sneakyThrow.
     */
    public static List<LikeItem> createLikeItemsUnchecked(List<FeedItem> data) {
        try {
            return createLikeItems(data);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds one entry for each row with content and keeps the row's index. Rows with null content
     * are skipped, media beans are used as they are, and other content is converted by the routed
     * service, or dropped when no service exists. Example: contents [other, media] without a
     * service give a single entry at position 1.
     */
    public static List<LikeItem> createLikeItems(List<FeedItem> data) throws Throwable {
        int size = data.size();
        List<LikeItem> entries = new ArrayList<>();
        // Resolved once per call rather than once per row.
        FeedMediaVideoSearvice mediaService = ARouter.getInstance().navigation(FeedMediaVideoSearvice.class);
        for (int position = 0; position < size; position++) {
            Object content = data.get(position).getContent();
            if (content == null) {
                continue;
            }
            if (content instanceof ContentMediaBean) {
                entries.add(new LikeItem(position, (ContentMediaBean) content));
            } else if (mediaService != null) {
                entries.add(new LikeItem(position, mediaService.convertToMediaBean(data.get(position))));
            }
        }
        return entries;
    }

    /**
     * Base for the subscriber built in subscribeLike; it holds the adapter and the event whose
     * checked state and count are applied.
     */
    public static abstract class LikeConsumer implements Consumer<LikeItem> {
        public final BaseUserAdapter<FeedItem, FeedItemHolder> adapter;
        public final FollowChangedEvent request;

        public LikeConsumer(BaseUserAdapter<FeedItem, FeedItemHolder> adapter, FollowChangedEvent request) {
            this.adapter = adapter;
            this.request = request;
        }
    }

    /**
     * A media bean paired with its index in the source list, which is used as the adapter
     * position.
     */
    public static class LikeItem {
        public final int position;
        public final ContentMediaBean media;

        public LikeItem(int position, ContentMediaBean media) {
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


    public io.reactivex.rxjava3.disposables.Disposable subscribeLike(final BaseUserAdapter<FeedItem, FeedItemHolder> adapter, final FollowChangedEvent request) {
        // Returns null without subscribing when the adapter has no data or the event has no media
        // id.
        if (adapter.getDataCount() == 0 || request.getMediaId() == null) {
            return null;
        }
        // These guards are the same as the ones in buildLikeObservable, so the observable here is
        // never null.
        return buildLikeObservable(adapter.getItems(), request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new LikeConsumer(adapter, request) {
                @Override
                public void accept(LikeItem item) throws Throwable {
                    // The liked flag and the like count are written to the row's own bean before
                    // the redraw, so the rebind reads both.
                    item.getMedia().getRelation().setLiked(request.isChecked());
                    item.getMedia().getStats().setLikeCount(request.getCount());
                    adapter.notifyItemChanged(item.getPosition(), "like");
                }
            });
    }

    /**
     * Returns null for empty data or a missing media id; otherwise it returns a cold observable
     * that maps and filters when subscribed.
     */
    public Observable<LikeItem> buildLikeObservable(List<FeedItem> data, final FollowChangedEvent request) {
        if (data.size() == 0 || request.getMediaId() == null) {
            return null;
        }
        return Observable.just(data)
            .map(new LikeMapFunction(0))
            .flatMap(new ItemsFlattenFunction<LikeItem>(0))
            .filter(new LikeIdFilter(request.getMediaId()));
    }

    public LikeFeedHelper(int i) {}

    public static class LikeIdFilter implements Predicate<LikeItem> {
        public final String likeId;

        public LikeIdFilter(String likeId) {
            this.likeId = likeId;
        }

        @Override
        public boolean test(LikeItem t) throws Throwable {
            // The event id is the receiver of equals, so an entry whose media id is null fails the
            // match.
            return likeId.equals(t.getMedia().getMediaId());
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
