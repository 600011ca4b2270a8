/*
 * Shows one user's videos in a two-column staggered grid and pages them in through subclass
 * loadData calls. Each call hands a LoadCallback to the request, and the callback moves results
 * into the shared adapter and the loading, empty and refresh widgets. A user from the parent
 * fragment's UserViewModel triggers the first load, reaching the list's end loads the next page,
 * and a retry tap starts again from page one. Tapping a cell stores the loaded videos in
 * MediaCache under this instance's pageKey and opens FastSwitchActivity with that key.
 */
package app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ad.paster.FeedItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.BaseFragment;
import app.download.CallbackRegistry;
import app.download.MediaCache;

import app.result.ResultCallback;

import adapter.BaseChannelAdapter;

import com.ixrorel.basic.utils.MD5;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.module.video.core.page.portrait.FastSwitchActivity;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.widgets.user.UserEmptyWidget;

import event.FollowState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import feed.actions.FollowFeedHelper;

import kotlin.jvm.functions.Function2;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import kotlin.Unit;

import app.network.ListRequestCallback;

import org.greenrobot.eventbus.ThreadMode;

import recycler.SpacingDecoration;

import model.PageResult;

import androidx.core.app.ActivityOptionsCompat;

import tv.garvoza.base.util.DensityUtil;

/**
 * Base for a user's two-column video grid. Subclasses create the adapter in initViews
 * before initListeners runs, and implement loadData, where type 1 restarts from page one and type
 * 2 appends the next page.
 */
public abstract class BaseVideoListFragment extends BaseFragment implements ResultCallback {

    public RecyclerView recyclerView;
    public LoadingWidget loadingWidget;
    public UserEmptyWidget emptyWidget;

    /**
     * Set in onActivityCreated to the parent fragment, and asked to stop its refresh indicator
     * when a result comes back.
     */
    public Refreshable refresher;

    public UserBean user;

    /**
     * 刷新次数
     */
    public int refreshCount;

    /**
     * Last page number sent by subclasses; they reset it to 0 on a restart and pre-increment it
     * for each request, so the first request sends page 1.
     */
    public int page;
    public BaseChannelAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;

