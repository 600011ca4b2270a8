/*
 * Shows a paged list of system messages for the intent's group id, with a settings button that
 * opens SystemMessageSettingActivity. Setup finds the views and installs the adapter and 18dp
 * spacing decorations. onDelayedInit then shows a loading placeholder and requests the first page.
 * Pull-to-refresh, load-more and retry all go through loadData. loadData keeps the server cursor
 * in pageCursor between requests and chooses between appending rows, clearing them, and showing an
 * empty or error placeholder.
 */
package com.yixia.module.message.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import request.MessageListRequest;
import message.ChatMessage;
import decoration.EdgeSpacingDecoration;
import decoration.VerticalSpacingDecoration;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.google.android.material.appbar.PullLayout;
import com.yixia.module.common.core.BaseMvcActivity;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.widgets.TopNavigationWidgets;
import com.yixia.module.message.ui.R;
import com.yixia.module.message.ui.view.MessageSeatLayout;
import app.message.adapter.SystemMessageAdapter;
import model.PageResult;
import util.DensityUtil;
import app.network.ApiClient;
import app.network.RequestCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Set;

@Route(path = "/message/system")
public class SystemMessageListActivity extends BaseMvcActivity implements View.OnClickListener {

    public TopNavigationWidgets topNavigation;

    public PullLayout pullLayout;
    public RecyclerView listView;
    public Button settingButton;

    public SystemMessageAdapter adapter;
    public MessageSeatLayout seatLayout;

    /**
     * Group whose messages are listed, taken from the "groupId" intent extra and sent with every
     * request.
     */
    public String groupId;

    /**
     * Paging cursor sent with each request; 0 means the first page, and each successful response
     * overwrites it.
     */
    public long pageCursor = 0;

    /**
     * Reads the "groupId" extra and returns whether it is non-empty; null and "" both give false.
     */
    public boolean checkArguments() {
        groupId = getIntent().getStringExtra("groupId");
        return !TextUtils.isEmpty(groupId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_sdk_activity_system_list;
    }

    @Override
    public void initViews() {
        checkArguments();
        pullLayout = findViewById(R.id.app_bar);
        listView = findViewById(R.id.list_view);
        topNavigation = findViewById(R.id.app_top_bar);
        settingButton = findViewById(R.id.btn_setting);
        seatLayout = findViewById(R.id.layout_msg);
    }

    @Override
    public void initData() {
        topNavigation.setTitle(getResources().getString(R.string.message_sdk_system_title));
        // The settings button is made visible here; onClick sends its taps to the settings screen.
        settingButton.setVisibility(View.VISIBLE);
        pullLayout.setNormalHeadHeight(0);

        adapter = new SystemMessageAdapter();
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // Both decorations get 18dp passed through DensityUtil.dipToPx, and the (int) cast drops
        // any fractional part of the result.
        listView.addItemDecoration(new VerticalSpacingDecoration(1, (int) DensityUtil.dipToPx(activity, 18)));
        listView.addItemDecoration(new EdgeSpacingDecoration(1, 0, (int) DensityUtil.dipToPx(activity, 18)));
    }

    @Override
    public void onDelayedInit() {
        // The loading placeholder is hidden again by onBeforeResult once a response arrives.
        seatLayout.showLoading();
        loadData(true);
    }

    @Override
    public void initListener() {

        // Pull-to-refresh always restarts from the first page.
        pullLayout.setOnRefreshCallback(() -> loadData(true));

        settingButton.setOnClickListener(this);

        // Load-more calls reloadFirstPage, which runs loadData(false): the cursor is not reset, so
        // the next page is appended to the current rows.
        adapter.setOnLoadMoreListener(() -> reloadFirstPage(this));

        // The adapter's click arguments are passed through in the same order; the third is used as
        // the item index.
        adapter.setOnItemClickListener(listView, (viewType, view, position) -> onItemClick(viewType, view, position));
    }

    /**
     * Used as the retry action of the error placeholder, starting again from page one.
     */
    private void reload() {
        loadData(true);
    }

    public final void loadMore() {
        loadData(false);
    }

    /**
     * refresh=true zeroes the cursor and, in onBeforeResult, clears the old rows; refresh=false
     * continues from pageCursor and appends. Page size is fixed at 20.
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

        // The request's handle is added to the base class's disposables collection.
        disposables.add(ApiClient.execute(
                messageListRequest,
                new RequestCallback<PageResult<ChatMessage>>() {

                    @Override
                    public void onAfterResult(int currentProgress) {

                    }

                    @Override
                    public void onSuccess(PageResult<ChatMessage> data) {
                        // Storing the returned cursor lets the next load-more continue after this
                        // page; addAll appends, so earlier pages remain.
                        pageCursor = data.getCursor();
                        adapter.setHasMore(data.isHasMore());
                        adapter.addAll(data.getList());
                        adapter.notifyDataSetChanged();

                        // The "no more" footer is shown only once the last page is reached and
                        // more than 7 rows exist; 8 rows shows it, 7 does not.
                        if (!data.isHasMore() && adapter.getDataCount() > 7) {
                            adapter.setNoMoreFooterVisible(true);
                        }

                    }


                    @Override
                    public void onFailure(int code, String message) {
                        // Any failure disables further load-more for the list.
                        adapter.setHasMore(false);
                        // Existing rows stay on screen after a failed page; placeholders are used
                        // only when the list is empty.
                        if (adapter.getDataCount() == 0) {
                            // 4004 shows the empty view with the server's message; every other
                            // code shows an error view whose tap reloads from page one.
                            if (code == 4004) {//无数据
                                seatLayout.showEmpty(message);
                            } else {
                                seatLayout.showError(view -> reload());
                            }
                        }
                    }

                    @Override
                    public void onBeforeResult(int currentProgress) {
                        // Hides the placeholder and stops the refresh spinner. Only a refresh
                        // clears the rows, so load-more results are added after the existing ones.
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

    /**
     * Follows the message's jump URL when the item exists and has one; items without a URL ignore
     * the tap.
     */
    public final void onItemClick(
            int viewType,
            View view,
            int position
    ) {
        ChatMessage chatMessage = adapter.getItem(position);
        if (chatMessage != null && !TextUtils.isEmpty(chatMessage.getJumpUrl())) {
            if (!TextUtils.isEmpty(chatMessage.getJumpUrl())) {
                Uri uri = Uri.parse(chatMessage.getJumpUrl());
                Postcard postcard = ARouter.getInstance()
                        .build(uri.getPath());

                Set<String> parameterNames = uri.getQueryParameterNames();
                if (parameterNames != null) {
                    for (String parameterName : parameterNames) {
                        // For a key that appears more than once, only its first value is passed
                        // on.
                        postcard.withString(parameterName, uri.getQueryParameter(parameterName));
                    }
                }

                postcard.navigation();
            }
        }
    }

    /**
     * Calls loadData(false) on the given activity, so it continues from that activity's current
     * cursor and appends, rather than resetting to page one.
     */
    public static void reloadFirstPage(SystemMessageListActivity context) {
        context.loadData(false);
    }

    @Override
    public void onClick(View v) {
        // Only the settings button opens the settings screen; any other view handled here closes
        // the list.
        if (v.getId() == R.id.btn_setting) {
            startActivity(new Intent(activity, SystemMessageSettingActivity.class));
        } else {
            finish();
        }
    }

}
