/*
 * Shows a video feed from followed users under a header strip of followed users. loadData asks for
 * the user list 10 items per page and hands each response to UserLoadCallback, which tags the
 * items with log data. The strip reports through adjustHeaderHeight whether it has anything to
 * show. The header is 95dp tall when it does and 1 pixel tall when it does not, and a collapse
 * during a refresh tells the parent's FollowViewModel to switch to recommendations. Tapping a
 * strip item opens FollowVideosActivity. The scroll offset that screen returns is applied back to
 * the strip, and unfollow events remove that user's videos from the list.
 */
package app.follow;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import ad.paster.FeedItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.store.SettingsHub;

import kotlin.jvm.functions.Function2;

import app.network.ApiClient;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.library.R;
import com.yixia.module.common.bean.ContentMediaBean;
import com.yixia.module.common.bean.ContentMediaVideoBean;
import com.yixia.module.common.bean.UserBean;
import com.yixia.videoeditor.ui.follow.FollowVideosActivity;
import com.yixia.videoeditor.ui.user.FollowingActivity;
import com.yixia.videoeditor.widgets.follow.FollowUsersWidget;

import decoration.EdgeSpacingDecoration;
import decoration.VerticalSpacingDecoration;

import app.share2.ErrorConsumer;

import event.FollowState;

import org.greenrobot.eventbus.Subscribe;

import feed.BaseVideoFragment;

import followadapter.FollowMediaAdapter;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import kotlin.Unit;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import androidx.core.app.ActivityOptionsCompat;

import userapi.UserListRequest;

import tv.garvoza.base.util.DensityUtil;

import videoadapter.VideoPlayAdapter;

public class FollowUsersFragment extends BaseVideoFragment {

    /**
     * Request code under which openVideo starts FollowVideosActivity.
     */
    public static final int REQUEST_CODE_VIDEOS = 17;

    /**
     * Last page requested; loadData pre-increments it, so the first request after a refresh asks
     * for page 1.
     */
    public int page;
    /**
     * This class never adds to the list itself; it is passed to the header widget in fetchData and
     * sent with the intent in openVideo.
     */
    public final ArrayList<UserBean> users = new ArrayList<>();
    /**
     * Created in addListHeader; loadData and fetchData dereference it, so they rely on
     * addListHeader having run first.
     */
    public FollowUsersWidget usersWidget;

    public static FollowUsersFragment newInstance() {
        return new FollowUsersFragment();
    }

    /**
     * Unboxes the value; BooleanTruePredicate uses it to keep only true results from
     * removeVideosOfUser.
     */
    public static boolean isTrue(Boolean value) {
        return value;
    }

    public static int readPage(FollowUsersFragment fragment) {
        return fragment.page;
    }

    public static String readPageName(FollowUsersFragment fragment) {
        return fragment.getPageTag();
    }

    /**
     * Returns the inherited pageIndex, which UserLoadCallback puts into each item's LogData.
     */
    public static int readSourceId(FollowUsersFragment fragment) {
        return fragment.pageIndex;
    }

    public static boolean checkTrue(Boolean value) throws Throwable {
        return value;
    }

    public final void openFollowingList(View v) {
        Intent intent = new Intent(requireContext(), FollowingActivity.class);
        // Passes the signed-in member's user id as "id" so the following list is that account's.
        intent.putExtra("id", SettingsHub.getMemberStore().getUser().getUserId());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadData(
            int type,
            @Nullable Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback
    ) {
        // Type 1 is a refresh: it resets paging, empties the adapter and reloads the header strip.
        // Other types append the next page.
        if (type == 1) {
            page = 0;
            adapter.clear();
            usersWidget.loadUsers(true);
        }
        // The loading view appears only while the list is empty, so a load-more keeps the current
        // items on screen.
        if (adapter.getDataCount() == 0) {
            loadingWidget.show();
        }
        UserListRequest request = new UserListRequest();
        // For example, after a refresh page is 0, so this sends 1, then 2, 3 on later loads. The
        // counter advances when the request is sent.
        request.addParam("page", String.valueOf(++page));
        request.addParam("limit", "10");
        // The request's Disposable joins the fragment's other subscriptions; type == 1 tells the
        // callback this page replaces the list.
        disposables.add(ApiClient.execute(
                request,
                new UserLoadCallback(
                        this,
                        type == 1,
                        callback
                )
        ));
    }

    @Override
    public int getReportSource() {
        // Report source 3, copied into every item's LogData by UserLoadCallback.
        return 3;
    }

    @Override
    public void addListHeader(@NonNull View view) {
        usersWidget = new FollowUsersWidget(view.getContext());
        emptyWidget.setNight(false);
        FrameLayout headerContainer = view.findViewById(R.id.layout_list_header);
        // One pixel tall to start, so the header is effectively hidden until adjustHeaderHeight
        // grows it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                1
        );
        headerContainer.addView(
                usersWidget,
                layoutParams
        );
    }

    @Override
    public void fetchData() {
        // Assigning the inherited layoutManager and adapter fields inline lets the base class's
        // paging and playback code use them.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(
                new EdgeSpacingDecoration(1, 0, DensityUtil.dip2px(requireContext(), 20))
        );
        recyclerView.addItemDecoration(
                new VerticalSpacingDecoration(1, DensityUtil.dip2px(requireContext(), 10))
        );
        recyclerView.setAdapter(adapter = new FollowMediaAdapter(getLifecycle(), 3));