    /**
     * Random per-instance key naming this list in CallbackRegistry and MediaCache and passed to
     * the player, so each open list keeps its own cached videos.
     */
    public final String pageKey = MD5.encode(UUID.randomUUID().toString());

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_child;
    }

    @Override
    public void findViews(@NonNull View view) {
        recyclerView = view.findViewById(com.yixia.library.R.id.list_view);
        emptyWidget = view.findViewById(com.yixia.library.R.id.widget_empty);
        loadingWidget = view.findViewById(com.yixia.library.R.id.widget_loading);
    }

    @Override
    public void initViews(@NonNull View view) {
        // The manager is kept in layoutManager so openDetail can find the tapped cell's view.
        recyclerView.setLayoutManager(layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpacingDecoration(2, DensityUtil.dip2px(requireContext(), 5)));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners(@NonNull View view) {
        emptyWidget.getReloadButton().setOnClickListener(this::onRetryClicked);
        adapter.setOnLoadMoreListener(this::loadMore);
        adapter.setOnItemClickListener(recyclerView, this::onItemClicked);
    }

    public void reload() {
        loadData(1, null);
    }

    private void onRetryClicked(View view) {
        loadData(1, null);
    }

    /**
     * Counts load-more requests only, not restarts; the count goes to the player as
     * report_refresh_count.
     */
    private void loadMore() {
        loadData(2, null);
        refreshCount++;
    }

    /**
     * @param position 位置
     */
    private void onItemClicked(int type, View view, int position) {
        openDetail(position, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (getParentFragment() != null) {
            // Observes the user held by the profile page's view model, so every tab sees the same
            // user.
            new ViewModelProvider(getParentFragment()).get(UserViewModel.class).getUserLiveData().observe(getViewLifecycleOwner(), new Observer<UserBean>() {
                // Starts at 0, so the first non-null user always passes the ten-second check.
                public long lastLoadTime;

                @Override
                public void onChanged(UserBean userBean) {
                    user = userBean;

                    long currentTime = System.currentTimeMillis();

                    // Example: a user at t=100000 ms loads; another emission at t=104000 is 4000
                    // ms later and is skipped, though user is still replaced; one at t=111000
                    // loads again. A null user never loads.
                    if (currentTime - lastLoadTime > 10000 && user != null) {
                        // 十秒以内的数据不重新加载，如果不考虑上次加载的时间，当多次触发这个点时就会重复刷新列表
                        lastLoadTime = currentTime;

                        loadData(1, null);
                    }
                }
            });

        }
        super.onActivityCreated(savedInstanceState);
        if (getParentFragment() != null) {
            // The profile page is cast to Refreshable without a check, so any page hosting
            // this fragment must implement it.
            refresher = (Refreshable) getParentFragment();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with removal in onDestroyView, so the key never outlives the view.
        CallbackRegistry.getInstance().register(pageKey, this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Undoes the registrations from onViewCreated. The adapter outlives the view, so its click
        // listener, which was given the RecyclerView, is cleared as well.
        EventBus.getDefault().unregister(this);
        CallbackRegistry.getInstance().remove(pageKey);
        recyclerView.setAdapter(null);
        recyclerView = null;
        adapter.setOnItemClickListener(null, null);
        super.onDestroyView();
    }

    /**
     * Request callback shared by subclasses; the constructor flag decides whether rows are
     * replaced or appended, and callback, when given, receives each non-empty page's videos.
     */
    public class LoadCallback extends ListRequestCallback<PageResult<FeedItem>> {
        public Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback;

        public LoadCallback(boolean isRefresh, Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback) {
            super(isRefresh);
            this.callback = callback;
        }

        @Override
        public void onBeforeResult(int flag) {
            // Ends the parent's pull-to-refresh indicator and clears the loading and empty
            // overlays.
            if (refresher != null) {
                refresher.stopRefreshing();
            }

            if (emptyWidget.isShowing()) {
                emptyWidget.hide();
            }
            loadingWidget.hide();
        }

        @Override
        public void onFailure(int statusCode, String message) {
            // Any failure stops further load-more attempts; the empty widget appears only when no
            // rows are loaded, so a failed next page keeps the rows already shown.
            adapter.setHasMore(false);
            // Status 4004 with nothing loaded shows the empty-content state with the server's
            // message instead of the error state.
            if (adapter.getDataCount() == 0 && (statusCode == 4004)) {
                adapter.setHasMore(false);
                emptyWidget.showContent(R.drawable.icon_empy_for_mine, message, "愿你无论何时，心中满满", false);
                return;
            }

            if (adapter.getDataCount() == 0) {
                emptyWidget.showError(statusCode, message);
            }
        }

        @Override
        public void onSuccess(PageResult<FeedItem> data) {
            // Drops any rows still present, so startIndex below is 0 on a refresh.
            if (refresh) {
                adapter.clear();
                adapter.notifyDataSetChanged();
            }

            // Example: 20 rows loaded and a page of 20 arrives, so startIndex is 20 and rows 20 to
            // 39 are announced as inserted.
            int startIndex = adapter.getDataCount();
            adapter.addAll(data.getList());
            // hasMore stays true while a page brings rows; an empty page or onError ends paging.
            adapter.setHasMore(!data.getList().isEmpty());

            // An empty page takes the loading row away, which no range insert announces.
            if (refresh || data.getList().isEmpty()) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(startIndex, data.getList().size());
            }

            if (callback != null) {

                ArrayList<ContentMediaVideoBean> temp = new ArrayList<>();
                for (int i = 0; i < data.getList().size(); i++) {
                    // Every item's content must be a ContentMediaVideoBean, or the cast throws
                    // ClassCastException.
                    temp.add((ContentMediaVideoBean) data.getList().get(i).getContent());
                }
                if (temp.size() > 0) {
                    // Reports 1 for a refresh and 2 for an appended page, the same values loadData
                    // takes; empty pages are not reported.
                    callback.invoke(refresh ? 1 : 2, temp);
                }
            }
        }
    }

    public void openDetail(int position, View view) {
        if (getActivity() == null) {
            return;
        }

        // Copies the content of every loaded item in adapter order, so position picks the same
        // video in the player's list.
        ArrayList<ContentMediaVideoBean> list = new ArrayList<>();
        for (int i = 0; i < adapter.getItems().size(); i++) {
            list.add((ContentMediaVideoBean) adapter.getItems().get(i).getContent());
        }

        MediaCache.getInstance().put(pageKey, list);

        View targetView = layoutManager.findViewByPosition(position);
        Bundle bundle = null;
        // The cover gets a shared-element animation only when the cell is laid out; otherwise
        // bundle stays null and the activity opens without one.
        if (targetView != null) {
            View ivVideoContainer = targetView.findViewById(com.yixia.library.R.id.iv_cover);
            String shardElementName = ViewCompat.getTransitionName(ivVideoContainer);
            bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), ivVideoContainer, shardElementName == null ? "" : shardElementName).toBundle();
        }

        Intent intent = new Intent(getActivity(), FastSwitchActivity.class);
        intent.putExtra("page_key", pageKey);
        intent.putExtra("position", position);
        intent.putExtra("keep_play", false);
        intent.putExtra("report_source", 20);
        intent.putExtra("report_refresh_count", refreshCount);
        startActivityForResult(intent, 17, bundle);
    }

    /**
     * Runs on a background thread; FollowFeedHelper gets the adapter and the event, and its
     * subscription, when not null, is held in disposables.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(FollowState event) {
        Disposable subscription = new FollowFeedHelper(0).subscribeFollow(adapter, event);
        if (subscription != null) {
            disposables.add(subscription);
        }
    }

}
