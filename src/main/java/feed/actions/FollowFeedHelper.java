/*
 * Finds the feed rows whose author matches a follow-state change and updates that user's follow
 * flag and fan count. subscribeFollow checks its inputs, takes the stream from
 * buildFollowObservable and consumes it on the Android main thread. That stream emits the
 * adapter's list once and maps it through FollowMapFunction, which calls createFollowItems, into
 * users tagged with their row index. The stream then flattens them and keeps only those whose user
 * id equals the event's id. Each row whose user id matches is updated, so one event can redraw
 * several rows by the same author.
 */
package feed.actions;

import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.core.BaseUserAdapter;
import com.yixia.module.common.interfaces.FeedMediaVideoSearvice;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import ad.paster.FeedItem;
import event.FollowState;
import com.alibaba.android.arouter.launcher.ARouter;
import feed.card.FeedItemHolder;

public class FollowFeedHelper {
    public FollowFeedHelper() {}

    /**
     * Same result as createFollowItems, callable without declaring Throwable; failures are
     * rethrown unchanged through sneakyThrow.
     */
    public static List<FollowItem> createFollowItemsUnchecked(List<FeedItem> items) {
        try {
            return createFollowItems(items);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Emits one entry for each row whose media bean has a non-null user, whether the bean was
     * taken directly or produced by the service. Rows with no content, no bean or no user are
     * dropped. Example: [media with a user, media without a user, other content that converts to a
     * bean with a user] gives positions 0 and 2.
     */
    public static List<FollowItem> createFollowItems(List<FeedItem> items) throws Throwable {
        List<FollowItem> entries = new ArrayList<>();
        int size = items.size();
        // Looked up once per call; when it is null, rows whose content is not a media bean give no
        // entry.
        FeedMediaVideoSearvice mediaService = ARouter.getInstance().navigation(FeedMediaVideoSearvice.class);
        for (int position = 0; position < size; position++) {
            Object content = items.get(position).getContent();
            if (content == null) {
                continue;
            }
            if (content instanceof ContentMediaBean) {
                ContentMediaBean contentBean = (ContentMediaBean) items.get(position).getContent();
                if (contentBean != null && contentBean.getUser() != null) {
                    entries.add(new FollowItem(position, contentBean.getUser()));
                }
            } else if (mediaService != null) {
                ContentMediaBean contentBean = mediaService.convertToMediaBean(items.get(position));
                if (contentBean != null && contentBean.getUser() != null) {
                    entries.add(new FollowItem(position, contentBean.getUser()));
                }
            }
        }
        return entries;
    }

    public static abstract class FollowConsumer implements Consumer<FollowItem> {
        public final BaseUserAdapter<FeedItem, FeedItemHolder> adapter;
        public final FollowState request;

        public FollowConsumer(BaseUserAdapter<FeedItem, FeedItemHolder> adapter, FollowState request) {
            this.adapter = adapter;
            this.request = request;
        }
    }

    /**
     * The content's user paired with the row index used later for the adapter redraw.
     */
    public static class FollowItem {
        public final int position;
        public final UserBean user;

        public FollowItem(int position, UserBean user) {
            this.position = position;
            this.user = user;
        }

        public int getPosition() {
            return position;
        }

        public UserBean getUser() {
            return user;
        }
    }

    public io.reactivex.rxjava3.disposables.Disposable subscribeFollow(final BaseUserAdapter<FeedItem, FeedItemHolder> adapter, final FollowState request) {
        // Returns null without subscribing when there are no rows or the event carries no user id.
        if (adapter.getDataCount() == 0 || request.getUserId() == null) {
            return null;
        }
        // These guards are the same as the ones in buildFollowObservable, so the returned
        // observable is not null here.
        return buildFollowObservable(adapter.getItems(), request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new FollowConsumer(adapter, request) {
                @Override
                public void accept(FollowItem item) throws Throwable {
                    // The user bean inside the row's content is changed in place, so the rebind
                    // reads the new flag and fan count.
                    item.getUser().getRelation().setFollowing(request.isFollowed());
                    item.getUser().getStats().setFansNum(request.getFansCount());
                    adapter.notifyItemChanged(item.getPosition(), "follow");
                }
            });
    }

    /**
     * Returns null for an empty list or a missing user id; otherwise it returns a cold observable
     * that does its work on subscription.
     */
    public Observable<FollowItem> buildFollowObservable(List<FeedItem> items, final FollowState request) {
        if (items.size() == 0 || request.getUserId() == null) {
            return null;
        }
        return Observable.just(items)
            .map(new FollowMapFunction(0))
            .flatMap(new ItemsFlattenFunction<FollowItem>(0))
            .filter(new FollowIdFilter(request.getUserId()));
    }

    public FollowFeedHelper(int i) {}

    public static class FollowIdFilter implements Predicate<FollowItem> {
        public final String followId;

        public FollowIdFilter(String followId) {
            this.followId = followId;
        }

        @Override
        public boolean test(FollowItem t) throws Throwable {
            // createFollowItems stores only non-null users, so the match can call getUserId
            // directly.
            return followId.equals(t.getUser().getUserId());
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
