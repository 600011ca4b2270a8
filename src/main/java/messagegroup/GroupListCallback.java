/*
 * Handles the result of one message-group page request and writes it into MessageGroupFragment.
 * Before any result it stops the pull indicator, hides the seat layout, and clears the list on a
 * refresh. Success appends the page and takes hasMore from the server. Failure ends load-more and
 * picks an empty, retry or login view depending on the code.
 */
package messagegroup;

import android.view.View;

import app.network.RequestCallback;

import message.MessageGroup;

import model.PageResult;

import com.alibaba.android.arouter.launcher.ARouter;

public class GroupListCallback implements RequestCallback<PageResult<MessageGroup>> {
    public final MessageGroupFragment fragment;
    public final boolean refresh;

    public GroupListCallback(MessageGroupFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onBeforeResult(int code) {

        MessageGroupFragment.getRefreshLayout(this.fragment).setRefresh(false);

        this.fragment.seatLayout.setVisibility(View.GONE);

        // The list is cleared before the outcome is known, so a failed refresh leaves it empty.
        if (this.refresh) {

            this.fragment.adapter.clear();

            this.fragment.adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onAfterResult(int code) {

    }

    @Override
    public void onFailure(int code, String message) {

        MessageGroupFragment.getAdapter(this.fragment).setHasMore(false);

        // 404 on an empty list shows the message; a negative code shows a retry; 4024 shows the
        // login prompt. Any other code only ends load-more.
        if (this.fragment.adapter.getDataCount() == 0 && code == 404) {

            this.fragment.seatLayout.showEmpty(message);

        } else if (code < 0) {

            // Retry calls reloadFromServer with refresh true, which resets the page to 1.
            this.fragment.seatLayout.showError(view -> retryLoad(view));

        } else if (code == 4024) {

            this.fragment.seatLayout.showNoLogin(new LoginClickListener(0));

        }
    }

    @Override
    public void onSuccess(PageResult<MessageGroup> result) {

        MessageGroupFragment.getAdapter(this.fragment).setHasMore(result.isHasMore());

        this.fragment.adapter.addAll(result.getList());

        this.fragment.adapter.notifyDataSetChanged();
    }

    public static void onLoginClick(View view) {

        ARouter.getInstance().build("/user/login").navigation();
    }

    private void retryLoad(View view) {

        MessageGroupFragment.reloadFromServer(this.fragment, true);
    }
}
