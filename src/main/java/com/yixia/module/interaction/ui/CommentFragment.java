/*
 * Shows the paged comment list for one piece of content and lets the user post, reply, delete,
 * copy and report comments. newInstance packs the arguments, initViews reads them and binds the
 * views, initListeners creates the adapter, and initData starts the first page load. The
 * loadComments callbacks use commentAdapter, so initListeners must have created it before any
 * response arrives. Posting and replying happen in separate activities, whose results come back
 * through onActivityResult to update the list, the input text and totalCount. The page and
 * totalCount fields carry this shared state between requests and results.
 */
package com.yixia.module.interaction.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import comment.list.CommentListAdapter;

import app.common.BaseFragment;

import com.ixrorel.basic.recycler.LinearLayoutManager;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.common.ui.widgets.LoadingWidget;
import com.yixia.module.interaction.ui.activity.ReplayCommentActivity;
import com.yixia.module.interaction.ui.activity.SendCommentActivity;
import com.yixia.module.interaction.ui.event.CancelReportEvent;
import com.yixia.module.interaction.ui.event.CommitDeleteEvent;
import com.yixia.module.interaction.ui.event.CommitReportEvent;
import com.yixia.module.interaction.ui.widgets.CommentSeatLayout;
import com.yixia.module.intercation.core.bean.CommentBean;

import androidx.core.content.ContextCompat;

import com.yixia.module.common.ui.widgets.ActionItem;
import com.yixia.module.common.ui.widgets.ActionSheet;

import app.share3.CountFormatter;

import app.network.ApiClient;
import app.network.RequestCallback;

import java.util.Locale;

import app.report.EventReporter;

import interaction.CommentListRequest2;
import interaction.DeleteCommentRequest;
import interaction.SendCommentRequest;

import model.PageResult;

import com.alibaba.android.arouter.launcher.ARouter;

import app.media.MediaInfo;

import app.store.SettingsHub;

import com.yixia.widget.toast.ToastUtils;

public class CommentFragment extends BaseFragment {

    /**
     * Argument keys read in initViews; newInstance writes the same literals rather than these
     * constants, so the two must stay equal.
     */
    public static final String ARG_ID_KEY = "ARG_PARAM_ID";
    public static final String ARG_SHOW_KEY = "ARG_PARAM_SHOW";
    /**
     * Request codes passed to the launched activities and matched in onActivityResult; the
     * draft-text branch there also tests the literal 1, which is this value.
     */
    public static final int REQUEST_SEND_COMMENT = 1;
    public static final int REQUEST_REPLY_COMMENT = 2;
    public static final int REQUEST_REFRESH = 3;

    /**
     * Sent as the media id in every request and report, and used twice in CancelReportEvent and
     * MediaInfo.
     */
    public String contentId;
    /**
     * Starts from the server total, then changes locally: plus one for each new comment, and on
     * delete minus the comment's root replies and one.
     */
    public long totalCount;
    public boolean autoShow;
    /**
     * One-based page index: a refresh sets it to 1 and each load-more increments it before the
     * request goes out.
     */
    public int page;
    public String channelId;
    public int commentSource;
    public int source;
    public long duration;


    @Override
    public int getLayoutId() {
        return R.layout.interaction_sdk_fragment_comment;
    }

    @Override
    public void initViews(@NonNull View view) {
        listView = view.findViewById(R.id.list_view);
        sofaButton = view.findViewById(R.id.btn_sofa);
        titleView = view.findViewById(R.id.tv_title);
        loadingView = view.findViewById(R.id.loading_view);
        commentButton = view.findViewById(R.id.btn_comment);
        sendButton = view.findViewById(R.id.btn_send);
        seatLayout = view.findViewById(R.id.seat_layout);
        // Without arguments, contentId and channelId stay null and the numbers stay zero;
        // channelId falls back to "1" only when a bundle exists but lacks that key.
        Bundle arguments = getArguments();
        if (arguments != null) {
            contentId = arguments.getString(ARG_ID_KEY);
            autoShow = arguments.getBoolean(ARG_SHOW_KEY);
            source = arguments.getInt("source");
            commentSource = arguments.getInt("comment_source");
            channelId = arguments.getString("channelId", "1");
            duration = arguments.getLong("duration");
        }
        // 评论来源为0或1时统一按2上报
        if (commentSource == 1 || commentSource == 0) {
            commentSource = 2;
        }
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Opens the send screen at once; this must come after commentButton is bound, because
        // openSendDialog reads its text.
        if (autoShow) {
            openSendDialog();
        }
    }

