/*
 * Shows one user's videos as a vertical list that plays automatically. newInstance stores the list
 * position and user id as arguments, and onCreate reads them back. loadData pages through the
 * user's media 20 items at a time, and MediaLoadCallback tags each page. fetchData installs a
 * layout manager that snaps to the top, a snap helper and a scroll listener; after a large enough
 * scroll settles, the listener plays the first fully visible item. onActivityResult resumes
 * playback at the position returned from the player screen and scrolls that item into view when it
 * is off screen.
 */
package app.follow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import ad.paster.FeedItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.MediaCache;

import kotlin.jvm.functions.Function2;

import app.network.ApiClient;

import com.yixia.module.common.bean.ContentMediaVideoBean;

import decoration.EdgeSpacingDecoration;
import decoration.VerticalSpacingDecoration;

import app.share2.ErrorConsumer;

import feed.AutoPlayFragment;

import app.http.BaseRequest;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import mediaadapter.UserMediaAdapter;

import app.network.BaseNetworkRequest;

import com.google.gson.reflect.TypeToken;

import model.ApiResult;
import model.PageResult;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import snap.SnapHelperCompat;

import util.CollectionUtils;
import tv.garvoza.base.util.DensityUtil;

import videoadapter.VideoPlayAdapter;

public class UserMediaFragment extends AutoPlayFragment {

    public static final String POSITION_KEY = "position";
    public static final String ID_KEY = "id";

    // 页码
    public int page;
    // 列表位置
    public int position;
    // 用户id
    public String userId;
    // 滚动停止
    public Disposable scrollDisposable;

    public static int readPage(UserMediaFragment fragment) {
        return fragment.page;
    }

    public static Disposable readScrollDisposable(UserMediaFragment fragment) {
        return fragment.scrollDisposable;
    }

    public static void writeScrollDisposable(UserMediaFragment fragment, Disposable disposable) {
        fragment.scrollDisposable = disposable;
    }

    /**
     * Returns the inherited autoPlayEnabled flag; MediaLoadCallback reads it to decide whether a
     * refresh starts item 0 playing.
     */
    public static boolean isRefreshing(UserMediaFragment fragment) {
        return fragment.autoPlayEnabled;
    }

    public static VideoPlayAdapter readMediaAdapter(UserMediaFragment fragment) {
        return fragment.adapter;
    }

    public static String readPageName(UserMediaFragment fragment) {
        return fragment.getPageTag();
    }

    public static int readSourceId(UserMediaFragment fragment) {
        return fragment.pageIndex;
    }

