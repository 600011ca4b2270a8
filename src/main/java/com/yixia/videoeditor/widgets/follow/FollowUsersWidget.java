/*
 * Shows a horizontal list of followed users, preceded by a fixed "all" entry, loaded page by page
 * and kept in step with follow events. loadUsers(true) starts over from page 1 and cursor 0. The
 * adapter's load-more calls loadNextPage, which sends the stored cursor and the next page number;
 * both advance only on success. While attached, the widget receives FollowState events on the main
 * thread: a follow inserts the user at the front, and an unfollow finds and removes the matching
 * item. LoadDataCallback reports success, failure and whether the list is empty.
 */
package com.yixia.videoeditor.widgets.follow;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listener.OnTabClickListener;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.bean.UserBean;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.view.NestedScrollableHost;

import userapi.FollowListRequest;

import model.PageResult;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import com.yixia.videoeditor.utils.ImageUrlUtils;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.network.ApiClient;
import app.network.ListRequestCallback;

import adapters.UserAdapter;

import util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.FollowState;

import feed.actions.UserFeedHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.share2.ErrorConsumer;

import app.store.SettingsHub;

/**
 * 关注列表组件
 */
public class FollowUsersWidget extends NestedScrollableHost {

    public final RecyclerView listView;
    public final LinearLayoutManager layoutManager;
    public final UserAdapter adapter;

    /**
     * Only the latest page request is kept; a new load disposes the old one.
     */
    public Disposable requestDisposable;

    /**
     * Cursor from the last successful page, sent with the next non-refresh request.
     */
    public long cursor;

    /**
     * Holds the unfollow lookups; cleared on detach.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public LoadDataCallback loadDataCallback;

    /**
     * Last page loaded successfully, 0 before any load.
     */
    public int page = 0;

    public FollowUsersWidget(@NonNull Context context) {
        this(context, null, 0);
    }

