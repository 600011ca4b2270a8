/*
 * Marks feed users who are currently followed as not followed and refreshes their rows.
 * applyFollowAction builds a stream from the adapter's items: the list passes through
 * MediaMapFunction and ItemsFlattenFunction, FollowFilter keeps users whose relation says
 * following, and the consumer runs on the Android main thread. buildUserEntries pairs each item's
 * list position with its user, and that position is the row later passed to notifyItemChanged.
 * Both stream methods return null for empty input, so callers must check the result before using
 * it.
 */
package feed.actions;

import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.UserBean;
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
 * 关注辅助工具类
 */

public class FollowHelper {

    /**
     * 收集用户条目列表
     */
    public static List<UserEntry> collectUserEntries(List<FeedItem> items) {
        // Delegates unchanged to buildUserEntries; both are static and need no FollowHelper
        // instance.
        return buildUserEntries(items);
    }

    /**
     * 构建用户条目列表（处理不同内容类型）
     */
    public static List<UserEntry> buildUserEntries(List<FeedItem> items) {
        // The service is looked up through ARouter once per call; when it is absent, items whose
        // content is not a ContentMediaBean are skipped. Example: [media bean with user, other
        // content, media bean without user] with no service yields one entry, index 0.
        List<UserEntry> userList = new ArrayList<>();
        FeedMediaVideoSearvice feedMediaVideoSearvice = ARouter.getInstance().navigation(FeedMediaVideoSearvice.class);

        // The loop index, not a count of kept entries, goes into each UserEntry, so skipped items
        // leave gaps: a user at position 3 keeps index 3.
        int itemCount = items.size();
        for (int index = 0; index < itemCount; index++) {
            Object content = items.get(index).getContent();
            // The test admits any ContentMediaBean, and the cast targets the same type, so every
            // media bean subtype gets past this line.
            if (content instanceof ContentMediaBean) {
                ContentMediaBean videoBean = (ContentMediaBean) content;
                if (videoBean.getUser() != null) {
                    userList.add(new UserEntry(index, videoBean.getUser()));
                }
            } else if (feedMediaVideoSearvice != null) {
                // Non-media items are converted by the service, and only a non-null user produces
                // an entry.
                ContentMediaBean mediaBean = feedMediaVideoSearvice.convertToMediaBean(items.get(index));
                if (mediaBean.getUser() != null) {
                    userList.add(new UserEntry(index, mediaBean.getUser()));
                }
            }
        }
        return userList;
    }

    /**
     * 将已关注的用户标记为未关注并刷新对应条目
     */
    public Disposable applyFollowAction(final BaseUserAdapter<FeedItem, FeedItemHolder> adapter) {
        // An empty adapter gives null instead of a Disposable, and no stream is built.
        if (adapter.getDataCount() == 0) {
            return null;
        }
        // observeOn moves the flag change and row refresh onto the Android main thread; disposing
        // the returned Disposable stops further deliveries.
        return createEntryObservable(adapter.getItems())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FollowConsumer(adapter) {
                    @Override
                    public void accept(UserEntry userEntry) throws Throwable {
                        // The relation is changed in place before the row is notified, so the
                        // rebind reads following as false; the "follow" payload goes with the
                        // position.
                        userEntry.getUser().getRelation().setFollowing(false);
                        adapter.notifyItemChanged(userEntry.getIndex(), "follow");
                    }
                });
    }

    /**
     * 创建用户条目可观察对象
     */
    public Observable<UserEntry> createEntryObservable(List<FeedItem> items) {
        // Returns null, not an empty Observable, so chaining on the result without a check throws
        // NullPointerException.
        if (items.size() == 0) {
            return null;
        }
        // just emits the whole list as one value; the map and flatMap stages turn it into
        // individual UserEntry values before filtering.
        return Observable.just(items)
                .map(new MediaMapFunction())
                .flatMap(new ItemsFlattenFunction())
                .filter(new FollowFilter());
    }

    /**
     * 用户条目数据类
     */
    public static class UserEntry {
        /**
         * Pairs a list position with the user found there, so the consumer knows which row to
         * refresh.
         */
        public final int index;
        public final UserBean user;

        public UserEntry(int index, UserBean user) {
            this.index = index;
            this.user = user;
        }

        public int getIndex() {
            return index;
        }

        public UserBean getUser() {
            return user;
        }
    }

    /**
     * 关注状态过滤器
     */
    public static class FollowFilter implements Predicate<UserEntry> {
        @Override
        public boolean test(UserEntry userEntry) throws Throwable {
            // Entries with no user or no relation are dropped instead of throwing; only users
            // flagged as following pass.
            return userEntry.getUser() != null &&
                    userEntry.getUser().getRelation() != null &&
                    userEntry.getUser().getRelation().isFollowing();
        }
    }

    /**
     * 关注动作消费者
     */
    public abstract static class FollowConsumer implements Consumer<UserEntry> {
        /**
         * Abstract holder for the adapter; subclasses supply accept, as applyFollowAction does
         * with an anonymous subclass.
         */
        public final BaseUserAdapter<FeedItem, FeedItemHolder> adapter;

        public FollowConsumer(BaseUserAdapter<FeedItem, FeedItemHolder> adapter) {
            this.adapter = adapter;
        }
    }
}