    @Override
    public void initData() {
        // 载入数据
        loadingView.setVisibility(View.VISIBLE);
        // A refresh load from page 1; onAfterResult hides the loading view again.
        loadComments(true);
    }


    @Override
    public void initListeners(@NonNull View view) {
        // 评论
        commentButton.setOnClickListener(view12 -> openSendDialog());

        // submitComment posts whatever text commentButton shows, and onActivityResult sets that
        // text from the send screen's draft.
        sendButton.setOnClickListener(view1 -> submitComment());

        view.findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        // 抢占沙发
        sofaButton.setOnClickListener(view13 -> openSendDialog());

        // The adapter is created here, not in initViews; loadComments callbacks and
        // onActivityResult use it.
        commentAdapter = new CommentListAdapter();
        commentAdapter.setSourceInfo(commentSource,source,channelId);
        // Each load-more request goes through loadComments(false), which advances page by one.
        commentAdapter.setOnLoadMoreListener(() -> loadComments(false));

        // 设置事件监听器
        commentAdapter.attach(listView, new CommentListAdapter.CommentActionListener() {

            @Override
            public void onTextClick(String commentId) {
            }

            @Override
            public void onUserClick(String uid) {
                ARouter.getInstance().build("/home/user").withString("uid", uid).navigation();
            }

            // Despite its name, this opens the owner/other action sheet for the comment at this
            // position.
            @Override
            public void onPraiseClick(int position) {

                showCommentMenu(position);

            }

            // The reply detail screen returns with REQUEST_REFRESH, which makes onActivityResult
            // reload the list from page 1.
            @Override
            public void onMoreClick(int position) {
                // 点击跳转回复详情
                EventReporter.report(10, "comment_detail_click",
                        new CancelReportEvent(commentSource,
                                source,
                                contentId,
                                contentId,
                                1,
                                channelId, System.currentTimeMillis()));
                ReplayCommentActivity.launch(CommentFragment.this, contentId,
                        commentAdapter.getItem(position),
                        position,
                        commentSource,
                        source,
                        channelId,
                        REQUEST_REFRESH);
            }

            @Override
            public void onCommentClick(int position) {
                // Opens the send screen aimed at the tapped comment; a successful reply raises
                // that comment's reply count through REQUEST_REPLY_COMMENT.
                EventReporter.report(10, "comment_show",
                        new MediaInfo(1, channelId, commentSource, contentId, contentId, 0L, duration));
                SendCommentActivity.launch(getActivity(), commentButton.getText().toString(), contentId, commentAdapter.getItem(position), position, commentSource, source, channelId, REQUEST_REPLY_COMMENT);
            }
        });

        // 设置适配器
        listView.setAdapter(commentAdapter);
    }

    /**
     * Reports the cancel event and then finishes the host activity; nothing happens while the
     * fragment is detached.
     */
    private void onBackClick(View view) {
        if (getActivity() != null) {
            EventReporter.report(10, "comment_cancel",
                    new CancelReportEvent(commentSource,
                            source, contentId, contentId, 1, channelId, System.currentTimeMillis()));
            getActivity().finish();
        }
    }

    /**
     * Launches the send screen for a top-level comment (null comment, position -1) and passes the
     * current input text as the draft.
     */
    public final void openSendDialog() {
        EventReporter.report(10, "comment_show",
                new MediaInfo(1, channelId, commentSource, contentId, contentId, 0L, duration));
        SendCommentActivity.launchFromFragment(CommentFragment.this, getActivity(), commentButton.getText().toString(), contentId,null, -1,
                commentSource,source,channelId, REQUEST_SEND_COMMENT);
    }