        // The strip calls back after loading users, with whether it has anything to show and
        // whether a refresh was in progress.
        usersWidget.setLoadDataCallback((v, headVisible, refreshing) -> {
            adjustHeaderHeight(v, headVisible, refreshing);
        });
        usersWidget.setOnItemClickListener((position, v, pos) -> {
            openVideo(position, v, pos);
        });
        usersWidget.findViewById(com.yixia.videoeditor.R.id.layout_more)
                .setOnClickListener(v -> {
                    openFollowingList(v);
                });
        usersWidget.setItems(users);
    }

    /**
     * Restores the strip's horizontal scroll from the "scroll_offset" extra that
     * FollowVideosActivity returns. A missing extra or a value of 0 leaves the strip as it is.
     */
    @Override
    public void onActivityResult(int resultCode, Intent data) {
        super.onActivityResult(resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            int scrollOffset = data.getIntExtra("scroll_offset", 0);
            if (scrollOffset != 0) {
                usersWidget.scrollListBy(scrollOffset);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHappen(FollowState event) {
        // Only unfollow events matter here; follow events, or a list with no items yet, return
        // early.
        if (event.isFollowed() || adapter.getItems() == null) {
            return;
        }
        // Removal runs on the main thread; the adapter is refreshed on the main thread only when
        // something was removed.
        disposables.add(Observable
                .just(event.getUserId())
                .map(s -> removeVideosOfUser(s))
                .filter(new BooleanTruePredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideosRemoved, new ErrorConsumer(), Functions.EMPTY_ACTION)
        );
    }

    /**
     * Walks the adapter's items and removes every item whose content's user id equals userId,
     * using the iterator so removal during the walk does not throw
     * ConcurrentModificationException. Items lacking content, a user or a user id are kept. For
     * example, items by users A, B, A with userId A leave only B and return true; no match returns
     * false.
     */
    public final Boolean removeVideosOfUser(String userId) throws Throwable {
        boolean hasItem = false;
        Iterator iterator = adapter.getItems().iterator();
        while (iterator.hasNext()) {
            ContentMediaBean item = (ContentMediaBean) ((FeedItem) iterator.next()).getContent();
            if (item == null
                    || item.getUser() == null
                    || item.getUser().getUserId() == null
                    || !item.getUser().getUserId().equals(userId)
            ) {
                continue;
            }
            hasItem = true;
            iterator.remove();
        }
        return hasItem;
    }

    /**
     * Receives only true values, because BooleanTruePredicate filters out false ones.
     */
    public final void onVideosRemoved(Boolean hasItem) throws Throwable {
        if (hasItem) {
            // After a removal only the removed user's videos are gone; the rest stay.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Called from the strip's load callback. The header is set to 95dp when it has users and 1
     * pixel otherwise, and the refresh layout's header height is kept equal. For example,
     * headVisible false and refreshing true, with a parent present, gives a height of 1 and posts
     * true.
     */
    public final void adjustHeaderHeight(
            View headerView,
            boolean headVisible,
            boolean refreshing
    ) {
        int height = 1;
        if (headVisible) {
            height = DensityUtil.dip2px(requireContext(), 95);
        }
        headerView.getLayoutParams().height = height;
        headerView.requestLayout();
        if (refreshLayout != null) {
            refreshLayout.setNormalHeadHeight(height);
        }
        // 隐藏关注列表顶部，notify推荐
        if (getParentFragment() == null || headVisible || !refreshing) {
            return;
        }
        // The parent fragment is the owner, so when FollowTabFragment hosts this fragment it is
        // the same FollowViewModel it observes. FollowTabFragment then swaps in RecommendFragment.
        new ViewModelProvider(getParentFragment())
                .get(FollowViewModel.class)
                .getRecommendState()
                .postValue(true);
    }

    /**
     * Sends the whole user list, the tapped index pos, the strip's current horizontal offset and
     * page, and requestTag as "page_key".
     */
    public final void openVideo(int position, View v, int pos) {
        Intent intent = new Intent(requireContext(), FollowVideosActivity.class);
        intent.putParcelableArrayListExtra("user", users);
        intent.putExtra("position", pos);
        intent.putExtra("scroll_offset", usersWidget.computeHorizontalScrollOffset());
        intent.putExtra("page", usersWidget.getPage());
        intent.putExtra("page_key", requestTag);

        Bundle bundle = null;
        // Each visible strip item becomes a shared element under its transition name. With no
        // visible items or no attached activity, the fade-in/fade-out animation below is used
        // instead.
        View[] views = usersWidget.getVisibleItems();
        if (views != null && views.length > 0 && getActivity() != null) {
            Pair<View, String>[] pairs = new Pair[views.length];
            for (int i = 0; i < views.length; i++) {
                View itemView = views[i];
                String shareName = ViewCompat.getTransitionName(itemView);
                pairs[i] = new Pair<>(itemView, shareName);
            }
            bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pairs)
                    .toBundle();
        }
        startActivityForResult(
                intent,
                REQUEST_CODE_VIDEOS,
                bundle == null
                        ? ActivityOptions.makeCustomAnimation(
                                requireContext(),
                                R.anim.anim_alpha_in,
                                R.anim.anim_alpha_out
                        )
                        .toBundle()
                        : bundle
        );
    }
}
