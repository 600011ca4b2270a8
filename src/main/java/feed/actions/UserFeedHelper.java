/*
 * Finds the users in a user-list adapter that match a follow-state change and applies the new
 * follow flag and fan count to them. subscribeUser checks its inputs, takes the stream from
 * buildUserObservable and consumes it on the Android main thread. The stream maps the list through
 * UserMapFunction, which calls createUserItems, into users tagged with their index, flattens them
 * and keeps those whose id matches. The code is generic over the view holder type, so it works
 * with any BaseUserAdapter of UserBean.
 */
package feed.actions;

import androidx.recyclerview.widget.RecyclerView;

import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.core.BaseUserAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import event.FollowState;

public class UserFeedHelper {
    public UserFeedHelper() {}

    /**
     * Same result as createUserItems without a checked Throwable; failures are rethrown unchanged
     * through sneakyThrow.
     */
    public static List<UserItem> createUserItemsUnchecked(List<UserBean> data) {
        try {
            return createUserItems(data);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Wraps every element with its index, null elements included, with no conversion because the
     * list already holds users.
     */
    public static List<UserItem> createUserItems(List<UserBean> data) throws Throwable {
        List<UserItem> entries = new ArrayList<>();
        int size = data.size();
        for (int position = 0; position < size; position++) {
            entries.add(new UserItem(position, data.get(position)));
        }
        return entries;
    }

    /**
     * Base for the subscriber built in subscribeUser, generic over the adapter's view holder type.
     */
    public static abstract class UserConsumer<M extends RecyclerView.ViewHolder> implements Consumer<UserItem> {
        public final BaseUserAdapter<UserBean, M> adapter;
        public final FollowState request;

        public UserConsumer(BaseUserAdapter<UserBean, M> adapter, FollowState request) {
            this.adapter = adapter;
            this.request = request;
        }
    }

    public static class UserItem {
        public final int position;
        public final UserBean user;

        public UserItem(int position, UserBean user) {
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

    public <M extends RecyclerView.ViewHolder> io.reactivex.rxjava3.disposables.Disposable subscribeUser(BaseUserAdapter<UserBean, M> adapter, final FollowState request) {
        // Returns null without subscribing when the adapter is empty or the event has no user id;
        // these guards are the same as the ones in buildUserObservable.
        if (adapter.getDataCount() == 0 || request.getUserId() == null) {
            return null;
        }
        return buildUserObservable(adapter.getItems(), request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new UserConsumer<M>(adapter, request) {
                @Override
                public void accept(UserItem item) throws Throwable {
                    // The user bean in the adapter's list is changed in place, and then its row is
                    // redrawn with the "follow" payload.
                    item.getUser().getRelation().setFollowing(request.isFollowed());
                    item.getUser().getStats().setFansNum(request.getFansCount());
                    adapter.notifyItemChanged(item.getPosition(), "follow");
                }
            });
    }

    /**
     * Returns null for empty data or a missing user id; otherwise it returns a cold observable.
     */
    public Observable<UserItem> buildUserObservable(List<UserBean> data, final FollowState request) {
        if (data.size() == 0 || request.getUserId() == null) {
            return null;
        }
        return Observable.just(data)
            .map(new UserMapFunction(0))
            .flatMap(new ItemsFlattenFunction<UserItem>(0))
            .filter(new UserIdFilter(request.getUserId()));
    }

    public UserFeedHelper(int i) {}

    public static class UserIdFilter implements Predicate<UserItem> {
        public final String userId;

        public UserIdFilter(String userId) {
            this.userId = userId;
        }

        @Override
        public boolean test(UserItem t) throws Throwable {
            return userId.equals(t.getUser().getUserId());
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
