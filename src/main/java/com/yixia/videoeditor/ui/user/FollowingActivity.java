/*
 * Shows a paged list of the users that a given user follows, with pull-to-refresh, load-more and
 * tap-to-open-profile. The target user id comes from the launching intent. Every load goes through
 * loadFollowing, which resets or advances the page counter and fills the shared adapter from the
 * response. Refresh, retry and the first delayed load all request page 1 and replace the list,
 * while load-more appends the next page. Network subscriptions go into the inherited disposables,
 * and a follow-state event updates the adapter in place.
 */
package com.yixia.videoeditor.ui.user;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.user.ui.FollowingAdapter;
import app.store.SettingsHub;
import app.user.FollowingPermissionChecker;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.google.android.material.appbar.PullLayout;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.widgets.EmptyWidget;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.videoeditor.R;

import feed.actions.UserFeedHelper;

import model.PageResult;

import io.reactivex.rxjava3.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.network.ApiClient;
import app.network.ListRequestCallback;

import event.FollowState;

import userapi.FollowListRequest;

public class FollowingActivity extends BaseMvcActivity {

    public RecyclerView recyclerView;
    public LoadingWidget loadingWidget;
    public PullLayout pullLayout;
    public EmptyWidget emptyWidget;

    public FollowingAdapter adapter;

    /**
     * Next page to request. It is reset to 1 on any first-page load and incremented only after a
     * non-empty page arrives.
     */
    public int page = 1;

    public String userId;


    /**
     * 校验是否登录
     */
    public static boolean isLoggedIn() {
        return checkLoginState();
    }

    /**
     * 校验是否已登录
     */
    public static boolean checkLoginState() {
        // True only when a member is logged in and the kid-mode store has no password set; if
        // either condition fails, the result is false.
        return SettingsHub.getMemberStore().isLoggedIn() && !SettingsHub.getKidModeStore().hasPassword();
    }


    public boolean parseIntent() {
        Intent intent = getIntent();
        // May be null if the launcher omitted "id"; the value is sent unchanged as the uid
        // parameter of every request.
        userId = intent.getStringExtra("id");
        return true;
    }

    @Override
    public void initData() {
        pullLayout.setNormalHeadHeight(1);
        // 设置列表的样式
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 创建并设置适配器
        if (adapter == null) {
            adapter = new FollowingAdapter(this, disposables);
        }
        recyclerView.setAdapter(adapter);
        adapter.setCallback(new FollowingPermissionChecker(0));
    }

    @Override
    public void onDelayedInit() {
        loadFollowing(true);
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        pullLayout.setOnRefreshCallback(this::refresh);
        emptyWidget.setOnClickListener(this::onEmptyClick);
        // adapter is used directly here, so initData must have created it before this runs.
        adapter.setOnLoadMoreListener(this::loadMore);
        adapter.setOnItemClickListener(recyclerView, this::onItemClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_following;
    }

    @Override
    public void initViews() {
        parseIntent();
        pullLayout = findViewById(R.id.app_bar);
        recyclerView = findViewById(R.id.list_view);
        emptyWidget = findViewById(R.id.widget_empty);
        loadingWidget = findViewById(R.id.widget_loading);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 返回
     *
     * @param view 返回按钮
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 下拉刷新
     */
    public final void refresh() {
        loadFollowing(true);
    }

    /**
     * 上拉
     */
    public final void loadMore() {
        loadFollowing(false);
    }

    /**
     * 点击重试
     *
     * @param view 空数据视图控件
     */
    private void onEmptyClick(View view) {
        loadFollowing(true);
    }

    /**
     * 跳转点击项详情
     */
    private void onItemClick(int viewId, View view, int position) {
        // The item at position is read twice: its id goes as "uid" and the whole bean as "user",
        // so the profile screen can show basic data before its own request returns.
        ARouter.getInstance()
                .build("/home/user")
                .withString("uid", adapter.getItem(position).getUserId())
                .withParcelable("user", adapter.getItem(position))
                .navigation();
    }

    /**
     * 获取关注
     */
    private void loadFollowing(boolean isFirst) {
        Log.e("FollowingActivity", "isRefresh:" + isFirst);
        // Example: after pages 1 and 2 have loaded, page is 3; a pull refresh resets it to 1,
        // while load-more would request page 3.
        if (isFirst) {
            page = 1;
        }
        FollowListRequest followListRequest = new FollowListRequest(0);
        followListRequest.addParam("uid", userId);
        followListRequest.addParam("page", page + "");
        followListRequest.addParams(0L, 20);
        disposables.add(
                ApiClient.execute(followListRequest, new ListRequestCallback<PageResult<UserBean>>(isFirst) {
                    @Override
                    public void onSuccess(PageResult<UserBean> data) {
                        // When refresh is set, the old items are dropped first, so the new page
                        // replaces the list rather than being appended.
                        if (refresh) {
                            adapter.clear();
                        }
                        adapter.addAll(data.getList());
                        adapter.notifyDataSetChanged();
                        // More data is assumed after each success; the empty-page branch below
                        // turns it off.
                        adapter.setHasMore(true);
                        loadingWidget.hide();
                        // An empty page ends paging. The empty view appears only for a first-page
                        // load, so an empty later page just stops load-more and keeps the existing
                        // items.
                        if (data.getList().size() == 0) {
                            // 空数据
                            adapter.setHasMore(false);
                            if (isFirst) {
                                emptyWidget.showError(404, "");
                            }
                        } else {
                            // Advanced only here, so a failed or empty load retries the same page
                            // next time.
                            page++;
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Any failure stops load-more. Only a refreshing load also clears the list
                        // and shows the error with its code and message.
                        adapter.setHasMore(false);
                        if (refresh) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            emptyWidget.showError(code, message);
                            loadingWidget.hide();
                        }
                    }

                    @Override
                    public void onBeforeResult(int type) {
                        responseType = type;
                        // Runs before either result: a refreshing load ends the pull indicator and
                        // shows the loading widget only when the list is empty, and any visible
                        // empty view is hidden.
                        if (refresh) {
                            pullLayout.setRefresh(false);
                            if (adapter.getDataCount() == 0) {
                                loadingWidget.show();
                            }
                        }
                        if (emptyWidget.isShowing()) {
                            emptyWidget.hide();
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // The adapter and layout manager are detached and the item listener cleared before super,
        // so the list no longer points back into this activity.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        recyclerView = null;
        adapter.setOnItemClickListener(null, null);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on a background thread. The returned disposable, when non-null, joins
     * the activity's disposables.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(FollowState event) {
        Disposable disposable = new UserFeedHelper(0).subscribeUser(adapter, event);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }
}
