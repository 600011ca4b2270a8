/*
 * Marks feed media that is currently liked as not liked and refreshes their rows. applyLikeAction
 * builds a stream from the adapter's items: LikeListMapper turns the list into MediaEntry values
 * via buildMediaEntries, a flatMap through ItemsFlattenFunction yields them singly, LikeFilter
 * keeps liked relations, and the consumer runs on the Android main thread. Each entry carries its
 * item's list position, which becomes the row passed to notifyItemChanged. Both stream methods
 * return null for empty input, so callers must check the result.
 */
package feed.actions;

import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.MediaRelationBean;
import com.yixia.module.common.core.BaseUserAdapter;
import com.yixia.module.common.interfaces.FeedMediaVideoSearvice;

import java.util.ArrayList;
import java.util.List;

import ad.paster.FeedItem;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import com.alibaba.android.arouter.launcher.ARouter;
import feed.card.FeedItemHolder;

/**
 * 点赞功能辅助工具类
 */

public class LikeHelper {

    /**
     * 收集媒体条目列表
     */
    public static List<MediaEntry> collectMediaEntries(List<FeedItem> items) {
        return buildMediaEntries(items);
    }

    /**
     * 构建媒体条目列表（处理不同内容类型）
     */
    public static List<MediaEntry> buildMediaEntries(List<FeedItem> items) {
        // Only ContentMediaVideoBean content is read directly; any other content, other media
        // beans included, goes through the ARouter-provided converter and is skipped when that
        // service is absent. Example: a video bean with a relation at position 2 gives
        // MediaEntry(2, relation).
        List<MediaEntry> mediaList = new ArrayList<>();
        FeedMediaVideoSearvice feedMediaVideoSearvice = ARouter.getInstance().navigation(FeedMediaVideoSearvice.class);

        int itemCount = items.size();
        for (int index = 0; index < itemCount; index++) {
            // 处理视频类型内容
            if (items.get(index).getContent() instanceof ContentMediaVideoBean) {
                ContentMediaBean videoBean = (ContentMediaVideoBean) items.get(index).getContent();
                if (videoBean != null && videoBean.getRelation() != null) {
                    mediaList.add(new MediaEntry(index, videoBean.getRelation()));
                }
            }
            // 处理其他类型媒体
            else if (feedMediaVideoSearvice != null) {
                // A null result from the converter is skipped rather than dereferenced.
                ContentMediaBean mediaBean = feedMediaVideoSearvice.convertToMediaBean(items.get(index));
                if (mediaBean != null && mediaBean.getRelation() != null) {
                    mediaList.add(new MediaEntry(index, mediaBean.getRelation()));
                }
            }
        }
        return mediaList;
    }

    /**
     * 将已点赞的媒体标记为未点赞并刷新对应条目
     */
    public Disposable applyLikeAction(BaseUserAdapter<FeedItem, FeedItemHolder> adapter) {
        // No adapter data means null is returned, not a Disposable.
        if (adapter.getDataCount() == 0) {
            return null;
        }
        return createEntryObservable(adapter.getItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LikeConsumer(adapter) {
                    @Override
                    public void accept(MediaEntry mediaEntry) throws Throwable {
                        mediaEntry.getRelation().setLiked(false); // 设置为未点赞状态
                        // The relation was changed in place just before, so the rebind at this
                        // position sees liked as false; "like" travels as the payload.
                        adapter.notifyItemChanged(mediaEntry.getIndex(), "like");
                    }
                });
    }

    /**
     * 创建媒体条目可观察对象
     */
    public Observable<MediaEntry> createEntryObservable(List<FeedItem> items) {
        // An empty list yields null rather than an empty Observable.
        if (items.size() == 0) {
            return null;
        }
        // LikeListMapper does the per-item work by calling buildMediaEntries on the single emitted
        // list.
        return Observable.just(items)
                .map(new LikeListMapper())
                .flatMap(new ItemsFlattenFunction())
                .filter(new LikeFilter());
    }

    /**
     * 媒体条目数据类
     */
    public static class MediaEntry {
        /**
         * Pairs a row position with the media relation whose liked flag the consumer clears.
         */
        public final int index;
        public final MediaRelationBean relation;

        public MediaEntry(int index, MediaRelationBean relation) {
            this.index = index;
            this.relation = relation;
        }

        public int getIndex() {
            return index;
        }

        public MediaRelationBean getRelation() {
            return relation;
        }
    }

    /**
     * 点赞状态过滤器
     */
    public static class LikeFilter implements Predicate<MediaEntry> {
        @Override
        public boolean test(MediaEntry mediaEntry) throws Throwable {
            // Entries without a relation are dropped; only liked ones reach the consumer.
            return mediaEntry.getRelation() != null && mediaEntry.getRelation().isLiked();
        }
    }

    /**
     * 点赞动作消费者
     */
    public abstract static class LikeConsumer implements Consumer<MediaEntry> {
        /**
         * Abstract carrier of the adapter; applyLikeAction supplies accept in an anonymous
         * subclass.
         */
        public final BaseUserAdapter<FeedItem, FeedItemHolder> adapter;

        public LikeConsumer(BaseUserAdapter<FeedItem, FeedItemHolder> adapter) {
            this.adapter = adapter;
        }
    }
}
