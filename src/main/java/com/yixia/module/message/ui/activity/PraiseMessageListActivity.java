/*
 * Shows a paged list of praise messages for the group id passed in the launching intent, and
 * routes taps to other screens. onDelayedInit shows a loading placeholder and fetches the first
 * page. Pull-to-refresh, load-more and the error retry all go through loadData. The shared
 * pageCursor carries the server's cursor from one page request to the next.
 */
package com.yixia.module.message.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import request.MessageListRequest;
import message.ChatMessage;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.google.android.material.appbar.PullLayout;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.module.message.ui.R;
import com.yixia.module.message.ui.view.MessageSeatLayout;
import app.message.adapter.CommentAdapter;
import model.PageResult;
import app.network.ApiClient;
import app.network.RequestCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Set;

@Route(path = "/message/praise")
public class PraiseMessageListActivity extends BaseMvcActivity implements View.OnClickListener {

    public TopNavigationWidgets topNavigation;

    public PullLayout pullLayout;
    public RecyclerView listView;

    public CommentAdapter adapter;
    public MessageSeatLayout seatLayout;

    /**
     * Message group to list, read from the intent extra "groupId" and sent with every page
     * request.
     */
    public String groupId;

    /**
     * Server paging cursor: 0 asks for the first page, and each successful response replaces it
     * with the cursor for the following page.
     */
    public long pageCursor = 0;

    /**
     * Stores the intent's "groupId" extra and reports whether it is non-empty; both null and ""
     * give false.
     */
    public boolean checkArguments() {
        groupId = getIntent().getStringExtra("groupId");
        return !TextUtils.isEmpty(groupId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_sdk_activity_general_list;
    }

    @Override
    public void initViews() {
        checkArguments();
        topNavigation = findViewById(R.id.app_top_bar);
        pullLayout = findViewById(R.id.app_bar);
        listView = findViewById(R.id.list_view);
        seatLayout = findViewById(R.id.layout_msg);
    }

    @Override
    public void initData() {
        topNavigation.setTitle(getResources().getString(R.string.message_sdk_praise_title));
        pullLayout.setNormalHeadHeight(0);

        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    @Override
    public void onDelayedInit() {
        // The placeholder stays up until onBeforeResult in loadData's callback hides it.
        seatLayout.showLoading();
        loadData(true);
    }

    @Override
    public void initListener() {
        // Pull-to-refresh restarts from the first page, load-more appends the next one, and for
        // item clicks onItemClick uses the callback's third argument as the adapter index.
        pullLayout.setOnRefreshCallback(() -> loadData(true));
        adapter.setOnLoadMoreListener(this::loadMore);
        adapter.setOnItemClickListener(listView, (position, view, viewPosition) -> onItemClick(position, view, viewPosition));
    }

    /**
     * Retry action for the error placeholder; it always starts again from the first page.
     */
    private void reload() {
        loadData(true);
    }

    private void loadMore() {
        loadData(false);
    }

    /**
     * With refresh true the cursor is reset so the server returns the first page and old rows are
     * dropped; with false the request continues from the stored cursor and rows are appended. Each
     * request asks for a page size of 20.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            pageCursor = 0;
        }

        MessageListRequest messageListRequest = new MessageListRequest();
        messageListRequest.setParams(
                groupId,
                pageCursor,
                20
        );

        // The request's returned handle is added to the base class's disposables collection.
        disposables.add(ApiClient.execute(
                messageListRequest,
                new RequestCallback<PageResult<ChatMessage>>() {

                    @Override
                    public void onAfterResult(int currentProgress) {

                    }

                    @Override
                    public void onSuccess(PageResult<ChatMessage> data) {
                        // The cursor is saved so the next load-more continues after this page;
                        // rows are appended rather than replaced because a refresh has its own
                        // clearing step in onBeforeResult.
                        pageCursor = data.getCursor();
                        adapter.setHasMore(data.isHasMore());
                        adapter.addAll(data.getList());
                        adapter.notifyDataSetChanged();

                        // The end-of-list footer appears only when no pages remain and more than 7
                        // rows are loaded: a last page bringing the total to 12 shows it, a total
                        // of 5 does not.
                        if (!data.isHasMore() && adapter.getDataCount() > 7) {
                            adapter.setNoMoreFooterVisible(true);
                        }

                    }


                    @Override
                    public void onFailure(int code, String message) {
                        // Marks the list as having no further pages after any failure.
                        adapter.setHasMore(false);
                        // Placeholders replace the list only when it holds no rows; if rows are
                        // already shown, a failed page leaves them in place.
                        if (adapter.getDataCount() == 0) {
                            // Code 4004 shows the empty view with the server's message; any other
                            // code shows an error view whose retry reloads from the first page.
                            if (code == 4004) {//无数据
                                seatLayout.showEmpty(message);
                            } else {
                                seatLayout.showError(view -> reload());
                            }
                        }
                    }

                    @Override
                    public void onBeforeResult(int currentProgress) {
                        // Hides the placeholder and ends the pull-to-refresh spinner. Only a
                        // refresh clears the old rows, so a load-more keeps them for onSuccess to
                        // append to.
                        seatLayout.setVisibility(View.GONE);
                        pullLayout.setRefresh(false);
                        if (refresh) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }

                    }

                }
        ));

    }

    @Override
    public void onClick(View v) {
        // Closes the screen for any view handled by this listener.
        finish();
    }

    /**
     * Opens the sender's profile when the avatar was tapped and sender info exists; otherwise it
     * follows the message's jump URL when there is one.
     */
    private void onItemClick(
            int viewType,
            View view,
            int position
    ) {
        ChatMessage chatMessage = adapter.getItem(position);

        if (view.getId() == R.id.user_avatar_iv && chatMessage.getSenderUserInfo() != null) {
            // The profile route receives the sender's id as the "uid" string extra.
            ARouter.getInstance().build("/home/user")
                    .withString("uid", chatMessage.getSenderUserInfo().getUserId())
                    .navigation();
        } else if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getJumpUrl())) {
            if (!TextUtils.isEmpty(chatMessage.getJumpUrl())) {
                Uri uri = Uri.parse(chatMessage.getJumpUrl());
                Postcard postcard = ARouter.getInstance()
                        .build(uri.getPath());

                Set<String> parameterNames = uri.getQueryParameterNames();
                if (parameterNames != null) {
                    for (String parameterName : parameterNames) {
                        // Every value is passed as a String; for a repeated key, getQueryParameter
                        // gives only the first value.
                        postcard.withString(parameterName, uri.getQueryParameter(parameterName));
                    }
                }

                postcard.navigation();
            }
        }
    }

}
