/*
 * Lists the profile user's videos from /interaction/dig/list with digType 1005, twenty per page,
 * using the base fragment's paging and LoadCallback. Rows are removed when a FavoriteState event
 * reports an undo, and the list reloads from page one on RefreshEvent.
 */
package app.user;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.bean.ContentMediaVideoBean;

import ad.paster.FeedItem;

import app.http.BaseRequest;
import app.network.BaseNetworkRequest;
import app.user.ui.DiggedAdapter;

import feed.actions.FavoriteFeedHelper;

import com.google.gson.reflect.TypeToken;

import model.ApiResult;
import model.PageResult;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Collection;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import org.greenrobot.eventbus.ThreadMode;

import app.network.ApiClient;

import event.FavoriteState;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.rxjava3.disposables.Disposable;

public class DiggedVideoFragment extends BaseVideoListFragment {

    public static DiggedVideoFragment newInstance() {
        return new DiggedVideoFragment();
    }

    @Override
    public void initViews(@NonNull View view) {
        super.initViews(view);

        // Only a null field gets a new adapter, so a recreated view keeps the existing rows.
        if (adapter == null) {
            adapter = new DiggedAdapter(20);
        }

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData(int type, @Nullable Function2<? super Integer, ? super Collection<? extends ContentMediaVideoBean>, Unit> callback) {
        // Without a user nothing is requested and no loading view appears.
        if (user == null) {
            return;
        }
        // A restart empties the grid and sets hasMore false until page one answers.
        if (type == 1) {
            page = 0;
            adapter.clear();
            adapter.setHasMore(false);
            adapter.notifyDataSetChanged();

            loadingWidget.show();
        }

        // 点赞
        BaseRequest<PageResult<FeedItem>> request = new BaseNetworkRequest<PageResult<FeedItem>>(0) {

            @Override
            public String getPath() {
                return "/interaction/dig/list";
            }

            @Override
            public void parseBody(Reader reader) throws Exception {
                Type type = new TypeToken<ApiResult<PageResult<FeedItem>>>() {
                }.getType();
                response = GSON.fromJson(reader, type);
            }
        };
        request.addParam("uid", user.getUserId());
        request.addParam("digType", "1005");
        request.addParam("contentType", "1");
        // Pre-increment: a restart sends page 1, each following load-more the next number.
        request.addParam("page", String.valueOf(++page));
        request.addParam("limit", "20");

        // type 1 makes the callback replace rows; the subscription joins disposables.
        disposables.add(ApiClient.execute(request, new LoadCallback(type == 1, callback)));
    }

    @Override
    public void onActivityResult(int requestCode, @NonNull Intent data) {

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventHappen(FavoriteState event) {
        // Checked events are ignored; only an unchecked one removes rows.
        if (event.isChecked()) {
            // 仅处理取消操作
            return;
        }

        // FavoriteFeedHelper finds the loaded items the event matches; each is removed on the main
        // thread, and an emptied list shows the empty state with status 4004.
        Disposable subscribe = new FavoriteFeedHelper(0).buildFavoriteObservable(adapter.getItems(), event)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FavoriteFeedHelper.FavoriteConsumer(adapter, event) {
                    @Override
                    public void accept(FavoriteFeedHelper.FavoriteItem actionBean) throws Throwable {
                        adapter.removeAt(actionBean.getPosition());
                        adapter.notifyItemRemoved(actionBean.getPosition());

                        if (adapter.getDataCount() == 0) {
                            emptyWidget.showError(4004,"空空如也");
                        }
                    }
                });

        disposables.add(subscribe);
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHappen(RefreshEvent event) {
        // Runs on the main thread because loadData touches views.
        loadData(1, null);
    }
}
