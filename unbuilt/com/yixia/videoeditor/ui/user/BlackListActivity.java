/*
 * Shows a paged list of users for the uid passed in the launching intent's "id" extra and opens a
 * user's page when a row is tapped. The first load, pull-to-refresh and the empty-widget retry all
 * call loadUsers(true), which restarts paging; the adapter's load-more hook calls loadUsers(false)
 * for the next page. The page and lastId fields carry the paging cursor between requests, and each
 * response callback advances them. initView must bind the views before initData and initListener
 * use them, and initData must create the adapter before initListener attaches listeners to it.
 */
package com.yixia.videoeditor.ui.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.store.SettingsHub;
import app.user.BlackListChecker;
import app.user.ui.BlacklistAdapter;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.google.android.material.appbar.PullLayout;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.videoeditor.R;

import blacklist.BlackListRequest;

import model.PageResult;

import app.network.ApiClient;
import app.network.ListRequestCallback;

import navigation.Router;

public class BlackListActivity extends BaseMvcActivity {
    /**
     * True only when a member is logged in and kid mode is off, as checked by isAccountReady.
     */
    public static boolean canShowBlackList() {
        return isAccountReady();
    }

    public RecyclerView recyclerView;
    public PullLayout pullLayout;
    public EmptyWidget emptyWidget;
    public BlacklistAdapter adapter;
    /**
     * Paging cursor sent with each request; page counts up from 1 and lastId comes from the
     * previous response, both reset by a refresh.
     */
    public int page = 1;
    public long lastId = 0;
    /**
     * Stays null when there is no intent or no "id" extra, and is then sent as the "uid" parameter
     * as it is.
     */
    public String userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("id");
        }

        pullLayout.setNormalHeadHeight(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Builds the adapter only on the first call, so a repeated initData keeps the existing
        // adapter and its items.
        if (adapter == null) {
            adapter = new BlacklistAdapter(this, disposables);
        }
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void loadData() {
        loadUsers(true);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        pullLayout.setOnRefreshCallback(this::onRefreshPull);
        emptyWidget.setOnClickListener(this::onEmptyRetry);
        adapter.setOnLoadMoreListener(this::loadMore);
        adapter.setCallback(new BlackListChecker(0));
        adapter.setOnItemClickListener(recyclerView, this::onItemClick);
    }

    public final void loadMore() {
        loadUsers(false);
    }

    public final void onItemClick(int position, View itemView, int viewType) {
        Router.getInstance()
                .build("/home/user")
                .withString("uid", adapter.getItem(viewType).getUid())
                .withParcelable("user", adapter.getItem(viewType))
                .navigation();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView() {
        pullLayout = (PullLayout) findViewById(R.id.app_bar);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        emptyWidget = (EmptyWidget) findViewById(R.id.widget_empty);
    }

    @Override
    public void onClick(View v) {

    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * 获取用户列表
     */
    public final void loadUsers(final boolean refresh) {
        // A refresh restarts from page 1 with lastId 0, so the first response replaces the list
        // instead of extending it.
        if (refresh) {
            page = 1;
            lastId = 0;
        }
        BlackListRequest request = new BlackListRequest(0);
        request.addParam("uid", userId);
        // Requests 20 users per page; for example, after a full first page page becomes 2 and the
        // next load-more sends the returned lastId with page 2.
        request.setPaging(lastId, 20, page);
        disposables.add(ApiClient.execute(request, new ListRequestCallback<PageResult<UserBean>>(refresh) {
            @Override
            public void onFailure(int code, String message) {
                // Any failure stops load-more; only a refresh also empties the list and shows the
                // error code and message.
                adapter.setHasMore(false);
                if (isRefresh()) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    emptyWidget.showError(code, message);
                }
            }

            @Override
            public void onSuccess(PageResult<UserBean> entity) {
                if (isRefresh()) {
                    adapter.clear();
                }
                adapter.addAll(entity.getList());
                adapter.notifyDataSetChanged();

                // Load-more is turned back on after every success and switched off again only when
                // a load-more page comes back empty.
                adapter.setHasMore(true);

                lastId = entity.getLastId();
                // An empty refresh shows the empty widget with code 404; page advances only when
                // users were returned, while lastId is updated either way.
                if (entity.getList().size() == 0) {
                    if (refresh) {
                        emptyWidget.showError(404, "");
                    } else {
                        adapter.setHasMore(false);
                    }
                } else {
                    page++;
                }
            }

            @Override
            public void onFinish(int type) {
                state = type;
                if (isRefresh()) {
                    // Ends the pull-to-refresh spinner only for refresh requests.
                    pullLayout.setRefresh(false);
                }
                if (emptyWidget.isShowing()) {
                    emptyWidget.hide();
                }
            }
        }));
    }

    private void onRefreshPull() {
        loadUsers(true);
    }

    private void onEmptyRetry(View view) {
        loadUsers(true);
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter, layout manager and item click listener before the base class tears
        // down.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        recyclerView = null;
        adapter.setOnItemClickListener(null, null);
        super.onDestroy();
    }

    public static boolean isAccountReady() {
        return SettingsHub.getMemberStore().isLoggedIn() && !SettingsHub.getKidModeStore().isEnabled();
    }

}