    // 载入评论列表
    private void loadComments(boolean refresh) {
        // The first load or a refresh asks for page 1, and load-more then asks for 2, 3 and so on,
        // 20 comments per page.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        CommentListRequest2 request = new CommentListRequest2(0);
        request.fillParams(contentId, "1", page, 20);
        disposables.add(ApiClient.execute(request, new RequestCallback<PageResult<CommentBean>>() {
            @Override
            public void onBeforeResult(int requestId) {

            }

            @Override
            public void onSuccess(PageResult<CommentBean> result) {

                // A refresh clears the old rows first, so startPosition below becomes 0 and the
                // new page fills rows 0 to 19.
                if (refresh && commentAdapter.getDataCount() > 0) {
                    commentAdapter.clear();
                    commentAdapter.notifyDataSetChanged();
                }
                // The inserted range starts right after the existing items, e.g. 20 existing
                // items give a start of 20 for the next 20.
                int startPosition = commentAdapter.getDataCount();
                int size = result.getList().size();
                commentAdapter.addAll(result.getList());
                commentAdapter.notifyItemRangeInserted(startPosition, size);
                // Load-more follows the server flag after each success, since onFailure turns it off.
                commentAdapter.setHasMore(result.isHasMore());
                // 判断是否还有更多数据
                if (!result.isHasMore() && commentAdapter.getDataCount() > 7) {
                    commentAdapter.setNoMoreFooterVisible(true);
                }

                totalCount = result.getTotal();
                // The title shows the server total through CountFormatter, inside full-width
                // brackets.
                titleView.setText(String.format(Locale.CHINA, "评论（%s)", CountFormatter.format(totalCount)));

                // The sofa prompt is visible only while the server total is zero.
                if (result.getTotal() > 0) {
                    sofaButton.setVisibility(View.GONE);
                } else {
                    sofaButton.setVisibility(View.VISIBLE);
                }

                if (!result.isHasMore() && commentAdapter.getDataCount() > 4) {
                    commentAdapter.setNoMoreFooterVisible(true);
                }
            }

            @Override
            public void onAfterResult(int requestId) {
                // Hides the loading widget that initData made visible.
                loadingView.setVisibility(View.GONE);
                loadingView.clearAnimation();
            }

            @Override
            public void onFailure(int code, String message) {

                // On failure, load-more is turned off, and the footer is shown when more than 7
                // comments are already listed.
                if (commentAdapter.getDataCount() > 7) {
                    commentAdapter.setNoMoreFooterVisible(true);
                }
                commentAdapter.setHasMore(false);
                // Placeholder states are shown only when the list is empty: code 4004 shows the
                // server message as the empty state, a negative code shows the network error, and
                // any other code shows the generic error. Both retries reload from page 1.
                if (commentAdapter.getDataCount() == 0) {
                    // 根据错误码，显示不同的信息
                    if (code == 4004) {
                        seatLayout.showEmpty(message);
                    } else if (code < 0) {
                        seatLayout.showNetError(view -> loadComments(true));
                    } else {
                        seatLayout.showError(view -> loadComments(true));
                    }
                }
            }
        }));
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // Empty or whitespace-only text returns without a request. While the button shows the
        // placeholder text, addNewComment or onActivityResult has disabled sendButton.
        String content = commentButton.getText().toString().trim();
        if (content.length() == 0) {
            return;
        }
        // Both callbacks call stopLoading, so the spinner ends on success and on failure.
        sendButton.startLoading();
        SendCommentRequest request = new SendCommentRequest(0);
        request.fillParams(contentId, "", "1", "", content);
        disposables.add(ApiClient.execute(request, new RequestCallback<CommentBean>() {
            @Override
            public void onBeforeResult(int requestId) {
            }

            @Override
            public void onSuccess(CommentBean result) {
                CommitReportEvent commitReportEvent = new CommitReportEvent();
                commitReportEvent.commentSource = commentSource;
                commitReportEvent.source = source;
                commitReportEvent.channelId = channelId;
                // commentStatus tells the outcomes apart: 0 here with the new comment id, and 1 in
                // onFailure with the error message.
                commitReportEvent.commentStatus = 0;
                commitReportEvent.mediaId = contentId;
                commitReportEvent.commentId = result.getCommentId();
                commitReportEvent.type = 0;
                commitReportEvent.mediaType = 1;
                EventReporter.report(10, "comment_post", commitReportEvent);
                ToastUtils.show(getContext(), "评论发表成功");
                // The text is cleared here, and addNewComment then puts back the placeholder and
                // disables send.
                commentButton.setText("");
                sendButton.stopLoading();
                addNewComment(result);
            }

            @Override
            public void onAfterResult(int requestId) {
            }

            @Override
            public void onFailure(int code, String message) {
                // Failure keeps the typed text so the user can resend, and shows the server
                // message.
                sendButton.setTextColor(Color.parseColor("#24242C"));
                sendButton.stopLoading();
                ToastUtils.show(getContext(), message);
                CommitReportEvent commitReportEvent = new CommitReportEvent();
                commitReportEvent.commentSource = commentSource;
                commitReportEvent.channelId = channelId;
                commitReportEvent.source = source;
                commitReportEvent.commentStatus = 1;
                commitReportEvent.mediaId = contentId;
                commitReportEvent.errorMessage = message;
                commitReportEvent.type = 0;
                commitReportEvent.mediaType = 1;
                EventReporter.report(10, "comment_post", commitReportEvent);
            }
        }));
    }