    /**
     * Arguments go into a Bundle so they survive fragment recreation; onCreate copies them into
     * position and userId.
     */
    public static UserMediaFragment newInstance(int position, String userId) {
        UserMediaFragment fragment = new UserMediaFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_KEY, position);
        args.putString(ID_KEY, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(@NonNull View view) {
        loadingWidget.setVisibility(View.INVISIBLE);
        emptyWidget.setNight(true);
        super.initViews(view);
        // With change animations off, item change notifications redraw rows without the default
        // cross-fade.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, position stays 0 and userId stays null, so the request sends a null
        // userId.
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION_KEY);
            userId = getArguments().getString(ID_KEY);
        }
    }

    @Override
    public void loadData(
            int type,
            @Nullable Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback
    ) {
        // Type 1 is a refresh: paging restarts and the list is emptied before page 1 is requested.
        if (type == 1) {
            page = 0;
            adapter.clear();
        }
        // An anonymous request supplies the path and the parsing. The TypeToken subclass keeps the
        // full generic type, so Gson builds ApiResult<PageResult<FeedItem>>.
        BaseRequest request = new BaseNetworkRequest<PageResult<FeedItem>>() {
            @Override
            public String getPath() {
                return "/media/media/userMediaList";
            }

            @Override
            public void parseBody(Reader reader) throws Exception {
                Type resultType = new TypeToken<ApiResult<PageResult<FeedItem>>>() {}.getType();
                // The parsed body is stored in the request's inherited response field.
                response = (ApiResult) BaseRequest.GSON.fromJson(reader, resultType);
            }
        };
        request.addParam("userId", userId);
        request.addParam("type", "1");
        // Pre-increment: page 0 after a refresh sends 1, and later loads send 2, 3 and so on.
        request.addParam("page", String.valueOf(++page));
        request.addParam("limit", "20");
        disposables.add(ApiClient.execute(
                request,
                new MediaLoadCallback(
                        this,
                        type == 1,
                        callback
                )
        ));
    }

    @Override
    public int getReportSource() {
        return 3;
    }

    @Override
    public void fetchData() {
        recyclerView.setLayoutManager(
                layoutManager = new SnapLinearLayoutManager(requireContext())
        );
        recyclerView.addItemDecoration(
                new EdgeSpacingDecoration(1, 0, DensityUtil.dip2px(requireContext(), 20))
        );
        recyclerView.addItemDecoration(
                new VerticalSpacingDecoration(
                        1,
                        DensityUtil.dip2px(requireContext(), 10)
                )
        );
        // An existing adapter is kept, so a rebuilt view reattaches the same adapter and its
        // items.
        if (adapter == null) {
            adapter = new UserMediaAdapter(getLifecycle());
        }
        recyclerView.setAdapter(adapter);
        SnapHelperCompat snapHelperCompat = new SnapHelperCompat();
        snapHelperCompat.attachToRecyclerView(recyclerView);
        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {

                    // Net vertical movement since the last drag began; positive values move down
                    // the list.
                    public int scrollDistance;

                    @Override
                    public void onScrollStateChanged(
                            @NonNull RecyclerView recyclerView,
                            int newState
                    ) {
                        // Dragging resets the distance, and settling cancels any pending play
                        // timer so it cannot fire mid-fling. Going idle schedules a play only when
                        // the net movement exceeds 10 pixels. For example, dragging 40 pixels down
                        // and then 35 pixels up gives 5, so nothing is scheduled.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            scrollDistance = 0;
                        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            if (scrollDisposable != null) {
                                scrollDisposable.dispose();
                            }
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (Math.abs(scrollDistance) > 10) {
                                // Waits 200 ms and then plays on the main thread, since playback
                                // touches views. The Disposable is kept so the next settle can
                                // cancel it.
                                scrollDisposable = Observable
                                        .timer(200L, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(aLong -> autoPlayVisibleItem(false), new ErrorConsumer(), Functions.EMPTY_ACTION);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(
                            @NonNull RecyclerView recyclerView,
                            int dx,
                            int dy
                    ) {
                        scrollDistance += dy;
                    }
                });
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // Drops whatever MediaCache holds under this fragment's requestTag.
        MediaCache.getInstance().remove(requestTag);
        // A missing "now_position" extra reads as -2, which is never a valid index, so nothing
        // plays or scrolls.
        int currentPosition = data.getIntExtra("now_position", -2);
        if (CollectionUtils.isValidIndex(currentPosition, adapter.getItems())) {
            adapter.play(currentPosition, true);
        }
        // Scrolls only when the player screen ended on a different item than it started on and
        // that item is outside the completely visible range. The item is then placed 50dp from the
        // top. For example, with items 3 to 5 fully visible and 8 returned, the list scrolls to 8.
        if (currentPosition != data.getIntExtra("original_position", -2)
                && CollectionUtils.isValidIndex(currentPosition, adapter.getItems())) {
            int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            if (currentPosition < firstPosition || currentPosition > lastPosition) {
                layoutManager.scrollToPositionWithOffset(
                        currentPosition,
                        DensityUtil.dip2px(requireContext(), 50)
                );
            }
        }
    }

    public final void dispatchAutoPlay(boolean force) {
        autoPlayVisibleItem(force);
    }

    @Override
    public void autoPlayVisibleItem(boolean force) {
        if (adapter == null || layoutManager == null) {
            return;
        }
        adapter.stop();
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        // A position below 0 means no item is completely visible. If the list has data, the same
        // check runs again after 100 ms; with no data, nothing plays.
        if (position < 0) {
            int itemSize = adapter.getDataCount();
            if (itemSize > 0) {
                // 尝试再次播放
                new Handler(Looper.getMainLooper())
                        .postDelayed(() -> {
                            autoPlayVisibleItem(force);
                        }, 100L);
            }
            return;
        }
        adapter.play(position, force);
    }

    /**
     * Layout manager whose smooth scrolls use TopSmoothScroller, which aligns the target with the
     * top of the list.
     */
    public static class SnapLinearLayoutManager extends com.ixrorel.basic.recycler.LinearLayoutManager {

        /**
         * TopSmoothScroller divides this by the screen's densityDpi to get its per-pixel speed.
         */
        public static final float SCROLL_SPEED = 25.0F;

        public SnapLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(
                RecyclerView recyclerView,
                RecyclerView.State state,
                int position
        ) {
            // A fresh scroller is built for each call, so each one carries only its own target
            // position.
            TopSmoothScroller scroller = new TopSmoothScroller(this, recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        /**
         * 滑动到顶部
         */
        public class SnapSmoothScroller extends LinearSmoothScroller {

            public SnapSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target's top edge with the list's top.
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Defers to the layout manager's own vector; TopSmoothScroller replaces this with
                // a fixed downward one.
                return SnapLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        }
    }
}
