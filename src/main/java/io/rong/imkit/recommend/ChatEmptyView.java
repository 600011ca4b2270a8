/*
 * Inflates a recommended-users panel into this LinearLayout and fills it from a follow-list
 * request for the signed-in user. Every constructor runs init, so the RecyclerView, its adapter
 * and the ll_recommend container exist before loadRecommendUserList is called. That method hides
 * the container when there is no user or suid. Otherwise it enqueues getUserFollow with the
 * arguments 1 and 20, and its callbacks show or hide the container and pass start, failure and
 * result on to an optional FetcUserFollowCall listener.
 */
package io.rong.imkit.recommend;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.net.service.ServiceManager;
import com.yixia.base.net.service.ApiCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.search.user.BaseApiListData;
import com.yixia.videoeditor.po.POUser;
import com.yixia.bean.user.UserSearchResult;
import com.yixia.recycler.diff.BaseDiffCallBack;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;

import io.rong.imkit.R;
import io.rong.imkit.recommend.adapter.ChatRecommendUserAdapter;
import io.rong.imkit.recommend.api.UserSearchApi;

import java.util.ArrayList;
import java.util.List;

public class ChatEmptyView extends LinearLayout {


    private Activity activity;
    private RecyclerView mRecyclerView;
    private ChatRecommendUserAdapter chatRecommendUserAdapter;
    private View ll_recommend;
    /**
     * Set to true in the request's onStart and not reset anywhere in this class, so it tells that
     * a load has begun at least once, not that one is running or succeeded.
     */
    private boolean isLoadRecommendUser = false;
    /**
     * Optional observer of the load; each callback null-checks it, so it may stay unset, but it
     * must be set before loadRecommendUserList for onStart to reach it.
     */
    private FetcUserFollowCall fetcUserFollowCall;

    public void setFetcUserFollowCall(FetcUserFollowCall fetcUserFollowCall) {
        this.fetcUserFollowCall = fetcUserFollowCall;
    }


    public ChatEmptyView(Context context) {
        super(context);
        init(context);
    }

    public ChatEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so the returned view is this layout itself and the
        // lookups below search the freshly inflated children.
        View mpchat_empty_recommend_user = inflater.inflate(R.layout.mpchat_empty_recommend_user, this, true);
        mRecyclerView = (RecyclerView) mpchat_empty_recommend_user.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new BaseLinearLayoutManager(context));

        //创建适配器
        chatRecommendUserAdapter = new ChatRecommendUserAdapter();
        chatRecommendUserAdapter.setDiffCallBack(new BaseDiffCallBack());
        mRecyclerView.setAdapter(chatRecommendUserAdapter);

        ll_recommend = mpchat_empty_recommend_user.findViewById(R.id.ll_recommend);

    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isLoadRecommendUser() {
        return isLoadRecommendUser;
    }

    /**
     * 获取推荐用户
     */
    public void loadRecommendUserList() {
        POUser user = UserManager.getInstance().getUser();
        // With no signed-in user or an empty suid there is nobody to query, so the panel is
        // hidden, no request is sent and the listener hears nothing.
        if (user == null || StringUtils.isEmpty(user.getSuid())) {
            ll_recommend.setVisibility(View.GONE);
            return;
        }
        // The request is asynchronous, and its callbacks touch ll_recommend and the adapter, which
        // init has already created in every constructor.
        ServiceManager.getInstance().create(UserSearchApi.class).getUserFollow(1, 20, user.getSuid()).enqueue(new ApiCallback<BaseApiListData<UserSearchResult>>() {

            @Override
            public void onStart() {
                isLoadRecommendUser = true;
                if (fetcUserFollowCall != null) {
                    fetcUserFollowCall.onStart();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (fetcUserFollowCall != null) {
                    fetcUserFollowCall.onFail(e);
                }
                ll_recommend.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(BaseApiListData<UserSearchResult> data) throws Exception {

                // A non-empty list shows the panel, while an empty one is passed to the listener
                // as an onFail with an ApiException, so listeners get a single failure path for
                // having nothing to show.
                if (data.getList().size() > 0) {
                    if (fetcUserFollowCall != null) {
                        fetcUserFollowCall.onComplete(data.getList());
                    }
                    ll_recommend.setVisibility(View.VISIBLE);

                    List<UserSearchResult> list = data.getList();
                    List<BaseItemData> baseItemDataList = new ArrayList<>();
                    // Copied into a List<BaseItemData> because the adapter takes the base item
                    // type; for example, 20 results become 20 rows.
                    baseItemDataList.addAll(list);
                    chatRecommendUserAdapter.notifyChange(baseItemDataList);

                } else {
                    if (fetcUserFollowCall != null) {
                        fetcUserFollowCall.onFail(new ApiException("无推荐用户"));
                    }
                    ll_recommend.setVisibility(View.GONE);
                }

            }

        });
    }

    /**
     * onStart fires when the request begins, followed by onComplete for a non-empty list or onFail
     * for a request error or an empty list.
     */
    public interface FetcUserFollowCall {
        public void onComplete(List<UserSearchResult> list);
        public void onFail(Throwable throwable);
        public void onStart();
    }
}