    /**
     * The comment author gets delete and copy, and everyone else, including logged-out users, gets
     * report and copy. In both menus index 0 is the first action and index 1 is copy.
     */
    private void showCommentMenu(int position) {
        CommentBean commentBean = commentAdapter.getItem(position);

        // The action sheet needs a Context, so a detached fragment or an empty row does nothing.
        if (commentBean == null || getContext() == null) {
            return;
        }

        ActionSheet.Builder builder = new ActionSheet.Builder(getContext());
        builder.cancelItem = new ActionItem("取消");

        if (SettingsHub.getMemberStore().getUser() != null && commentBean.getUserId().equals(SettingsHub.getMemberStore().getUser().getUserId())) {

            builder.items = new ActionItem[]{new ActionItem("删除"), new ActionItem("复制")};
            builder.onItemClickListener = (dialog, which) -> onCommentMenuAction(position, commentBean, dialog, which);
        } else {

            builder.items = new ActionItem[]{new ActionItem("举报"), new ActionItem("复制")};
            builder.onItemClickListener = (dialog, which) -> onReportMenuAction(commentBean, dialog, which);
        }

        builder.show();
    }


    /**
     * Puts the new comment on top and rebinds the shifted rows: with 10 old rows the count becomes
     * 11, so rows 1 to 10 are marked changed.
     */
    private void addNewComment(CommentBean result) {
        commentAdapter.getItems().add(0, result);
        commentAdapter.notifyItemInserted(0);
        commentAdapter.notifyItemRangeChanged(1, commentAdapter.getDataCount() - 1);
        listView.smoothScrollToPosition(0);
        sofaButton.setVisibility(View.GONE);
        seatLayout.setVisibility(View.GONE);
        // Resets the input to the disabled placeholder state, the same as the empty-draft branch
        // in onActivityResult.
        commentButton.setText(getResources().getText(R.string.interaction_sdk_send_text));
        sendButton.setTextColor(Color.parseColor("#80FFFFFF"));
        sendButton.setEnabled(false);
        // Keeps the title in step without reloading the list.
        totalCount++;
        titleView.setText(String.format(Locale.CHINA, "评论（%s)", CountFormatter.format(totalCount)));
    }


