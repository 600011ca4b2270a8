/*
 * Finds the feed rows whose media matches a changed comment event and writes the new comment count
 * into them. subscribeComment checks the adapter and event, takes the stream from
 * buildCommentObservable and consumes it on the Android main thread. That stream emits the
 * adapter's whole list once and maps it through CommentMapFunction, which calls
 * createCommentItems, into media entries tagged with their row index. ItemsFlattenFunction then
 * emits those entries one by one, and CommentIdFilter keeps the ones whose media id equals the
 * event's. Each match is changed in place, and then its row is redrawn with the "comment" payload.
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
import event.CommentChangedEvent;
import com.alibaba.android.arouter.launcher.ARouter;
import feed.card.FeedItemHolder;

public class CommentFeedHelper {
    public CommentFeedHelper() {}

    /**
     * Gives the same result as createCommentItems but can be called where a checked Throwable
     * cannot be declared; any failure is rethrown unchanged through sneakyThrow.
     */
    public static List<CommentItem> createCommentItemsUnchecked(List<FeedItem> items) {
        try {
            return createCommentItems(items);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds one entry for each row that has content and keeps the row's index in the input list,
     * so the index can later be used as the adapter position. Rows with null content are skipped,
     * ContentMediaBean content is used as it is, and other content is converted by the routed
     * media service. That other content is dropped when no service is registered. Example:
     * contents [media, null, other] with a service present give entries at positions 0 and 2.
     */
    public static List<CommentItem> createCommentItems(List<FeedItem> items) throws Throwable {
        List<CommentItem> entries = new ArrayList<>();
        int size = items.size();
        // The service is looked up once per call, not once per row, and it is null when the router
        // has no implementation to return.
        FeedMediaVideoSearvice mediaService = ARouter.getInstance().navigation(FeedMediaVideoSearvice.class);
        for (int position = 0; position < size; position++) {
            Object content = items.get(position).getContent();
            if (content == null) {
                continue;
            }
            if (content instanceof ContentMediaBean) {
                entries.add(new CommentItem(position, (ContentMediaBean) content));
            } else if (mediaService != null) {
                entries.add(new CommentItem(position, mediaService.convertToMediaBean(items.get(position))));
            }
        }
        return entries;
    }

    /**
     * Base for the subscriber built in subscribeComment; it holds the adapter to redraw and the
     * event whose values are applied.
     */
    public static abstract class CommentConsumer implements Consumer<CommentItem> {
        public final BaseUserAdapter<FeedItem, FeedItemHolder> adapter;
        public final CommentChangedEvent request;

        public CommentConsumer(BaseUserAdapter<FeedItem, FeedItemHolder> adapter, CommentChangedEvent request) {
            this.adapter = adapter;
            this.request = request;
        }
    }

    /**
     * A media bean paired with its index in the list it was built from; that index is passed to
     * the adapter as the row position.
     */
    public static class CommentItem {
        public final int position;
        public final ContentMediaBean media;

        public CommentItem(int position, ContentMediaBean media) {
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


    public io.reactivex.rxjava3.disposables.Disposable subscribeComment(final BaseUserAdapter<FeedItem, FeedItemHolder> adapter, final CommentChangedEvent request) {
        // Returns null without subscribing when there is no row to search or no id to match, so
        // callers must accept a null Disposable.
        if (adapter.getDataCount() == 0 || request.getMediaId() == null) {
            return null;
        }
        // These guards are the same as the ones in buildCommentObservable, so the observable
        // received here is never null.
        return buildCommentObservable(adapter.getItems(), request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CommentConsumer(adapter, request) {
                @Override
                public void accept(CommentItem item) throws Throwable {
                    // The bean is changed in place, so the row's own model object already holds
                    // the new count when the adapter rebinds it.
                    item.getMedia().getStats().setCommentCount(request.getCount());
                    adapter.notifyItemChanged(item.getPosition(), "comment");
                }
            });
    }

    /**
     * Returns null for an empty list or a missing media id. Otherwise it returns a cold observable
     * whose mapping runs only when subscribed.
     */
    public Observable<CommentItem> buildCommentObservable(List<FeedItem> items, final CommentChangedEvent request) {
        if (items.size() == 0 || request.getMediaId() == null) {
            return null;
        }
        return Observable.just(items)
            .map(new CommentMapFunction(0))
            .flatMap(new ItemsFlattenFunction<CommentItem>(0))
            .filter(new CommentIdFilter(request.getMediaId()));
    }

    public CommentFeedHelper(int i) {}

    /**
     * The stored event id is the receiver of equals, so an entry whose media id is null simply
     * fails to match.
     */
    public static class CommentIdFilter implements Predicate<CommentItem> {
        public final String commentId;

        public CommentIdFilter(String commentId) {
            this.commentId = commentId;
        }

        @Override
        public boolean test(CommentItem t) throws Throwable {
            return commentId.equals(t.getMedia().getMediaId());
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to the type parameter is erased at runtime, so the original throwable leaves
        // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(e) to
        // end a catch block.
        throw (T) t;
    }
}
