/*
 * Shows a horizontal, snapping list of followed users for night mode, loaded page by page from the
 * follow list request. Paging starts from zero, or from the page set by applyUserPage, which also
 * restores the selection and the scroll offset. After that, each load-more from the adapter asks
 * for the next page. Only one request is kept alive: a new load or detaching from the window
 * disposes the previous one. Each page result is reported through NightLoadDataCallback.
 */
package com.yixia.videoeditor.widgets.follow;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listener.OnTabClickListener;

import com.yixia.module.common.bean.UserBean;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.view.CenterLayoutManager;

import userapi.FollowListRequest;

import model.PageResult;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import app.network.ApiClient;
import app.network.ListRequestCallback;

import adapters.NightUserAdapter;

import app.store.SettingsHub;

/**
 * 夜读模式用户选择组件
 */
public class FollowUsersNightWidget extends FrameLayout {

    public final RecyclerView listView;
    public final CenterLayoutManager layoutManager;
    public final NightUserAdapter adapter;

    /**
     * The in-flight page request, disposed before a new one starts and on detach.
     */
    public Disposable requestDisposable;

    public FollowUsersNightWidget.NightLoadDataCallback loadDataCallback;

    /**
     * Last page requested. It is 0 before any load, so getList asks for page 1 first.
     */
    public long page;

    public FollowUsersNightWidget(@NonNull Context context) {
        this(context, null, 0);
    }

    public FollowUsersNightWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowUsersNightWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.widget_follow_users_night, this);
        // 列表
        listView = findViewById(R.id.list_view_user);
        layoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false, 0);
        listView.setLayoutManager(layoutManager);
        adapter = new NightUserAdapter(getContext());
        listView.setAdapter(adapter);
        // 获取数据
        adapter.setOnLoadMoreListener(this::getList);

        // Snaps the list so that an item settles at the center after a fling.
        new androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(listView);
    }

    /**
     * 加载用户列表
     */
    private void getList() {
        // Cancelling the previous request keeps two page loads from appending out of order.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        FollowListRequest apiService = new FollowListRequest(0);
        apiService.addParams(0L, 30);
        // page is incremented before the request, so the first call asks for page 1; a failed load
        // steps it back.
        apiService.addParam("page", String.valueOf(++page));
        // Adds the uid parameter only while an account is signed in.
        if (SettingsHub.getMemberStore().isLoggedIn()) {
            apiService.addParam("uid", SettingsHub.getMemberStore().getUser().getUserId());
        }
        requestDisposable = ApiClient.execute(apiService, new ListRequestCallback<PageResult<UserBean>>(0) {
            @Override
            public void onFailure(int code, String message) {
                // Undoing the increment lets the next load-more retry the same page.
                page--;
                adapter.setLoadComplete(false);
                if (loadDataCallback != null) {
                    loadDataCallback.onPageLoaded(FollowUsersNightWidget.this, false);
                }
            }

            @Override
            public void onSuccess(PageResult<UserBean> data) {
                adapter.addItems(data.getList());
                adapter.notifyDataSetChanged();
                adapter.setLoadComplete(true);
                if (loadDataCallback != null) {
                    loadDataCallback.onPageLoaded(FollowUsersNightWidget.this, true);
                }
            }
        });
    }

    /**
     * 滑动到指定位置
     */
    public void scrollToPosition(int position) {
        // Scrolls smoothly and marks the item as selected at once, without waiting for the scroll
        // to finish.
        listView.smoothScrollToPosition(position);
        adapter.setSelectedPosition(position);
    }

    /**
     * 设置数据
     */
    public void applyUserPage(int page, int currentPos, int offset, List<UserBean> list) {
        // Storing page means the next load-more asks for page + 1; with page 3, getList requests
        // page 4.
        this.page = page;
        this.adapter.setItems(list);
        this.adapter.setSelectedPosition(currentPos);
        this.adapter.notifyDataSetChanged();
        this.adapter.setLoadComplete(true);
        // 延迟设置偏移
        new Handler().postDelayed(() -> {
            // Runs 200 ms later on the calling thread's looper, after the new items have had time
            // to lay out, so scrollBy moves a filled list.
            scrollListBy(offset);
        }, 200);
    }

    /**
     * 滚动列表
     */
    public final void scrollListBy(int offset) {
        listView.scrollBy(offset, 0);
    }

    @Override
    public int computeHorizontalScrollOffset() {
        // Reports the inner list's scroll offset rather than this frame's, since the frame itself
        // does not scroll.
        return listView.computeHorizontalScrollOffset();
    }

    @Override
    public void onDetachedFromWindow() {
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置列表点击监听
     */
    public void setOnItemClickListener(OnTabClickListener onItemClickListener) {
        this.adapter.setOnItemClickListener(listView, onItemClickListener);
    }

    public void setLoadDataCallback(NightLoadDataCallback loadDataCallback) {
        this.loadDataCallback = loadDataCallback;
    }

    /**
     * Called with this widget and whether the latest page load succeeded.
     */
    public interface NightLoadDataCallback {
        void onPageLoaded(View view, boolean isSuccess);
    }
}
