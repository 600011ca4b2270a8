/*
 * A screen at route /message/follow that lists follow messages for the groupId in the intent. It
 * uses the same cursor paging as the comment list: pages of 20, a reset that clears the rows, and
 * an empty hint or retry error only when no rows exist. A tap on a row's avatar opens the sender's
 * profile. A tap on its SubmitButton runs toggleFollow, which chooses follow or unfollow from the
 * sender's current relation and sends a FollowRequest. On success it reports a tracking event,
 * writes the new relation into the cached item and redraws that one row. The button shows loading
 * from the request until onAfterResult.
 */
package com.yixia.module.message.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.google.android.material.appbar.PullLayout;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.module.message.ui.R;
import com.yixia.module.message.ui.view.MessageSeatLayout;

import app.message.adapter.FollowAdapter;

import request.MessageListRequest;

import model.PageResult;

import message.ChatMessage;

import app.network.ApiClient;
import app.network.RequestCallback;

import track.TrackEvent;

import app.store.SettingsHub;

import userapi.FollowRequest;

import util.ToastUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import app.report.EventReporter;

@Route(path = "/message/follow")
public class FollowMessageListActivity extends BaseMvcActivity implements View.OnClickListener {

    public TopNavigationWidgets topBar;
    public PullLayout pullLayout;
    public RecyclerView recyclerView;
    public MessageSeatLayout seatLayout;
    public FollowAdapter adapter;
    public String groupId;
    /**
     * Cursor for the next page; 0 means start from the first page.
     */
    public long lastId = 0;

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
        checkParams();
        topBar = findViewById(R.id.app_top_bar);
        pullLayout = findViewById(R.id.app_bar);
        recyclerView = findViewById(R.id.list_view);
        seatLayout = findViewById(R.id.layout_msg);
    }

    @Override
    public void initData() {
        // 注册标题
        topBar.setTitle(getResources().getString(R.string.message_sdk_follow_title));
        pullLayout.setNormalHeadHeight(0);
        // 列表
        adapter = new FollowAdapter(0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));
    }

    @Override
    public void onDelayedInit() {
        seatLayout.showLoading();
        requestList(true);
    }

    @Override
    public void initListener() {
        pullLayout.setOnRefreshCallback(this::refreshList);
        adapter.setOnLoadMoreListener(this::refreshMore);
        adapter.setOnItemClickListener(recyclerView, this::onItemClick);
    }

    /**
     * 刷新
     */
    private void requestList(boolean reset) {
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
                // The no-more footer appears only when the last page leaves more than 7 rows.
                if (!object.isHasMore() && adapter.getDataCount() > 7) {
                    adapter.setNoMoreFooterVisible(true);
                }
            }

            // A failure stops load-more. Code 4004 with no rows shows the empty hint; any other
            // code with no rows shows a retry error that reloads from the first page.
            @Override
            public void onFailure(int code, String message) {
                adapter.setHasMore(false);
                if (adapter.getDataCount() == 0) {
                    if (code == 4004) {
                        seatLayout.showEmpty(message);
                    } else {
                        seatLayout.showError(this::onRetryClick);
                    }
                }
            }

            private void onRetryClick(View view) {
                requestList(true);
            }
        }));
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
    private void refreshMore() {
        requestList(false);
    }

    /**
     * item点击事件
     */
    private void onItemClick(int viewType, View view, int position) {
        ChatMessage chatMessage = adapter.getItem(position);
        // A position with no item is ignored.
        if (chatMessage == null) return;
        if (view.getId() == R.id.user_avatar_iv && chatMessage.getSenderUserInfo() != null) {
            // 头像
            ARouter.getInstance().build("/home/user")
                    .withString("uid", chatMessage.getSenderUserInfo().getUserId())
                    .navigation();
        } else if (chatMessage.getSenderUserInfo() != null && view instanceof SubmitButton) {
            // The pressed button is passed along so toggleFollow can show and stop its loading
            // state.
            toggleFollow(
                    chatMessage.getSenderUserInfo().getUserId(),
                    chatMessage.getSenderUserInfo().getRelation(),
                    position,
                    (SubmitButton) view);
        }
    }

    /**
     * Any view that has this activity as its click listener closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * 设置关注
     */
    public final void toggleFollow(
            final String uid,
            final int followStatus,
            final int position,
            final SubmitButton submitButton
    ) {
        // Loading is stopped in onAfterResult, not in onSuccess or onFailure.
        submitButton.startLoading();
        FollowRequest request = new FollowRequest(0);
        int action;
        // Relation 0 or 2 sends action 1 (follow); any other value, such as 1 or 3, sends action
        // 2.
        switch (followStatus) {
            case 0:
            case 2:
                action = 1;
                break;
            default:
                action = 2;
        }
        request.addParams(uid, action);
        disposables.add(ApiClient.execute(request, new RequestCallback<Boolean>() {
            @Override
            public void onBeforeResult(int requestType) {
            }

            @Override
            public void onSuccess(Boolean object) {
                // Switches on the relation captured at tap time, not the item's current value. For
                // example, 2 becomes 3 and 0 becomes 1, both reported as follow_click; 3 becomes 2
                // and 1 becomes 0, both reported as unfollow_click.
                switch (followStatus) {
                    case 2:
                        EventReporter.report(
                                1,
                                "follow_click"
                                , new TrackEvent(
                                        uid,
                                        SettingsHub.getMemberStore().getUser().getUserId(),
                                        6
                                ));
                        // The item is looked up by the position captured at tap time, so it must
                        // still be the same row when the response arrives; a reset refresh in
                        // between could change which item is at that position.
                        adapter.getItem(position).getSenderUserInfo().setRelation(3);
                        break;
                    case 3:
                        // 取关
                        EventReporter.report(
                                1,
                                "unfollow_click",
                                new TrackEvent(
                                        uid,
                                        SettingsHub.getMemberStore().getUser().getUserId(),
                                        6
                                ));
                        adapter.getItem(position).getSenderUserInfo().setRelation(2);
                        break;
                    case 1:
                        // 取关
                        EventReporter.report(
                                1,
                                "unfollow_click",
                                new TrackEvent(
                                        uid,
                                        SettingsHub.getMemberStore().getUser().getUserId(),
                                        6
                                ));
                        adapter.getItem(position).getSenderUserInfo().setRelation(0);
                        break;
                    default:
                        // 关注
                        EventReporter.report(
                                1,
                                "follow_click",
                                new TrackEvent(
                                        uid,
                                        SettingsHub.getMemberStore().getUser().getUserId(),
                                        6
                                ));
                        adapter.getItem(position).getSenderUserInfo().setRelation(1);
                        break;
                }
                // Redraws only this row so its button reflects the new relation.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onAfterResult(int requestType) {
                // Stops the loading state started in toggleFollow.
                submitButton.stopLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the relation is left unchanged and the server message is shown as a
                // toast.
                ToastUtils.show(activity, message);
            }
        }));
    }
}
