/*
 * A screen at route /message/comment that lists comment messages for the groupId passed in the
 * intent, loaded in pages of 20 by cursor. initViews reads groupId and finds the views, and
 * initData creates the adapter, so it must run before initListener, which attaches
 * pull-to-refresh, load-more and item clicks to it. requestList is the single loading path: a
 * reset clears the rows and restarts at cursor 0; load-more appends from the stored cursor. When a
 * failure leaves no rows, the seat layout shows an empty hint or a retry error. Item taps open the
 * sender's profile from the avatar, or else the route in the message's jumpUrl.
 */
package com.yixia.module.message.ui.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.google.android.material.appbar.PullLayout;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.module.message.ui.R;
import com.yixia.module.message.ui.view.MessageSeatLayout;

import app.message.adapter.CommentAdapter;

import request.MessageListRequest;

import model.PageResult;

import message.ChatMessage;

import app.network.ApiClient;
import app.network.RequestCallback;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Set;

@Route(path = "/message/comment")
public class CommentMessageListActivity extends BaseMvcActivity implements View.OnClickListener {

    public TopNavigationWidgets topBar;
    public PullLayout pullLayout;
    public RecyclerView recyclerView;
    public MessageSeatLayout seatLayout;
    public CommentAdapter adapter;
    public String groupId;
    /**
     * 0 requests the first page; each successful page replaces it with that page's cursor.
     */
    public long lastId = 0;

    /**
     * Returns false when the extra is missing or empty.
     */
    public boolean checkParams() {
        groupId = getIntent().getStringExtra("groupId");
        return !TextUtils.isEmpty(groupId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_sdk_activity_general_list;
    }

    @Override
    public void initViews() {
        // Sets groupId, which every later requestList sends.
        checkParams();
        topBar = findViewById(R.id.app_top_bar);
        pullLayout = findViewById(R.id.app_bar);
        recyclerView = findViewById(R.id.list_view);
        seatLayout = findViewById(R.id.layout_msg);
    }

    @Override
    public void initData() {
        // 注册标题
        topBar.setTitle(getResources().getString(R.string.message_sdk_comment_title));
        // A head height of 0 leaves no header space above the list.
        pullLayout.setNormalHeadHeight(0);
        // 列表
        adapter = new CommentAdapter(0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
    }

    @Override
    public void onDelayedInit() {
        // The loading placeholder stays until onBeforeResult hides it.
        seatLayout.showLoading();
        // 刷新
        requestList(true);
    }

    @Override
    public void initListener() {
        pullLayout.setOnRefreshCallback(this::refreshList);
        adapter.setOnLoadMoreListener(this::refreshMore);
        adapter.setOnItemClickListener(recyclerView, this::onItemClick);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        requestList(true);
    }

    /**
     * 刷新更多
     */
    public final void refreshMore() {
        requestList(false);
    }

    /**
     * 刷新
     */
    public final void requestList(boolean reset) {
        // A reset restarts at cursor 0; load-more keeps the cursor from the last success.
        if (reset) {
            lastId = 0;
        }
        MessageListRequest listRequest = new MessageListRequest();
        listRequest.setParams(
                groupId,
                lastId,
                20
        );
        disposables.add(ApiClient.execute(listRequest, new RequestCallback<PageResult<ChatMessage>>() {
            @Override
            public void onBeforeResult(int requestType) {
                // Runs before the result is applied: the placeholder and pull spinner are cleared,
                // and on reset the old rows are dropped so the new page replaces them instead of
                // being appended.
                seatLayout.setVisibility(View.GONE);
                pullLayout.setRefresh(false);
                if (reset) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAfterResult(int requestType) {

            }

            @Override
            public void onSuccess(PageResult<ChatMessage> object) {
                lastId = object.getCursor();
                adapter.setHasMore(object.isHasMore());
                adapter.addAll(object.getList());
                adapter.notifyDataSetChanged();
                // The footer appears only on the last page with more than 7 rows: 5 rows and no
                // more shows none; 12 rows shows it.
                if (!object.isHasMore() && adapter.getDataCount() > 7) {
                    adapter.setNoMoreFooterVisible(true);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // After any failure load-more stops; the placeholder is shown only when no rows
                // exist, so a failed load-more keeps the current rows on screen.
                adapter.setHasMore(false);
                if (adapter.getDataCount() == 0) {
                    // Code 4004 is shown as the empty state, with the server message as the hint;
                    // showEmpty falls back to its default text if that message is empty.
                    if (code == 4004) {
                        seatLayout.showEmpty(message);
                    } else {
                        seatLayout.showError(this::onRetryClick);
                    }
                }
            }

            // Retry always reloads from the first page.
            private void onRetryClick(View view) {
                requestList(true);
            }
        }));
    }

    /**
     * item点击事件
     */
    public final void onItemClick(int viewType, View view, int position) {
        ChatMessage chatMessage = adapter.getItem(position);
        if (view.getId() == R.id.user_avatar_iv && chatMessage.getSenderUserInfo() != null) {
            // 头像
            ARouter.getInstance().build("/home/user")
                    .withString("uid", chatMessage.getSenderUserInfo().getUserId())
                    .navigation();
        } else {
            if (TextUtils.isEmpty(chatMessage.getJumpUrl())) return;
            if (TextUtils.isEmpty(chatMessage.getJumpUrl())) return;
            Uri uri = Uri.parse(chatMessage.getJumpUrl());
            Postcard postcard = ARouter.getInstance().build(uri.getPath());
            Set<String> keys = uri.getQueryParameterNames();
            if (keys != null) {
                for (String key : keys) {
                    postcard.withString(key, uri.getQueryParameter(key));
                }
            }
            postcard.navigation();
        }
    }

    /**
     * Any view that has this activity as its click listener closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
