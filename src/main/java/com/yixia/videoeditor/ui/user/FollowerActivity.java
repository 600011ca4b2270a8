/*
 * Shows a paged list of the users returned by FansListRequest for the user id passed in the launch
 * intent, with pull-to-refresh, load-more, and empty and loading states. initData builds the list
 * and adapter, and initListener wires refresh, empty-view taps and load-more into loadData.
 * loadData(true) restarts at page 1 and replaces the list; loadData(false) appends the next page.
 * The shared page counter advances only when a page comes back non-empty. Follow-state events
 * received in the background are handed to UserFeedHelper with the adapter, and each returned
 * subscription joins the activity's disposables.
 */
package com.yixia.videoeditor.ui.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import feed.actions.UserFeedHelper;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.google.android.material.appbar.PullLayout;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.videoeditor.R;

import userapi.FansListRequest;

import model.PageResult;

import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.ThreadMode;

import app.network.ListRequestCallback;

import event.FollowState;

import app.store.SettingsHub;

import app.user.ui.FollowerAdapter;

import app.user.FollowerPermissionChecker;

import org.greenrobot.eventbus.Subscribe;

public class FollowerActivity extends BaseMvcActivity {

    public PullLayout refreshLayout;
    public RecyclerView recyclerView;
    public FollowerAdapter adapter;
    public EmptyWidget emptyWidget;
    public LoadingWidget loadingWidget;

    /**
     * Read from the intent extra "id" and sent as the "uid" parameter of every list request; it
     * stays null if there is no intent.
     */
    public String userId;

    /**
     * Number of the next page to request. It is reset to 1 by a flushing load and incremented
     * after each non-empty page, so after a first page with results the next load-more asks for
     * page 2.
     */
    public int page = 1;

    public boolean beforeInit() {
        return true;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("id");
        }

        refreshLayout.setNormalHeadHeight(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Creates the adapter only if none exists yet, sharing the activity's disposables with it.
        if (adapter == null) {
            adapter = new FollowerAdapter(this, this.disposables);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDelayedInit() {
        loadData(true);
    }

    @Override
    public void initListener() {
        // Depends on the adapter created in initData; each listener below would fail on a null
        // adapter.
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        refreshLayout.setOnRefreshCallback(this::onRefresh);
        emptyWidget.setOnClickListener(this::onEmptyClick);
        adapter.setOnLoadMoreListener(this::onLoadMore);
        adapter.setCallback(new FollowerPermissionChecker(0));
        adapter.setOnItemClickListener(recyclerView, this::onItemClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follower;
    }

    @Override
    public void initViews() {
        refreshLayout = findViewById(R.id.app_bar);
        recyclerView = findViewById(R.id.list_view);
        emptyWidget = findViewById(R.id.widget_empty);
        loadingWidget = findViewById(R.id.widget_loading);
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter and layout manager from the list before the base teardown, and
        // drops the item click listener that was bound to this list.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        recyclerView = null;
        adapter.setOnItemClickListener(null, null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRefresh() {
        loadData(true);
    }

    private void onEmptyClick(View view) {
        loadData(true);
    }

    private void onLoadMore() {
        loadData(false);
    }

    private static boolean checkLoggedIn() {
        // Counts as logged in only when the member store reports a login and kid mode has no
        // password set; either check failing yields false.
        if (!SettingsHub.getMemberStore().isLoggedIn() || SettingsHub.getKidModeStore().hasPassword()) {
            return false;
        }
        return true;
    }

    public static boolean isLoggedIn() {
        return checkLoggedIn();
    }

    private void onItemClick(int type, View itemView, int position) {
        // Opens the user page, passing both the uid and the whole UserBean at the clicked
        // position.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/user")
                .withString("uid", adapter.getItem(position).getUserId())
                .withParcelable("user", adapter.getItem(position))
                .navigation();
    }

    private void loadData(boolean flush) {
        // A flushing load (first display, pull-to-refresh, empty-view tap) restarts from page 1;
        // load-more keeps the current page.
        if (flush) {
            page = 1;
        }
        final FansListRequest request = new FansListRequest(0);
        request.addParam("uid",userId);
        request.addParam("page", page + "");
        request.addParams(0L,20);
        // The subscription is added to disposables so the activity can dispose it with the rest.
        final Disposable subscriber = app.network.ApiClient.execute(request, new ListRequestCallback<PageResult<UserBean>>(flush) {
            @Override
            public void onBeforeResult(int code) {
                this.responseType = code;
                // On a refresh, the loading widget is shown only if the list has no rows yet, and
                // the pull-to-refresh indicator is stopped.
                if (refresh) {
                    if (adapter.getDataCount() == 0) {
                        loadingWidget.show();
                    }
                    refreshLayout.setRefresh(false);
                }

                if (emptyWidget.isShowing()) {
                    emptyWidget.hide();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Any failure stops load-more. Only a refresh clears the rows and shows the error
                // code and message in the empty widget.
                adapter.setHasMore(false);
                if (refresh) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    emptyWidget.showError(code, msg);
                    loadingWidget.hide();
                }
            }

            @Override
            public void onSuccess(PageResult<UserBean> response) {
                if (refresh) {
                    // A refresh replaces the rows; a load-more appends to them.
                    adapter.clear();
                }
                adapter.addAll(response.getList());
                adapter.notifyDataSetChanged();
                // Load-more is enabled after every success, then turned off again below when the
                // page was empty.
                adapter.setHasMore(true);

                loadingWidget.hide();

                // An empty first page shows the empty state with code 404 (and stops load-more, whose
                // request would hide it again). An empty later page only stops load-more.
                if (response.getList().size() == 0) {
                    if (flush) {
                        emptyWidget.showError(404, "");
                        adapter.setHasMore(false);
                    } else {
                        adapter.setHasMore(false);
                    }
                } else {
                    // Advances only on a non-empty page, so an empty reply does not skip a page
                    // number.
                    page++;
                }
            }
        });
        disposables.add(subscriber);
    }

    /**
     * Runs on a background thread. The helper may return null, in which case there is nothing to
     * track.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(FollowState state) {
        // 关注状态变化
        // follow status has refreshed
        UserFeedHelper helper = new UserFeedHelper(0);
        final Disposable disposable = helper.subscribeUser(adapter, state);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }


}
