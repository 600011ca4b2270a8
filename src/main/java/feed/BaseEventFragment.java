/*
 * Base for feed fragments that keep their channel adapter in step with app-wide events. Between
 * onViewCreated and onDestroyView the fragment is subscribed to the default EventBus and
 * registered in CallbackRegistry under its own requestTag. Each follow, like, favorite, comment or
 * logout event is handed, together with the adapter, to a feed helper. Any Disposable the helper
 * returns goes into the inherited disposables. initData asks loadData for load type 1 when the
 * list is empty, and load-more asks for type 2.
 */
package feed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import feed.actions.CommentFeedHelper;
import feed.actions.FavoriteFeedHelper;
import feed.actions.FollowFeedHelper;
import feed.actions.FollowHelper;
import feed.actions.LikeFeedHelper;
import feed.actions.LikeHelper;
import feed.actions.RelationFeedHelper;

import app.result.ResultCallback;

import adapter.BaseChannelAdapter;

import com.ixrorel.basic.utils.MD5;

import app.common.BaseFragment;

import event.CommentChangedEvent;
import event.FavoriteState;
import event.FollowChangedEvent;
import event.FollowState;
import event.LoginStateEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.download.CallbackRegistry;

/**
 * 订阅各类事件并同步更新列表数据。
 */
public abstract class BaseEventFragment<T extends BaseChannelAdapter> extends BaseFragment implements ResultCallback {
    public final static int REQUEST_CODE = 17;
    /**
     * MD5 of a random UUID, so each fragment instance gets its own key in CallbackRegistry; the
     * same key is removed in onDestroyView.
     */
    public final String requestTag = MD5.encode(UUID.randomUUID().toString());
    public T adapter;
    public int pageIndex;

    public String getPageTag() {

        return null;
    }

    /**
     * 列表为空时加载数据
     */
    @Override
    public void initData() {
        // Loads the first page when there is no adapter, no item list, or an empty list; a list
        // that already has items is left as it is.
        if (adapter == null || (adapter.getItems() == null || adapter.getItems().size() == 0)) {
            loadData(1, null);
        }
    }

    /**
     * 加载更多
     */
    private void onLoadMoreRequested() {
        loadData(2, null);
    }

    @Override
    public void initListeners(@NonNull View rootView) {

        // The adapter must already exist when this runs, otherwise the call throws a
        // NullPointerException.
        adapter.setOnLoadMoreListener(() -> onLoadMoreRequested());
    }

    @Override
    public void onDestroyView() {

        // Unregistering here balances the register in onViewCreated, and the adapter must still be
        // non-null for the listener reset.
        EventBus.getDefault().unregister(this);
        CallbackRegistry.getInstance().remove(requestTag);
        adapter.setOnItemClickListener(null, null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Paired with onDestroyView, so each view lifetime holds exactly one bus subscription and
        // one registry entry under requestTag.
        EventBus.getDefault().register(this);
        CallbackRegistry.getInstance().register(requestTag, this);
    }

    /**
     * BACKGROUND delivery keeps the helper work off the main thread whenever the event is posted
     * from it; each event builds a fresh helper.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(FollowState state) {
        Disposable subscribeFollow = new FollowFeedHelper(0).subscribeFollow(adapter, state);
        if (subscribeFollow != null) {
            disposables.add(subscribeFollow);
        }
    }

    /** The report source of the page's videos, as BaseVideoFragment reads it. */
    public abstract int getReportSource();

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(FollowChangedEvent state) {
        // A FollowChangedEvent goes through LikeFeedHelper's subscribeLike. Only a non-null result
        // is kept for disposal.
        Disposable subscribeLike = new LikeFeedHelper(0).subscribeLike(adapter, state);
        if (subscribeLike != null) {
            disposables.add(subscribeLike);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(FavoriteState state) {
        Disposable favoriteLike = new FavoriteFeedHelper(0).subscribeFavorite(adapter, state);
        if (favoriteLike != null) {
            disposables.add(favoriteLike);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(CommentChangedEvent event) {

        Disposable disposable = new CommentFeedHelper(0).subscribeComment(adapter, event);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * 登录/退出登录
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(LoginStateEvent event) {
        // Only a logout changes the list. The follow, relation and like helpers each reset their
        // state on the adapter's items, and each non-null Disposable is kept.
        if (event.isLogin()) {
            // 登录
            return;
        }
        // 未登录，状态为：无
        Disposable followDisposable = new FollowHelper().applyFollowAction(adapter);
        if (followDisposable != null) {
            disposables.add(followDisposable);
        }
        Disposable relationDisposable = new RelationFeedHelper(0).subscribeRelation(adapter);
        if (relationDisposable != null) {
            disposables.add(relationDisposable);
        }
        // 未登录，点赞状态为：无
        Disposable likeDisposable = new LikeHelper().applyLikeAction(adapter);
        if (likeDisposable != null) {
            disposables.add(likeDisposable);
        }
    }

}
