/*
 * Fragment that lists message groups in pages of 20 and reloads the first page when needed.
 * findViews binds the views; initViews builds the adapter and layout manager and subscribes to the
 * default EventBus; initListeners wires pull-to-refresh, load-more and item clicks. That order
 * matters, because each step uses what the one before it set. loadData sets the page number and
 * runs a PageRequest through ApiClient, with GroupListCallback applying the result. The first page
 * is loaded again on initData, when the fragment is shown, and on any login state event. The
 * static accessors let GroupListCallback reach fields and the private loadData.
 */
package messagegroup;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.message.adapter.GroupAdapter;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.google.android.material.appbar.PullLayout;
import com.yixia.module.message.ui.R;
import com.yixia.module.message.ui.view.MessageSeatLayout;

import app.common.BaseFragment;

import event.LoginStateEvent;

import app.network.ApiClient;

import message.MessageGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import request.PageRequest;

import com.alibaba.android.arouter.launcher.ARouter;

public class MessageGroupFragment extends BaseFragment {
    public int pageIndex;
    public PullLayout refreshLayout;
    public RecyclerView recyclerView;
    public MessageSeatLayout seatLayout;
    public GroupAdapter adapter;
    public LinearLayoutManager layoutManager;

    public static PullLayout getRefreshLayout(MessageGroupFragment fragment) {
        return fragment.refreshLayout;
    }

    public static MessageSeatLayout getSeatLayout(MessageGroupFragment fragment) {
        return fragment.seatLayout;
    }

    public static GroupAdapter getAdapter(MessageGroupFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Entry point for GroupListCallback's retry, which cannot call the private loadData directly.
     */
    public static void reloadFromServer(MessageGroupFragment fragment, boolean refresh) {
        fragment.loadData(refresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_sdk_fragment_group;
    }

    @Override
    public void initViews(@NonNull View view) {

        this.refreshLayout.setNormalHeadHeight(0);

        this.adapter = new GroupAdapter(0);

        this.recyclerView.setAdapter(this.adapter);

        this.layoutManager = new LinearLayoutManager(getContext(), 1, false);

        this.recyclerView.setLayoutManager(this.layoutManager);

        // Registered here and unregistered in onDestroyView; onLoginEvent is the subscriber
        // method.
        EventBus.getDefault().register(this);
    }

    private void onGroupItemClick(int type, View view, int position) {

        MessageGroup group = this.adapter.getItem(position);

        if (group != null) {

            // A group without a jump URL ignores the tap and keeps its unread count.
            if (TextUtils.isEmpty(group.getJumpUrl())) {

                return;

            }

            // The unread count is cleared and the row redrawn before navigating, and the group's
            // id travels as the groupId extra.
            group.setUnread(0);

            this.adapter.notifyItemChanged(position);

            ARouter.getInstance().build(group.getJumpUrl()).withString("groupId", group.getGroupId()).navigation();

        }
    }

    @Override
    public void initListeners(@NonNull View view) {

        this.refreshLayout.setOnRefreshCallback(() -> loadData(true));

        this.adapter.setOnLoadMoreListener(() -> loadMore());

        this.adapter.setOnItemClickListener(this.recyclerView, (type, itemView, position) -> onGroupItemClick(type, itemView, position));

    }

    /**
     * Example: a refresh requests page 1, and two load-mores after it request pages 2 and 3, each
     * of size 20.
     */
    private void loadData(boolean refresh) {

        if (refresh) {

            this.pageIndex = 1;

        } else {

            // The page advances before the request, and a failed load-more does not step it back,
            // so the next load-more asks for the following page.
            ++this.pageIndex;

        }

        PageRequest request = new PageRequest(0);

        request.setPage(this.pageIndex, 20);

        // Kept in the inherited disposables so the request can be disposed with the fragment.
        disposables.add(ApiClient.execute(request, new GroupListCallback(this, refresh)));
    }

    private void refreshList() {
        loadData(true);
    }

    // loadData(false) advances the page index itself
    private void loadMore() {
        loadData(false);
    }

    @Override
    public void initData() {

        // The loading view stays until GroupListCallback hides the seat layout when the first
        // result arrives.
        this.seatLayout.showLoading();

        this.loadData(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        this.recyclerView.setAdapter(null);
        this.recyclerView.setLayoutManager(null);
        this.recyclerView = null;
        this.refreshLayout = null;
        this.layoutManager = null;
        // The adapter outlives the RecyclerView reference here, so its click listener is removed
        // explicitly.
        this.adapter.setOnItemClickListener(null, null);
        EventBus.getDefault().unregister(this);
        this.seatLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible again always reloads from page 1.
        if (!hidden) {
            loadData(true);
        }
    }

    @Override
    public void findViews(@NonNull View view) {

        this.refreshLayout = (PullLayout) view.findViewById(R.id.app_bar);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.list_view);

        this.seatLayout = (MessageSeatLayout) view.findViewById(R.id.layout_msg);

    }

    @Subscribe(
       threadMode = ThreadMode.MAIN
    )
    public void onLoginEvent(LoginStateEvent event) {

        // Login and logout alike reload the first page on the main thread.
        this.loadData(true);

    }
}
