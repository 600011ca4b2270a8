/*
 * Shows the recommended-users list as a full page with a search entry, a back button and a
 * LoadingView that covers the loading, network-error and empty states. onViewCreated wires the
 * views, builds the adapter, sets up the LoadingView pages and then starts the first load.
 * loadRecommendUserList depends on ll_recommend, the adapter and yxLoadingView, so it must only
 * run after that setup. Tapping the search field opens a user-search fragment whose click callback
 * starts a private conversation once the messaging connection is confirmed. The empty page's
 * action reloads the list, and the action on getPage() opens the discovery user screen.
 */
package io.rong.imkit.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.BaseApp;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.net.service.ServiceManager;
import com.yixia.base.net.service.ApiCallback;
import com.yixia.base.net.exception.NetWorkInvalidException;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.search.user.BaseApiListData;
import com.yixia.videoeditor.po.POUser;
import com.yixia.bean.user.UserSearchResult;
import com.yixia.fragmentmanager.StackFragment;
import com.yixia.recycler.diff.BaseDiffCallBack;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.router.DiscoveryInfoFragmentRouter;
import com.yixia.router.UserSearchFragmentRuter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.ui.BaseVideoFragment;
import com.yixia.videoeditor.user.search.UserSearchData;
import com.yixia.videoeditor.user.search.UserSearchView;
import com.yixia.widget.load.LoadingPage;
import com.yixia.widget.load.LoadingView;
import com.yixia.widget.toast.ToastUtils;

import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.recommend.adapter.ChatRecommendUserAdapter;
import io.rong.imkit.recommend.api.UserSearchApi;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

//推荐关注列表页面
public class RecommentUserFragment extends BaseVideoFragment {

    private View mSearchEditView;
    private RecyclerView mRecyclerView;
    private ChatRecommendUserAdapter chatRecommendUserAdapter;
    private LoadingView yxLoadingView;
    private YxRouter yxRouter;
    private View ll_recommend;

    @Override
    protected int getLayoutId() {
        return R.layout.mpchat_recomment_chat_user;
    }

    @Override
    protected int getTitleBarId() {
        return R.layout.mpchat_recommend_chat_user_title_bar;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Kept in a field because the search click listener below uses it on each tap.
        yxRouter = new YxRouter();


        mSearchEditView = findView(view, R.id.mSearchEditView);
        mSearchEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new search fragment is built on each tap, and the fragment the router returns
                // must implement UserSearchView and extend StackFragment, as both casts here
                // require.
                final Fragment userFragment = yxRouter.createRouterService(getActivity(), UserSearchFragmentRuter.class).getUserFragment().getV4Fragment();
                //设置搜索监听
                UserSearchView userSearchView = (UserSearchView) userFragment;
                userSearchView.setOnUserClickListener(new UserSearchData() {
                    @Override
                    public void onClickUser(UserSearchResult userSearchResult) {
                        // Each click re-checks the messaging client: a null context or any status
                        // other than CONNECTED shows a toast and returns without opening a
                        // conversation.
                        if (RongContext.getInstance() == null) {
                            ToastUtils.show(BaseApp.getApp(), R.string.im_closed);
                            return;
                        }
                        if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                            ToastUtils.showLongToast("会话连接失败");
                            return;
                        }
                        // The result's suid becomes the conversation target id and its nick the
                        // conversation title.
                        if (userSearchResult != null) {
                            String mId = userSearchResult.getSuid();
                            String title = userSearchResult.getNick();
                            RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, mId, title);
                        }
                    }
                });
                // The click listener is attached before start, so it is in place when the search
                // fragment appears.
                start((StackFragment) userFragment);
            }
        });


        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new BaseLinearLayoutManager(getContext()));

        //创建适配器
        chatRecommendUserAdapter = new ChatRecommendUserAdapter();
        chatRecommendUserAdapter.setDiffCallBack(new BaseDiffCallBack());
        mRecyclerView.setAdapter(chatRecommendUserAdapter);

        ll_recommend = view.findViewById(R.id.ll_recommend);

        // The LoadingView is attached to the fragment's root and hidden at first, and its pages
        // are configured before the first load so their text and actions are ready when the
        // callbacks switch to them.
        yxLoadingView = new LoadingView(getActivity(), (ViewGroup) view);
        yxLoadingView.hideLoading();
        LoadingPage loadingPage = yxLoadingView.getPage();
        loadingPage.setTitle("我的消息");
        loadingPage.setSubTitle("关注之后给他人发消息、照片或视频。");
        loadingPage.setIcon(R.drawable.mpchat_icon_recommend_empty);
        loadingPage.setShowIcon(true);
        loadingPage.setShowSubTitle(true);
        loadingPage.setShowDesc(true);
        loadingPage.setDesc("查找用户并关注");
        loadingPage.setDescOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new YxRouter().createRouterService(getContext(), DiscoveryInfoFragmentRouter.class).gotoDiscoveryUserActivity();
            }
        });

        LoadingPage emptyPage = yxLoadingView.getEmptyPage();
        // The empty page works as a retry: its action calls loadRecommendUserList again, and that
        // shows the loading state once more through onStart.
        emptyPage.setDescOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRecommendUserList();
            }
        });

        // The first load comes after all views and pages are set up, because its callbacks use
        // yxLoadingView, ll_recommend and the adapter.
        loadRecommendUserList();

        View iv_back = findView(view, R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });

    }

    public void loadRecommendUserList() {
        POUser user = UserManager.getInstance().getUser();
        // With no user or an empty suid the list is hidden and yxLoadingView is left untouched, so
        // after setup nothing shows, not even the empty page.
        if (user == null || StringUtils.isEmpty(user.getSuid())) {
            ll_recommend.setVisibility(View.GONE);
            return;
        }
        ServiceManager.getInstance().create(UserSearchApi.class).getUserFollow(1, 20, user.getSuid()).enqueue(new ApiCallback<BaseApiListData<UserSearchResult>>() {

            @Override
            public void onStart() {
                yxLoadingView.showLoading();
            }

            @Override
            public void onFailed(Throwable e) {
                // A network failure shows the network-error page, and any other failure shows the
                // empty page, whose action retries the load.
                if (e instanceof NetWorkInvalidException) {
                    yxLoadingView.showNetworkError();
                } else {
                    yxLoadingView.showEmpty();
                }
                ll_recommend.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(BaseApiListData<UserSearchResult> data) throws Exception {

                // A non-empty result hides the loading view and shows the list, so a response of
                // 20 users becomes 20 rows through notifyChange. An empty list gets the empty page
                // instead, the same as a failure.
                if (data.getList().size() > 0) {
                    yxLoadingView.hideLoading();
                    ll_recommend.setVisibility(View.VISIBLE);

                    List<UserSearchResult> list = data.getList();
                    List<BaseItemData> baseItemDataList = new ArrayList<>();
                    baseItemDataList.addAll(list);
                    chatRecommendUserAdapter.notifyChange(baseItemDataList);
                } else {
                    yxLoadingView.showEmpty();
                    ll_recommend.setVisibility(View.GONE);
                }

            }

        });
    }

}