    /**
     * Copies the comment text as plain text; the confirmation toast shows whenever an activity is
     * attached.
     */
    private void copyComment(CommentBean commentBean) {
        if (getActivity() == null) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("miao", commentBean.getContent());
        // 允许复制
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clip);
        }
        ToastUtils.show(getContext(), "复制成功");
    }

    /**
     * Deletes on the server, and only on success removes the row at the position captured when the
     * menu was opened.
     */
    private void deleteComment(int position, CommentBean comment) {

        DeleteCommentRequest request = new DeleteCommentRequest(0);
        request.fillParams(contentId, comment.getCommentId());

        disposables.add(ApiClient.execute(request, new RequestCallback<Boolean>() {
            @Override
            public void onBeforeResult(int requestId) {
            }

            @Override
            public void onSuccess(Boolean result) {
                CommitDeleteEvent commitDeleteEvent = new CommitDeleteEvent();
                commitDeleteEvent.commentId = comment.getCommentId();
                commitDeleteEvent.mediaId = contentId;
                commitDeleteEvent.channelId = channelId;
                commitDeleteEvent.commentSource = commentSource;
                commitDeleteEvent.mediaType = 1;
                commitDeleteEvent.source = source;
                EventReporter.report(10, "comment_delete", commitDeleteEvent);
                commentAdapter.getItems().remove(position);
                commentAdapter.notifyItemRemoved(position);
                // Replies go with the removed comment: a total of 50 and a comment with 3 root
                // replies give 50 - 3 - 1 = 46.
                totalCount = totalCount - comment.getRootReplyCount() - 1L;
                titleView.setText(String.format(Locale.CHINA, "评论（%s)", CountFormatter.format(totalCount)));
            }

            @Override
            public void onAfterResult(int requestId) {
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the row stays and the server message is shown.
                ToastUtils.show(getContext(), message);
            }
        }));
    }

    /**
     * Menu indexes follow the order of the owner items in showCommentMenu: 0 deletes and 1 copies.
     */
    public final void onCommentMenuAction(int position, CommentBean comment, DialogInterface dialog, int menuIndex) {
        if (menuIndex == 0) {
            deleteComment(position, comment);
        } else if (menuIndex == 1) {
            copyComment(comment);
        }

    }

    /**
     * Index 0 (report) shows a success toast without sending any request, and index 1 copies.
     */
    public final void onReportMenuAction(CommentBean comment, DialogInterface dialog, int menuIndex) {
        if (menuIndex == 0) {
            ToastUtils.show(getContext(), "举报成功");
        } else if (menuIndex == 1) {
            copyComment(comment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEND_COMMENT && resultCode == Activity.RESULT_OK && data != null) {
            // A new top-level comment comes back as a parcel under "content" and goes on top of
            // the list.
            CommentBean comment = data.getParcelableExtra("content");
            if (comment != null) {
                addNewComment(comment);
            }
        }
        if (requestCode == REQUEST_REPLY_COMMENT && resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getIntExtra("position", -1);
            // 回复成功，增加评论的回复数
            if (position > -1 && position < commentAdapter.getDataCount()) {
                commentAdapter.getItem(position).setRootReplyCount(commentAdapter.getItem(position).getRootReplyCount() + 1L);
                commentAdapter.notifyItemChanged(position);
            }
        }
        if (requestCode == REQUEST_REFRESH && resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getIntExtra("position", -1);
            // 从回复详情返回，重新载入列表
            if (position > -1 && position < commentAdapter.getDataCount()) {
                loadComments(true);
            }
        }
        //发送页面返回当前页面刷新
        if (requestCode == 1 && resultCode == 1000 && data != null) {
            if (data.getStringExtra("text") != null && !TextUtils.isEmpty(data.getStringExtra("text"))) {
                commentButton.setText(data.getStringExtra("text"));
                sendButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_send));
                sendButton.setEnabled(true);
            } else {
                commentButton.setText(getResources().getText(R.string.interaction_sdk_send_text));
                sendButton.setTextColor(Color.parseColor("#80FFFFFF"));
                sendButton.setEnabled(false);
            }
        }
    }

    /**
     * Writes the keys that initViews reads; autoOpenSendDialog makes initViews open the send
     * screen straight away.
     */
    public static CommentFragment newInstance(String contentId, boolean autoOpenSendDialog, String channelId, int commentSource, int source, long duration) {
        CommentFragment fragment = new CommentFragment();

        Bundle args = new Bundle();
        args.putString("ARG_PARAM_ID", contentId);
        args.putBoolean("ARG_PARAM_SHOW", autoOpenSendDialog);
        args.putString("channelId", channelId);
        args.putInt("comment_source", commentSource);
        args.putLong("duration", duration);
        args.putInt("source", source);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Views bound in initViews; they stay null until it runs.
     */
    public Button sofaButton;
    public TextView titleView;
    public RecyclerView listView;
    public CommentListAdapter commentAdapter;
    public LoadingWidget loadingView;
    public Button commentButton;
    public SubmitButton sendButton;
    public CommentSeatLayout seatLayout;



    /**
     * Returns the total with the local changes from posting and deleting, not only the last server
     * value.
     */
    public long getTotalCount() {
        return totalCount;
    }


}