    public FollowUsersWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowUsersWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        inflate(context, R.layout.widget_follow_users, this);
        // 列表
        listView = findViewById(R.id.list_view_user);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        listView.setLayoutManager(layoutManager);
        adapter = new UserAdapter(getContext());
        listView.setAdapter(adapter);
        // 获取数据
        adapter.setOnLoadMoreListener(this::loadNextPage);
        // 全部
        ((SimpleDraweeView) findViewById(R.id.iv_avatar)).setImageURI(ImageUrlUtils.resourceUri(R.drawable.icon_home_follow_more));
        ((TextView) findViewById(R.id.tv_user_name)).setText("全部");
    }

    /**
     * 加载用户列表
     */
    public void loadUsers(boolean isRefresh) {
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        FollowListRequest apiService = new FollowListRequest(0);
        // A refresh sends cursor 0; later pages send the stored cursor.
        apiService.addParams(isRefresh ? 0 : cursor, 30);
        // The requested page is one past the current page, so a refresh asks for page 1. Page and
        // cursor change only on success.
        final int requestPage = isRefresh ? 1 : page + 1;
        apiService.addParam("page", String.valueOf(requestPage));
        if (SettingsHub.getMemberStore().isLoggedIn()) {
            apiService.addParam("uid", SettingsHub.getMemberStore().getUser().getUserId());
        }
        requestDisposable = ApiClient.execute(apiService, new ListRequestCallback<PageResult<UserBean>>(isRefresh) {
            @Override
            public void onFailure(int code, String message) {
                adapter.setLoadComplete(false);
                // Failure is reported only while the list is empty, so a failed load-more leaves
                // the shown items alone. Error code 4004 is passed on as isEmpty.
                if (loadDataCallback != null && CollectionUtils.isEmpty(adapter.getItems())) {
                    loadDataCallback.onPageLoaded(FollowUsersWidget.this, false, code == 4004);
                }
            }

            @Override
            public void onSuccess(PageResult<UserBean> data) {
                // On a refresh the old items are dropped before the new page is added, so page 1
                // replaces the list rather than extending it.
                if (refresh) {
                    adapter.clearItems();
                }
                cursor = data.getCursor();
                // Page advances here rather than when the request is sent, so after a failure the
                // next load asks for the same page again.
                page = requestPage;
                adapter.addItems(data.getList());
                adapter.notifyDataSetChanged();
                adapter.setLoadComplete(true);
                if (loadDataCallback != null) {
                    loadDataCallback.onPageLoaded(FollowUsersWidget.this, true, false);
                }
            }
        });
    }

    /**
     * 加载下一页
     */
    public final void loadNextPage() {
        loadUsers(false);
    }

    /**
     * 设置数据
     */
    public void setItems(List<UserBean> items) {
        adapter.setItems(items);
    }

    /**
     * 滚动列表
     */
    public void scrollListBy(int offset) {
        listView.scrollBy(offset, 0);
    }

    /**
     * 获取横向滚动的位置
     */
    @Override
    public int computeHorizontalScrollOffset() {
        return listView.computeHorizontalScrollOffset();
    }

    /**
     * 获取页数
     */
    public int getPage() {
        return page;
    }

    /**
     * 获取可见元素
     */
    public View[] getVisibleItems() {
        // Builds an array from the first to the last visible position: with positions 2 to 5 it
        // holds four views, for positions 2, 3, 4 and 5.
        int s = layoutManager.findFirstVisibleItemPosition();
        int e = layoutManager.findLastVisibleItemPosition();
        View[] views = new View[e - s + 1];
        for (int i = 0; i < views.length; i++) {
            views[i] = layoutManager.findViewByPosition(i + s);
        }
        return views;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so events reach only an attached widget.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        disposables.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Keeps the list in step with follow changes made elsewhere. Events are ignored unless an
     * account is signed in and has a user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHappen(FollowState followState) {
        // Follow changes are ignored unless an account is signed in.
        if (!SettingsHub.getMemberStore().isLoggedIn() || SettingsHub.getMemberStore().getUser() == null) {
            return;
        }
        if (followState.isFollowed()) {
            adapter.addItem(0, followState.user);
            adapter.notifyItemInserted(0);
            // When the widget is under 10 px tall, the new follow is also reported as a successful
            // load.
            if (loadDataCallback != null && getHeight() < 10) {
                loadDataCallback.onPageLoaded(this, true, false);
            }
        } else {
            // The helper builds an observable for the item among the current items that matches
            // the event; a null result means there is nothing to remove.
            Observable<UserFeedHelper.UserItem> fileSizeSource = new UserFeedHelper(0).buildUserObservable(adapter.getItems(), followState);
            if (fileSizeSource == null) {
                return;
            }
            // Removal runs on the main thread, errors go to ErrorConsumer, and the subscription is
            // tracked so that detaching clears it.
            disposables.add(fileSizeSource.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::removeItem, new ErrorConsumer(0), Functions.EMPTY_ACTION));
        }
    }

    /**
     * Removes the item at the position the helper found. When that empties the list, a failed load
     * is reported with isEmpty true.
     */
    public final void removeItem(UserFeedHelper.UserItem item) throws Throwable {
        adapter.removeAt(item.getPosition());
        adapter.notifyItemRemoved(item.getPosition());
        if (adapter.getDataCount() == 0) {
            if (loadDataCallback != null) {
                loadDataCallback.onPageLoaded(this, false, adapter.getDataCount() == 0);
            }
        }
    }

    /**
     * 设置列表点击监听
     */
    public void setOnItemClickListener(OnTabClickListener onItemClickListener) {
        this.adapter.setOnItemClickListener(listView, onItemClickListener);
    }

    public void setLoadDataCallback(LoadDataCallback loadDataCallback) {
        this.loadDataCallback = loadDataCallback;
    }

    /**
     * isEmpty is true when there are no users to show: either error code 4004 on a load into an
     * empty list, or the last user has been removed.
     */
    public interface LoadDataCallback {
        void onPageLoaded(View view, boolean isSuccess, boolean isEmpty);
    }
}
