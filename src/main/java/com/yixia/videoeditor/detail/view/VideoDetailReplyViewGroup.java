/*
 * Shows a sliding panel of replies to one top comment of a video and lets the user read, post,
 * retry, delete and like them through a bottom input dialog. A show method resets paging and the
 * reply list, fixes the videoId, scmtId and top comment, expands the panel and calls loadComments,
 * which appends pages of 20 replies into commentList. Every state change rebuilds the rows with
 * buildListItems and hands them to refreshItems, which diffs them against the adapter's current
 * rows. A posted reply is first inserted as a pending row with send state 2; sendComment later
 * finds it by timestamp and marks it 0 on success or 1 on failure. setActivity must be called
 * before the @-picker or a profile page can be launched, because both start through hostActivity.
 */
package com.yixia.videoeditor.detail.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.statistics.tracker.ClickTracker;
import com.yixia.videoeditor.stats.tracker.ActionTracker;
import com.yixia.videoeditor.base.common.model.ListItem;
import com.yixia.videoeditor.base.common.helper.LoginGuard;
import com.yixia.videoeditor.base.common.ui.WrapContentLinearLayoutManager;
import com.yixia.videoeditor.base.common.ui.listener.OnItemClickListener;
import com.yixia.videoeditor.base.common.ui.LoadMoreAdapter;
import com.yixia.videoeditor.base.common.ui.loadmore.OnLoadMoreListener;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.videoeditor.commom.log.ErrorReport;
import com.yixia.videoeditor.commom.core.LocalStrings;
import com.yixia.base.net.call.ApiCall;
import com.yixia.videoeditor.commom.net.request.ApiServiceFactory;
import com.yixia.videoeditor.commom.net.request.ApiService;
import com.yixia.videoeditor.commom.net.request.ApiSubscriber;
import com.yixia.base.net.exception.ApiException;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.detail.adapter.CommentAdapter;
import com.yixia.videoeditor.detail.api.DetailApi;
import com.yixia.videoeditor.detail.callback.listener.OnUserClickListener;
import com.yixia.videoeditor.detail.callback.listener.OnDeleteClickListener;
import com.yixia.videoeditor.detail.callback.listener.OnCommentLongClickListener;
import com.yixia.videoeditor.detail.item.ReplyCommentItem;
import com.yixia.videoeditor.detail.item.LoadingItem;
import com.yixia.videoeditor.detail.item.HintItem;
import com.yixia.videoeditor.detail.item.ReplyTipItem;
import com.yixia.videoeditor.detail.item.ReplyCountItem;
import com.yixia.videoeditor.detail.item.CommentItem;
import com.yixia.videoeditor.detail.item.MainCommentItem;
import com.yixia.videoeditor.detail.item.DividerItem;
import com.yixia.videoeditor.detail.ui.VideoDetailFragment;
import com.yixia.videoeditor.login.manager.LoginManager2;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.po.detail.DetailComment;
import com.yixia.videoeditor.po.detail.DetailCommentFromUser;
import com.yixia.videoeditor.po.detail.DetailCommentRes;
import com.yixia.videoeditor.po.detail.DetailContent;
import com.yixia.videoeditor.po.detail.SendComment;
import com.yixia.videoeditor.recorder.ui.AtActivity;
import com.yixia.videoeditor.ui.stats.Analytics;
import com.yixia.videoeditor.ui.view.CommonDialog;
import com.yixia.videoeditor.videoplay.utils.like.CommentLikeListener;
import com.yixia.widget.dialog.ListDialog;
import com.yixia.widget.toast.ToastUtils;
import com.yixia.widget.edittext.CatchKeyBackEditText;
import com.yixia.video.videoeditor.uilibs.slideupview.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the panel's show and collapse callbacks and handles clicks on the close icon and the
 * comment input label through one onClick switch.
 */
public class VideoDetailReplyViewGroup extends FrameLayout implements View.OnClickListener, SlidingUpPanelLayout.PanelShowListener {

    /**
     * Holds the current row list; replyRecyclerView displays it through the loadMoreAdapter
     * wrapper, so diff results are dispatched to the wrapper, not to this adapter.
     */
    private CommentAdapter commentAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView replyRecyclerView;
    private SlidingUpPanelLayout slidingPanel;
    private TextView commentInputView;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * Built once in initView; detailApi is created from it, and collapsedCallBack calls cancel on
     * it.
     */
    private ApiService apiService;
    private DetailApi detailApi;
    private VideoDetailFragment videoDetailFragment;
    private Activity hostActivity;
    /**
     * Sent with every reply-list request, every posted reply and every send tracking event.
     */
    private String videoId;
    /**
     * Compared with each author's suid in buildListItems to add the video-author label; equals is
     * called on it, so it must be set before any row with an author is built.
     */
    private String videoAuthorSuid;
    private ReplyMarkCallback replyMarkCallback;


    /**
     * 1-based page number sent to getReplyList. resetInputState sets it back to 1 and the
     * load-more listener increments it before each further request.
     */
    private int pageIndex = 1;
    public String impressionId;
    public String contentId;
    public String scmtId;
    public int source;
    /**
     * Reply rows in display order: server pages are appended at the end, while locally written
     * replies are inserted at index 0 until sent.
     */
    private List<DetailComment> commentList = new ArrayList<>();
    private CommonDialog loginTipDialog;
    /**
     * The comment being replied to. It is null after showReplyToVideo until the first successful
     * load builds it from the response's comment.
     */
    private DetailComment topComment;
    private TextView lengthTipView;
    private TextView sendView;
    /**
     * Start of the most recent insertion, written by beforeTextChanged and read by
     * afterTextChanged to decide whether to open the @ picker.
     */
    private int editStart = 0;
    /**
     * When true, the send button goes through sendQuotedReply, which appends a quote of
     * replyToNick and replyToContent to the typed text.
     */
    private boolean inputAtMode = false; // @指定用户回复
    private String replyToNick = "";
    private String replyToContent = "";
    /**
     * Together with loadFailed and an empty commentList, selects which single placeholder row
     * buildListItems adds.
     */
    private boolean loading = true;//当前是否处于加载中
    private boolean loadFailed = false;//评论加载是否失败
    /**
     * Last hint applied to commentEditText; createInputDialog reads it once when the dialog is
     * built.
     */
    private String hintText = "";
    /**
     * Read only through isInterceptBackPress and written through setInterceptBackPresessEvent; it
     * defaults to true.
     */
    private boolean interceptBackPress = true;

    private CatchKeyBackEditText commentEditText;
    /**
     * Built once by createInputDialog during initView; commentEditText, lengthTipView and sendView
     * all live inside it.
     */
    private Dialog inputDialog;
    /**
     * Kept so that each new loadComments call can cancel a list request that is still running
     * before it starts another.
     */
    private ApiCall<DetailCommentRes> commentListCall;

    /**
     * Opens the input dialog for a tapped row. A main-comment row clears at mode so the reply
     * targets the top comment; any other row is cast to ReplyCommentItem, and its nick and text
     * become the quote target for sendQuotedReply.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onClick(int position, View view) {
            List<ListItem> items = commentAdapter.getItems();
            // The position comes from the adapter, so it is checked against the current rows
            // before use.
            if (position < items.size()) {
                ListItem item = items.get(position);
                if (item instanceof MainCommentItem) {
                    inputAtMode = false;
                } else {
                    inputAtMode = true;
                    replyToNick = ((ReplyCommentItem) item).nick;
                    replyToContent = ((ReplyCommentItem) item).text;
                    if (commentEditText != null) {
                        hintText = "回复@" + replyToNick;
                        commentEditText.setHint(hintText);
                    }
                }
                // Runs after the hint is set; with inputAtMode true, setInputFocus keeps this
                // "回复@nick" hint instead of replacing it with the top comment's author.
                setInputFocus(true);
            }
        }
    };

    /**
     * Reloads the current pageIndex; it does not reset paging or clear the rows already loaded.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadComments();
        }
    };

    /**
     * Watches the dialog's text to refresh the length tip and to open the @ contact picker when
     * the text ends with '@'.
     */
    private TextWatcher commentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only insertions move editStart; a pure deletion has after == 0 and leaves the
            // earlier value.
            if (after > 0)
                editStart = start;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the counter and send-button colour in step with every keystroke.
            updateLengthTip();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A zero editStart is treated as unset and replaced with the text length. For example,
            // typing "hi@" sets editStart to 2, so 2 <= 3 passes and the last character '@' opens
            // the picker.
            if (editStart == 0)
                editStart = s.length();
            // The picker is chosen by the last character of the whole text, not by the character
            // at editStart.
            if (s.length() > 0 && editStart <= s.length()) {
                if (String.valueOf(s.charAt(s.length() - 1)).equals("@")) {
                    //输入了@，弹出@界面
                    new ErrorReport("load_detail_contact", "event");
                    Intent intent = new Intent(getContext(), AtActivity.class);
                    intent.putExtra("style", R.style.DetailAtActivityDialog);
                    if (hostActivity != null) {
                        // Request code 1; the picker's result is delivered to the host activity's
                        // onActivityResult, not to this view, and nothing opens when hostActivity
                        // is null.
                        hostActivity.startActivityForResult(intent, 1);
                    }
                }
            }
        }
    };

    /**
     * Long-press menu with three rows in this order: resend, delete and cancel. Each row reads the
     * adapter's rows again when it is tapped, not when the menu opens.
     */
    private OnCommentLongClickListener commentLongClickListener = new OnCommentLongClickListener() {
        @Override
        public void onClick(final int position) {
            final ListDialog dialog = new ListDialog(getContext(), R.style.ListDialog);

            View reloadView = LayoutInflater.from(getContext()).inflate(R.layout.item_reload_comment, null);
            reloadView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    List<ListItem> items = commentAdapter.getItems();
                    if (position < items.size()) {
                        ListItem item = items.get(position);
                        if (item instanceof ReplyCommentItem) {
                            String commentId = ((ReplyCommentItem) item).scmtId;
                            // A failed row has no scmtId yet; it is found by its creation time.
                            DetailComment comment = commentId != null ? findCommentByScmtId(commentId)
                                    : findUnsentComment(((ReplyCommentItem) item).createTime);
                            if (comment != null) {
                                DetailContent content = comment.getContent();
                                if (content != null) {
                                    // Sets the send state back to 2 so the rebuilt row shows as
                                    // sending; sendComment later finds this same comment by its
                                    // timestamp and sets 0 or 1.
                                    content.setSendState(2);
                                    String text = content.getContent();
                                    // Reuses the stored text and the comment's own timestamp, so
                                    // no new pending row is created for a resend.
                                    sendComment(text, comment.getTimeStamp());
                                    refreshItems(buildListItems());
                                }
                            }
                        }
                    }

                }
            });

            // Deletes without a confirmation dialog or a network check, unlike
            // deleteClickListener. A row without a scmtId gives null, and findCommentByScmtId
            // returns null for it, so nothing is removed.
            View deleteView = LayoutInflater.from(getContext()).inflate(R.layout.item_delete_comment, null);
            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    List<ListItem> items = commentAdapter.getItems();
                    if (position < items.size()) {
                        ListItem item = items.get(position);
                        if (item instanceof ReplyCommentItem) {
                            String commentId = ((ReplyCommentItem) item).scmtId;
                            DetailComment comment = findCommentByScmtId(commentId);
                            if (comment != null) {
                                // The row is removed locally before the server request goes out,
                                // so the list updates at once whatever the request's outcome.
                                commentList.remove(comment);
                                //动态减少评论数量
                                if (topComment != null) {
                                    DetailContent topContent = topComment.getContent();
                                    DetailContent commentContent = comment.getContent();
                                    if (null != topContent && null != commentContent) {
                                        // Only a reply in send state 0 was ever counted, because
                                        // sendComment increments the count only on success, so
                                        // pending or failed rows do not lower it.
                                        if (commentContent.getSendState() == 0) {
                                            topContent.setReplyCount(topContent.getReplyCount() - 1);
                                        }
                                    }
                                }

                                refreshItems(buildListItems());
                                // Runs after the local removal and refresh; deleteComment only
                                // toasts and adjusts the footer, and it does not re-add the row on
                                // error.
                                deleteComment(commentId);
                            }
                        }
                    }

                }
            });

            View cancelView = LayoutInflater.from(getContext()).inflate(R.layout.item_cancel_comment, null);
            cancelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the menu only if it is still showing.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.addItemView(reloadView);
            dialog.addItemView(deleteView);
            dialog.addItemView(cancelView);
            dialog.show();
        }
    };

    /**
     * Delete button on a reply row. It confirms first and removes the row only when the network is
     * available; otherwise it shows an error toast and keeps the row.
     */
    private OnDeleteClickListener deleteClickListener = new OnDeleteClickListener() {

        @Override
        public void onClick(int position) {
            List<ListItem> items = commentAdapter.getItems();
            if (position < items.size()) {
                ListItem item = items.get(position);
                if (item instanceof ReplyCommentItem) {
                    String commentId = ((ReplyCommentItem) item).scmtId;
                    final DetailComment comment = findCommentByScmtId(commentId);
                    if (comment != null) {
                        // A final copy of the id for the dialog's anonymous listener.
                        final String commentId2 = commentId;
                        new CommonDialog.AlertDialogBuilder(getContext()).setTitle("确定删除这条评论吗？").setRightButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Checked before the local removal, so a reply is never removed
                                // from the list when the delete request could not be sent.
                                if (NetworkUtils.isNetworkAvailable(getContext())) {
                                    commentList.remove(comment);

                                    //动态减少评论数量
                                    if (topComment != null) {
                                        DetailContent topContent = topComment.getContent();
                                        DetailContent commentContent = comment.getContent();
                                        if (null != topContent && null != commentContent) {
                                            if (commentContent.getSendState() == 0) {
                                                topContent.setReplyCount(topContent.getReplyCount() - 1);
                                            }
                                        }
                                    }

                                    // The list is rebuilt before the server call, matching the
                                    // long-press delete path.
                                    refreshItems(buildListItems());
                                    //判断是否需要上拉加载更多
                                    deleteComment(commentId2);
                                } else {
                                    ToastUtils.show(R.string.operation_error);
                                }

                            }
                        }).setLeftButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                }
            }
        }

    };

    /**
     * Tapping the main comment opens the input with at mode off, so setInputFocus sets the hint to
     * reply to the top comment's author.
     */
    private OnItemClickListener tapListener = new OnItemClickListener() {
        @Override
        public void onClick(int position, View view) {
            inputAtMode = false;
            setInputFocus(true);
        }
    };

    /**
     * Handles like results only for the top comment: a result for any other scmtId returns at the
     * second guard without a toast or UI change.
     */
    private CommentLikeListener commentLikeListener = new CommentLikeListener() {
        @Override
        public void onLikeResult(String commentId, int errCode, String errmsg, boolean isLike, TextView likeCountView) {
            if (topComment == null || !StringUtils.isNotEmpty(commentId)) {
                return;
            }

            DetailContent topContent = topComment.getContent();
            if (topContent == null || !StringUtils.isNotEmpty(topContent.getScmtId()) || !commentId.equals(topContent.getScmtId())) {
                return;
            }

            // 200 is success. The count currently shown in likeCountView is passed on to
            // replyMarkCallback together with the new liked state.
            if (errCode == 200) {
                //点赞成功
                if (replyMarkCallback != null) {
                    // The count is parsed back from the view's text, so that text must be a plain
                    // integer at this point.
                    int likeCount = Integer.valueOf(likeCountView.getText().toString());
                    replyMarkCallback.onReplyMarked(commentId, isLike, likeCount);
                }
            } else {
                // 404 means the comment no longer exists; it only shows a toast, and
                // replyMarkCallback is not told.
                if (errCode == 404) {//评论不存在
                    ToastUtils.show(R.string.comment_no_exit);
                } else {
                    //其它点赞状态下修改UI为不点赞，并通知评论界面
                    if (errCode == 401) {
                        ToastUtils.show(R.string.dont_allow_action_401);
                    } else if (errCode == 406) {
                        ToastUtils.show(R.string.dont_allow_action_406);
                    } else if (StringUtils.isNotEmpty(errmsg)) {
                        ToastUtils.show(errmsg);
                    }
                    // A failed like is reverted: liked is reset to 0, the view is deselected, the
                    // rows are rebuilt and the callback is told "not liked". A failed unlike only
                    // reports its unchanged isLike value.
                    if (isLike) {
                        topContent.setLiked(0);
                        likeCountView.setSelected(false);
                        refreshItems(buildListItems());
                        if (replyMarkCallback != null) {
                            int likeCount = Integer.valueOf(likeCountView.getText().toString());
                            replyMarkCallback.onReplyMarked(commentId, false, likeCount);
                        }
                    } else {
                        if (replyMarkCallback != null) {
                            int likeCount = Integer.valueOf(likeCountView.getText().toString());
                            replyMarkCallback.onReplyMarked(commentId, isLike, likeCount);
                        }
                    }
                }
            }
        }

        @Override
        public void showLoginTip() {
            if (loginTipDialog == null) {
                loginTipDialog = new CommonDialog.AlertDialogBuilder(getContext())
                        .setTitle(LocalStrings.getString("hint"))
                        .setMessage(LocalStrings.getString("commnet_like_nologin_tip"))
                        .setLeftButton(LocalStrings.getString("dialog_cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setRightButton(LocalStrings.getString("button_title_sign_in"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The sign-in button dismisses the prompt and hands over to
                                // LoginGuard.checkLogin.
                                LoginGuard.checkLogin(getContext());
                            }
                        })
                        .create();
            }
            loginTipDialog.show();
        }
    };

    /**
     * Opens the profile of a row's author. It closes the input first, resolves the row to a
     * scmtId, finds the comment (replies first, then the top comment) and starts MyPage for its
     * fromUser.
     */
    private OnUserClickListener userClickListener = new OnUserClickListener() {
        @Override
        public void onClick(int position) {
            setInputFocus(false);

            List<ListItem> listItems = commentAdapter.getItems();
            if (position < listItems.size()) {
                ListItem item = listItems.get(position);
                // Starts empty, so a row that is neither a reply nor a reply tip fails the isEmpty
                // check and does nothing.
                String commentId = "";
                if (item instanceof ReplyCommentItem) {
                    commentId = ((ReplyCommentItem) item).scmtId;
                } else if (item instanceof ReplyTipItem) {
                    commentId = ((ReplyTipItem) item).scmtId;
                }

                if (!TextUtils.isEmpty(commentId)) {
                    DetailComment comment = findCommentByScmtId(commentId);
                    if (comment != null) {
                        DetailContent content = comment.getContent();
                        if (content != null) {
                            DetailCommentFromUser fromUser = content.getFromUser();
                            if (fromUser != null && StringUtils.isNotEmpty(fromUser.suid)) {
                                Intent intent = new Intent(getContext(), MyPage.class);
                                // For this one fixed suid, the intent carries only the nick and no
                                // suid; every other author is passed by suid.
                                if ("z0OkUePa49LqXiPO".equals(fromUser.suid)) {
                                    intent.putExtra("nick", StringUtils.isNotEmpty(fromUser.getNick()) ? fromUser.getNick() : "");
                                    intent.putExtra("isMyTab", false);
                                } else {
                                    intent.putExtra("suid", fromUser.suid);
                                    intent.putExtra("nick", StringUtils.isNotEmpty(fromUser.getNick() != null ? fromUser.getNick() : ""));
                                    intent.putExtra("isMyTab", false);
                                }
                                // The fragment is given the intent before the activity is started,
                                // and analytics are recorded between the two.
                                if (videoDetailFragment != null) {
                                    videoDetailFragment.onOpenUserPage(intent);
                                }
                                Analytics.trackUserPageClick(getContext());
                                if (hostActivity != null) {
                                    hostActivity.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * All three constructors end in initView, so the views, adapters, input dialog and API are
     * ready right after construction.
     */
    public VideoDetailReplyViewGroup(@NonNull Context context) {
        super(context);
        initView();
    }

    public VideoDetailReplyViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoDetailReplyViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Wires the layout: the recycler view shows commentAdapter wrapped in a LoadMoreAdapter, every
     * row listener is attached to commentAdapter, and the input dialog and API client are created
     * last.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.detail_reply_layout, this, true);
        replyRecyclerView = ((RecyclerView) findViewById(R.id.mReplyRecyclerView));
        slidingPanel = ((SlidingUpPanelLayout) findViewById(R.id.mSlidingUpPanelLayout));
        commentInputView = ((TextView) findViewById(R.id.tv_comment_input));
        // The inline send area is hidden; text is entered and sent only through inputDialog.
        findViewById(R.id.send_right_layout).setVisibility(View.GONE);
        commentInputView.setOnClickListener(this);
        findViewById(R.id.iv_close_panel).setOnClickListener(this);

        slidingPanel.setPanelShowListener(this);
        commentAdapter = new CommentAdapter();
        commentAdapter.setOnReplyClickListener(itemClickListener);
        commentAdapter.setOnRetryClickListener(retryListener);
        commentAdapter.setOnDeleteClickListener(deleteClickListener);
        commentAdapter.setOnCommentLongClickListener(commentLongClickListener);
        commentAdapter.setOnMainCommentClickListener(tapListener);
        commentAdapter.setCommentLikeListener(commentLikeListener);
        commentAdapter.setOnUserClickListener(userClickListener);
        loadMoreAdapter = new LoadMoreAdapter(commentAdapter);
        layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        replyRecyclerView.setLayoutManager(layoutManager);
        // The footer stays off until the first response tells setLoadMoreUI whether more pages
        // exist.
        loadMoreAdapter.setFooterEnabled(false);
        loadMoreAdapter.setHasMore(true);
        loadMoreAdapter.setFooterLayouts(R.layout.main_load_more_footer_bg_gray, R.layout.detail_load_non_more_footer_bg_gray);
        loadMoreAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page before loading; loadComments appends that page to
                // commentList instead of replacing it.
                pageIndex++;
                loadComments();
            }
        });
        replyRecyclerView.setAdapter(loadMoreAdapter);
        // Must run during construction, so commentEditText already exists when the show methods
        // set its hint.
        createInputDialog();
        apiService = ApiServiceFactory.create();
        detailApi = apiService.create(DetailApi.class);
    }

    public void setVideoDetailFragment(VideoDetailFragment videoDetailFragment) {
        this.videoDetailFragment = videoDetailFragment;
    }

    /**
     * Opens the panel for replies under scmtId. topComment is cleared so the first successful load
     * builds it from the response. The panel expands and loads only if it is collapsed; when it is
     * already open, only the ids and at mode change and no request is made.
     */
    public void showReplyToVideo(String videoId, String scmtId, String videoAuthorSuid, boolean enableAtPublic, String atNick, String replyToContent) {
        resetInputState();
        this.videoId = videoId;
        this.videoAuthorSuid = videoAuthorSuid;
        this.scmtId = scmtId;
        // With a non-empty atNick, the quote target becomes atNick plus replyToContent, so a send
        // in at mode quotes that comment.
        inputAtMode = enableAtPublic;
        topComment = null;
        if (slidingPanel != null && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            if (atNick != null && !TextUtils.isEmpty(atNick)) {
                hintText = "@" + atNick;
                this.replyToNick = atNick;
                this.replyToContent = replyToContent;
            } else {
                hintText = "写评论";
            }

            if (commentEditText != null) {
                commentEditText.setHint(hintText);
            }
            loadComments();
        }
    }

    /**
     * Opens the panel for a comment the caller already has: it becomes topComment at once, and its
     * scmtId is used for the request. As in showReplyToVideo, nothing is expanded or loaded unless
     * the panel is collapsed.
     */
    public void showReplyToComment(DetailComment comment, String videoId, String videoAuthorSuid) {
        resetInputState();
        this.videoId = videoId;
        this.videoAuthorSuid = videoAuthorSuid;
        this.topComment = comment;
        if (slidingPanel != null) {
            Log.e("doubel", "state == " + slidingPanel.getPanelState());
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                Log.e("doubel", "展开 state == " + slidingPanel.getPanelState());
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                if (this.topComment != null) {
                    DetailContent content = this.topComment.getContent();
                    if (content != null) {
                        scmtId = content.getScmtId();
                        DetailCommentFromUser fromUser = content.getFromUser();
                        if (fromUser != null && commentInputView != null) {
                            String nick = fromUser.getNick();
                            if (nick != null && !TextUtils.isEmpty(nick)) {
                                // The collapsed input label shows "回复@nick" while the dialog hint
                                // is "@nick".
                                commentInputView.setText("回复@" + nick);
                                hintText = "@" + nick;
                            } else {
                                hintText = "写评论";
                            }
                        }
                    }
                }
                if (commentEditText != null) {
                    commentEditText.setHint(hintText);
                }

                loadComments();
            }
        }
    }

    public void setReplyCommentMarkCallBack(ReplyMarkCallback mReplyMarkCallback) {
        this.replyMarkCallback = mReplyMarkCallback;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Collapses the panel if it is open and then rebuilds the rows from the current state;
     * commentList and topComment are left as they are.
     */
    public void collapsePanel() {
        if (slidingPanel != null && slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        refreshItems(buildListItems());
    }

    /**
     * 面板窗口完全显示回调
     */
    @Override
    public void expandedCallBack() {
    }

    /**
     * 重置输入状态
     */
    private void resetInputState() {
        // Resets paging and the reply list for a new target; topComment and inputAtMode are not
        // touched here, and the callers set them right after.
        pageIndex = 1;
        impressionId = "";
        contentId = "";
        loading = true;
        loading = false;
        commentList.clear();
        loadMoreAdapter.setFooterEnabled(false);
        loadMoreAdapter.setHasMore(false);
        if (commentInputView != null) {
            commentInputView.setText("写评论");
        }

        if (commentEditText != null) {
            // Clearing the text fires commentTextWatcher, which refreshes the length tip to its
            // empty state.
            commentEditText.setText("");
        }
    }

    /**
     * Requests one page of 20 replies for videoId, pageIndex and scmtId. onStart shows the loading
     * state, onSuccess appends the page and sets the footer, and onError shows the failed state
     * and turns the footer off.
     */
    private void loadComments() {
        if (commentListCall != null) {
            // Cancelling the earlier call keeps a slow old page from being appended after a newer
            // request.
            commentListCall.cancel();
        }

        // The page size of 20 is the same threshold setLoadMoreUI uses to decide whether more
        // pages exist.
        commentListCall = detailApi.getReplyList(videoId, pageIndex + "", scmtId, 20);
        commentListCall.subscribe(new ApiSubscriber<DetailCommentRes>() {
            @Override
            public void onStart() {
                super.onStart();
                loading = true;
                loadFailed = false;
                // The loading placeholder only appears when commentList is empty; with rows
                // already loaded, the rebuild leaves the list unchanged.
                refreshItems(buildListItems());
            }

            @Override
            public void onSuccess(DetailCommentRes response) {
                loading = false;
                // Only the first load after showReplyToVideo builds topComment; a topComment
                // already supplied by showReplyToComment is kept.
                if (topComment == null) {
                    topComment = new DetailComment();
                    topComment.setContent(response.getComment());
                }
                List<DetailComment> list = response.getCommentList();
                if (list.size() > 0) {
                    commentList.addAll(list);
                }
                refreshItems(buildListItems());
                setLoadMoreUI(response);

                DetailContent content = topComment.getContent();
                if (content != null) {
                    DetailCommentFromUser fromUser = content.getFromUser();
                    if (fromUser != null) {
                        String nick = fromUser.getNick();
                        // Writes "回复@nick" into the input label once the top comment's author is
                        // known.
                        commentInputView.setText("回复@" + nick);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                loading = false;
                // With an empty commentList this produces the placeholder LoadingItem with loading
                // false; rows already loaded are kept.
                loadFailed = true;
                refreshItems(buildListItems());
                setLoadMoreUI(null);
            }
        });
    }

    /**
     * 面板窗口完全隐藏回调
     */
    @Override
    public void collapsedCallBack() {
        Log.e("expandedCallBack", "collapsedCallBack回调");
        if (apiService != null) {
            apiService.cancel();
        }
    }

    @UiThread
    public void refreshItems(List<ListItem> newItems) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback(commentAdapter.getItems(), newItems), true);
        commentAdapter.setItems(newItems);
        diffResult.dispatchUpdatesTo(loadMoreAdapter);
    }

    /**
     * Turns topComment and commentList into rows: the main comment, a divider, then either a
     * reply-count row followed by one row per reply, or exactly one placeholder when there are no
     * replies. A reply whose content is null produces no row.
     */
    private List<ListItem> buildListItems() {
        //构建主评论列表项
        List<ListItem> resultList = new ArrayList<>();
        if (topComment != null) {
            DetailContent content = topComment.getContent();
            if (content != null) {
                MainCommentItem mainCommentItem = new MainCommentItem();
                mainCommentItem.text = content.getContent();
                // Any non-zero liked value counts as liked.
                mainCommentItem.liked = content.getLiked() == 0 ? false : true;
                mainCommentItem.likeCount = content.getLikeCount();
                mainCommentItem.sendState = content.getSendState();
                mainCommentItem.scmtId = content.getScmtId();
                DetailCommentFromUser fromUser = content.getFromUser();
                if (fromUser != null) {
                    String authorSuid = fromUser.getSuid();
                    boolean isVideoAuthor = videoAuthorSuid.equals(authorSuid);
                    mainCommentItem.nick = fromUser.getNick();
                    mainCommentItem.authorLabel = isVideoAuthor ? " | 视频作者" : "";
                    mainCommentItem.icon = fromUser.getIcon();
                    mainCommentItem.isV = fromUser.isV();
                    mainCommentItem.talentV = fromUser.getTalent_v();
                }
                mainCommentItem.timeText = TimeUtils.formatTime(content.getCreateTime(), getContext());
                mainCommentItem.createTime = content.getCreateTime();
                // The label shows the count when replies exist, e.g. 3 gives " · 3条回复"; with none
                // it offers " · 回复" unless the author is the logged-in user, who gets an empty
                // label.
                if (content.getReplyCount() > 0) {
                    mainCommentItem.replyText = " · " + content.getReplyCount() + "条回复";
                } else {
                    // A missing author counts as someone else, so the reply prompt is shown.
                    boolean noReply = fromUser != null ? !fromUser.getSuid().equals(UserManager.getInstance().getUser().getSuid()) : true;
                    if (noReply) {
                        mainCommentItem.replyText = " · 回复";
                    } else {
                        mainCommentItem.replyText = "";
                    }
                }
                resultList.add(mainCommentItem);
            }
            // The divider is added whenever topComment exists, even when its content is null and
            // no main row was added.
            resultList.add(new DividerItem());
        }

        if (commentList.size() > 0) {
            //插入回复主评论的回复总数
            if (topComment != null) {
                DetailContent content = topComment.getContent();
                if (content != null) {
                    ReplyCountItem replyCountItem = new ReplyCountItem();
                    // Uses the top comment's reply count, which sendComment and the delete paths
                    // adjust locally, not the number of rows loaded.
                    replyCountItem.setReplyCount(content.getReplyCount());
                    resultList.add(replyCountItem);
                }
            }
            //插入回复评论列表
            for (DetailComment comment : commentList) {
                DetailContent content = comment.getContent();
                if (content != null) {
                    String text = content.getContent();
                    CommentItem item = new CommentItem();
                    item.text = text;
                    item.liked = content.getLiked() == 0 ? false : true;
                    item.likeCount = content.getLikeCount();
                    item.sendState = content.getSendState();
                    item.scmtId = content.getScmtId();
                    item.isReply = true;
                    DetailCommentFromUser fromUser = content.getFromUser();
                    if (fromUser != null) {
                        String authorSuid = fromUser.getSuid();
                        boolean isVideoAuthor = videoAuthorSuid.equals(authorSuid);
                        item.nick = fromUser.getNick();
                        item.authorLabel = isVideoAuthor ? " | 视频作者" : "";
                        item.icon = fromUser.getIcon();
                        item.isV = fromUser.isV();
                        item.talentV = fromUser.getTalent_v();
                        // Marks replies written by the logged-in user.
                        item.isMine = fromUser.getSuid().equals(UserManager.getInstance().getUser().getSuid());
                    }
                    item.createTime = content.getCreateTime();
                    item.timeText = TimeUtils.formatTime(content.getCreateTime(), getContext());
                    if (content.getReplyCount() > 0) {
                        item.replyText = " · " + content.getReplyCount() + "条回复";
                    } else {
                        boolean isAuthor = fromUser != null ? !fromUser.getSuid().equals(UserManager.getInstance().getUser().getSuid()) : true;
                        if (isAuthor) {
                            item.replyText = " · 回复";
                        } else {
                            item.replyText = "";
                        }
                    }
                    resultList.add(item);
                }
            }
        } else {
            //暂无回复
            if (loading) {
                LoadingItem loadingItem = new LoadingItem();
                loadingItem.setLoading(true);
                resultList.add(loadingItem);
            } else if (loadFailed == false) {
                HintItem hintItem = new HintItem();
                hintItem.hint = "写回复抢沙发";
                resultList.add(hintItem);

            } else {
                LoadingItem loadingItem = new LoadingItem();
                loadingItem.setLoading(false);
                resultList.add(loadingItem);
            }
        }
        return resultList;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public boolean isInterceptBackPress() {
        return interceptBackPress;
    }

    public void setInterceptBackPresessEvent(boolean interceptBackPress) {
        this.interceptBackPress = interceptBackPress;
    }

    /**
     * Sets the footer from the last page: 20 or more replies enables the footer with more to load,
     * 1 to 19 enables it with no more, an empty page enables it only if earlier replies exist, and
     * a null response (the error path) turns it off. For example, a second page of 7 shows the
     * no-more footer.
     */
    private void setLoadMoreUI(DetailCommentRes response) {
        if (response != null) {
            // This local list is the page just received and shadows the field; this.commentList
            // below refers to all loaded replies.
            List<DetailComment> commentList = response.getCommentList();
            if (commentList.size() >= 20) {
                loadMoreAdapter.setFooterEnabled(true);
                loadMoreAdapter.setHasMore(true);
            } else if (commentList.size() > 0 && commentList.size() < 20) {
                loadMoreAdapter.setFooterEnabled(true);
                loadMoreAdapter.setHasMore(false);
            } else {
                if (this.commentList.size() > 0) {
                    loadMoreAdapter.setFooterEnabled(true);
                    loadMoreAdapter.setHasMore(false);
                } else {
                    loadMoreAdapter.setFooterEnabled(false);
                    loadMoreAdapter.setHasMore(false);
                }
            }
        } else {
            loadMoreAdapter.setFooterEnabled(false);
            loadMoreAdapter.setHasMore(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_panel:
                collapsePanel();
                break;

            case R.id.tv_comment_input:
                inputAtMode = false;
                setInputFocus(true);
                ActionTracker.getInstance().onCommentInputClick(videoId, contentId, impressionId, source);
                break;

            default:
                break;
        }
    }

    public void setInputAtMode(boolean atMode) {
        inputAtMode = atMode;
    }

    /**
     * With focus it brings up the input: focus, the top-comment hint unless at mode is on, the
     * dialog, the length tip and a keyboard request 200 ms later. Without focus it hides the
     * input. Nothing happens before commentEditText exists.
     */
    public void setInputFocus(boolean focus) {
        if (commentEditText != null) {
            if (focus == true) {
                if (commentEditText != null) {
                    commentEditText.requestFocus();
                    commentEditText.setFocusable(true);
                    commentEditText.setFocusableInTouchMode(true);
                }
                if (!inputAtMode && topComment != null) {
                    DetailContent content = topComment.getContent();
                    if (content != null) {
                        DetailCommentFromUser fromUser = content.getFromUser();
                        if (fromUser != null) {
                            hintText = "回复@" + fromUser.getNick();
                            commentEditText.setHint(hintText);
                        }
                    }
                }

                showInputDialog();
                updateLengthTip();
                // The keyboard request is deferred on a Timer thread and runs after
                // showInputDialog has been called.
                showKeyboardDelayed(200);
            } else {
                hideInput();
            }
        }
    }

    /**
     * Clears focus, closes the dialog and then hides the keyboard 200 ms later.
     */
    private void hideInput() {
        commentEditText.clearFocus();
        dismissInputDialog();
        hideSoftInputDelayed();
    }

    public void setActivity(Activity activity) {
        this.hostActivity = activity;
    }

    /**
     * Only shows the dialog when it exists and is not already showing, so repeated calls are
     * harmless.
     */
    public void showInputDialog() {
        if (inputDialog != null && !inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    /**
     * Builds the bottom input dialog once: full screen width, a 0.15 dim behind, bottom gravity
     * and a slide animation. It also looks up the counter, send button and edit text that the
     * other methods use.
     */
    private void createInputDialog() {
        if (inputDialog == null) {
            inputDialog = new Dialog(getContext(), R.style.ListDialog);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_comment, null);
            inputDialog.setContentView(view);
            inputDialog.setCanceledOnTouchOutside(true);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The width is set to the screen's pixel width so the dialog spans it edge to edge.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            view.setLayoutParams(layoutParams);
            WindowManager.LayoutParams params = inputDialog.getWindow().getAttributes();
            params.dimAmount = 0.15f;
            inputDialog.getWindow().setAttributes(params);
            inputDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            inputDialog.getWindow().setGravity(Gravity.BOTTOM);
            inputDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            lengthTipView = (TextView) inputDialog.findViewById(R.id.tv_text_length_tip);
            sendView = (TextView) inputDialog.findViewById(R.id.tv_send);
            commentEditText = (CatchKeyBackEditText) inputDialog.findViewById(R.id.edit_comment);
            commentEditText.setHint(hintText);
            // Back pressed inside the edit text closes the input through the same path as a
            // finished send.
            commentEditText.setOnCancelDialogImp(new CatchKeyBackEditText.OnCancelDialogListener() {
                @Override
                public void onCancel() {
                    setInputFocus(false);
                }
            });
            commentEditText.addTextChangedListener(commentTextWatcher);
            // Send runs these checks in order: login, a length from 1 to 400 as measured by
            // StringUtils.getStringLength, and a bound mobile number; only then is the text sent
            // as a plain or quoted reply and the input closed.
            sendView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commentEditText != null) {
                        if (!LoginGuard.checkLogin(getContext())) {
                            hideInput();
                            return;
                        }
                        Analytics.trackSendClick(getContext());
                        String content = commentEditText.getText().toString().trim();
                        int len = StringUtils.getStringLength(content);
                        // 400 is the same limit at which updateLengthTip switches to its warning
                        // state.
                        if (len == 0) {
                            ToastUtils.show(R.string.comment_send_empty_tip);
                            return;
                        } else if (len > 400) {
                            ToastUtils.show(R.string.comment_long_tip);
                            return;
                        }

                        // Without a bound phone number the input is closed, and the binding flow
                        // is offered only when the network is available; the text stays in the
                        // edit box.
                        if (!LoginManager2.getInstance(getContext()).isMobileBind()) {
                            hideInput();
                            if (NetworkUtils.isNetworkAvailable(getContext())) {
                                LoginManager2.getInstance(getContext()).bindPhone(getContext(), getContext().getString(R.string.videocomment_phone_bind_title_tips));
                            }
                            return;
                        }

                        if (!inputAtMode) {
                            sendCommentText(content);
                        } else {
                            sendQuotedReply(content, replyToNick, replyToContent);
                        }
                        setInputFocus(false);
                    }
                }
            });
        }
    }

    /**
     * 发送评论文本
     */
    private void sendCommentText(String content) {
        commentEditText.setText("");
        DetailComment comment = buildPendingComment(content);
        sendComment(content, comment.getTimeStamp());
    }

    /**
     * 发送引用回复
     */
    private void sendQuotedReply(String inputContent, String nick, String content) {
        // Any earlier quote chain is cut from the quoted text first, so only the newest quote
        // level is kept.
        content = stripQuote(content);
        String txt = "//@" + nick + ":" + content;
        // Caps the message around 225 characters. Example: nick "ab", quoted text 150 and input
        // 100 give a quote of 156; 150 + 156 > 225, the input stays at 100, maxLen is 125, and the
        // quote is cut to 125 + "..." for 228 in total. With quoted 20 and input 10, 46 <= 225 and
        // the 36 characters are sent unchanged.
        if (content.length() + txt.length() > 225) {
            if (inputContent.length() > 200) {
                inputContent = inputContent.substring(0, 200);
            }
            int maxLen = 225 - inputContent.length();
            if (txt.length() > maxLen) {
                txt = txt.substring(0, maxLen) + "...";
            }
        }
        sendCommentText(inputContent + txt);
    }


    private String stripQuote(String content) {
        int index = content.indexOf("//@");
        if (index != -1)
            content = content.substring(0, index);
        return content;
    }

    /**
     * 构造一个正在发送的评论项
     */
    private DetailComment buildPendingComment(String text) {
        DetailComment comment = new DetailComment();
        DetailContent content = new DetailContent();
        POUser loginUser = UserManager.getInstance().getUser();
        if (loginUser != null) {
            DetailCommentFromUser fromUser = new DetailCommentFromUser();
            fromUser.setIcon(loginUser.icon);
            fromUser.setSuid(loginUser.suid);
            fromUser.setNick(loginUser.nickname);
            fromUser.setOrg_v(loginUser.org_v);
            fromUser.setV(loginUser.sinaV);
            fromUser.setTalent_v(loginUser.talent_v);
            content.setFromUser(fromUser);
        }
        content.setContent(text);
        // State 2 is sending; sendComment later changes it to 0 for sent or 1 for failed.
        content.setSendState(2);
        content.setCreateTime(System.currentTimeMillis());
        comment.setContent(content);
        if (commentList != null) {
            commentList.add(0, comment);
        }
        refreshItems(buildListItems());
        // A first reply in an empty list turns the footer on with no more to load, so it is not
        // left hidden.
        if (!loadMoreAdapter.isFooterEnabled()) {
            loadMoreAdapter.setFooterEnabled(true);
            loadMoreAdapter.setHasMore(false);
        }
        //滚动到该项
        replyRecyclerView.smoothScrollToPosition(1);
        return comment;
    }


    /**
     * Updates the counter and send-button colour from StringUtils.getStringLength: over 400 shows
     * the long warning, 0 shows the empty tip, and anything else shows the used length over 200.
     * Any exception while applying colours or text is swallowed.
     */
    private void updateLengthTip() {
        if (commentEditText == null || lengthTipView == null || sendView == null) {
            return;
        }
        String s = commentEditText.getText().toString();
        int len = StringUtils.getStringLength(s);
        try {
            if (len > 400) {
                //超出200字
                sendView.setTextColor(getContext().getResources().getColor(R.color.color_919191));
                lengthTipView.setTextColor(getContext().getResources().getColor(R.color.color_ff7b4d));
                lengthTipView.setText(LocalStrings.getString("comment_long_desc") + " " + StringUtils.getLenText(len) + "/200" + LocalStrings.getString("comment_word"));
            } else {
                lengthTipView.setTextColor(getContext().getResources().getColor(R.color.color_919191));
                if (len == 0) {
                    sendView.setTextColor(getContext().getResources().getColor(R.color.color_919191));
                    lengthTipView.setText("200" + LocalStrings.getString("comment_word"));
                } else {
                    sendView.setTextColor(getContext().getResources().getColor(R.color.color_ff7b4d));
                    lengthTipView.setText(StringUtils.getLenText(len) + "/200" + LocalStrings.getString("comment_word"));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each call creates a new Timer; after the delay, the Timer thread asks InputMethodManager to
     * show the keyboard for commentEditText.
     */
    public void showKeyboardDelayed(int delay) {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Context context = VideoDetailReplyViewGroup.this.getContext();
                if (context != null) {
                    context = VideoDetailReplyViewGroup.this.getContext();
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentEditText, 0);
                }
            }
        }, delay);
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    public void dismissInputDialog() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    /**
     * Same pattern as showKeyboardDelayed, hiding the keyboard from commentEditText's window after
     * 200 ms.
     */
    private void hideSoftInputDelayed() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Context context = VideoDetailReplyViewGroup.this.getContext();
                if (context != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 200L);
    }

    private void sendComment(final String text, final long timeStamp) {
        // Before the top comment has loaded, the reply targets the scmtId given to the show method.
        DetailContent targetContent = topComment != null ? topComment.getContent() : null;
        String targetScmtId = targetContent != null ? targetContent.getScmtId() : scmtId;
        DetailCommentFromUser targetUser = targetContent != null ? targetContent.getFromUser() : null;
        // Posts the reply to the current target together with its author's suid, which is an empty
        // string when the target's author is unknown.
        detailApi.sendReply(videoId, text, targetScmtId,
                targetUser != null ? targetUser.getSuid() : "")
                .subscribe(new ApiSubscriber<SendComment>() {
                    @Override
                    public void onSuccess(SendComment sendComment) throws ApiException {
                        // A response that was accepted but not published is rejected by throwing
                        // an ApiException that carries the response content.
                        if (!sendComment.isPublish()) {
                            throw new ApiException(sendComment.getContent());
                        }
                        ClickTracker.getInstance().onCommentSent();
                        // Looks up the pending row by the timestamp captured when the send began;
                        // when no row is found, only the toast and tracker run.
                        DetailComment comment = findCommentByTimeStamp(timeStamp);
                        if (comment != null) {
                            DetailContent content = comment.getContent();
                            if (content != null) {
                                content.setSendState(0);
                                // Storing the server scmtId lets the delete and profile paths find
                                // this reply afterwards.
                                content.setScmtId(sendComment.getScmtId());
                            }

                            //动态增加评论数量
                            if (topComment != null) {
                                DetailContent topContent = topComment.getContent();
                                if (null != topContent) {
                                    // This increment is matched by the delete paths, which
                                    // decrement only replies in state 0.
                                    topContent.setReplyCount(topContent.getReplyCount() + 1);
                                }
                            }

                            refreshItems(buildListItems());
                            //判断是否需要上拉加载更多
                            if (!loadMoreAdapter.isFooterEnabled()) {
                                loadMoreAdapter.setFooterEnabled(true);
                                loadMoreAdapter.setHasMore(false);
                            }
                        }
                        ToastUtils.show(R.string.comment_suc);
                        // Tracker status "0" marks a successful send; the error path uses "1" for
                        // ApiException and "2" for any other error.
                        ActionTracker.getInstance().onCommentSend(videoId, contentId, impressionId, text, source, "0");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ApiException) {
                            // 401 and 406 get fixed toasts; any other ApiException shows its
                            // message when it is not empty.
                            int status = ((ApiException) e).getStatus();
                            if (status == 401) {
                                ToastUtils.show(R.string.dont_allow_action_401);
                            } else if (status == 406) {
                                ToastUtils.show(R.string.dont_allow_action_406);
                            } else {
                                String msg = ((ApiException) e).getMsg();
                                if (msg != null && !TextUtils.isEmpty(msg)) {
                                    ToastUtils.show(msg);
                                }
                            }
                            ActionTracker.getInstance().onCommentSend(videoId, contentId, impressionId, text, source, "1");
                        } else {
                            ActionTracker.getInstance().onCommentSend(videoId, contentId, impressionId, text, source, "2");
                        }
                        DetailComment comment = findCommentByTimeStamp(timeStamp);
                        if (comment != null) {
                            DetailContent content = comment.getContent();
                            if (content != null) {
                                // State 1 marks the row as failed; it keeps no scmtId, so a
                                // long-press resend finds it through findUnsentComment.
                                content.setSendState(1);
                                refreshItems(buildListItems());
                            }
                        }
                    }
                });
    }

    /**
     * Returns the first reply with no scmtId and exactly this createTime, or null; the top comment
     * is not searched.
     */
    private DetailComment findUnsentComment(long createTime) {
        for (DetailComment comment : commentList) {
            DetailContent content = comment.getContent();
            if (content != null && content.getScmtId() == null && content.getCreateTime() == createTime) {
                return comment;
            }
        }
        return null;
    }

    /**
     * Linear search of replies only, returning the first match or null; the top comment is never
     * matched by timestamp.
     */
    private DetailComment findCommentByTimeStamp(long timestamp) {
        if (commentList != null) {
            int listSize = commentList.size();
            for (int i = 0; i < listSize; i++) {
                DetailComment comment = commentList.get(i);
                if (comment.getTimeStamp() == timestamp) {
                    return comment;
                }
            }
        }
        return null;
    }

    /**
     * Reply rows are searched first, then the top comment. Reply rows without a scmtId never
     * match.
     */
    public DetailComment findCommentByScmtId(String scmtId) {
        for (DetailComment comment : commentList) {
            DetailContent content = comment.getContent();
            if (content != null) {
                // A null scmtId never matches, so the method returns null for it.
                if (scmtId != null && scmtId.equals(content.getScmtId())) {
                    return comment;
                }
            }
        }
        if (topComment != null) {
            DetailContent topContent = topComment.getContent();
            if (topContent != null && scmtId != null && scmtId.equals(topContent.getScmtId())) {
                return topComment;
            }
        }
        return null;
    }

    private void deleteComment(String scmtId) {
        // Each delete runs as its own request. An earlier request still in flight is left to
        // finish, because its row has already been removed locally.
        detailApi.operateComment(scmtId, "delete").subscribe(new ApiSubscriber<String>() {
            @Override
            public void onSuccess(String s) {
                ToastUtils.show(R.string.operation_success);
                //判断是否需要上拉加载更多
                if (commentList.size() > 0) {
                    loadMoreAdapter.setFooterEnabled(true);
                    loadMoreAdapter.setHasMore(false);
                } else {
                    loadMoreAdapter.setFooterEnabled(false);
                    loadMoreAdapter.setHasMore(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //判断是否需要上拉加载更多
                if (commentList.size() > 0) {
                    loadMoreAdapter.setFooterEnabled(true);
                    loadMoreAdapter.setHasMore(false);
                } else {
                    loadMoreAdapter.setFooterEnabled(false);
                    loadMoreAdapter.setHasMore(false);
                }
            }
        });
    }

    /**
     * Receives the top comment's like state and the displayed count from commentLikeListener,
     * after success or a failed like.
     */
    public interface ReplyMarkCallback {
        void onReplyMarked(String scmtId, boolean isLike, int likeCount);
    }

    /**
     * 评论项比较类
     */
    public static class DiffCallback extends DiffUtil.Callback {

        private List<ListItem> mOldItemList;
        private List<ListItem> mNewItemList;

        public DiffCallback(List<ListItem> mOldItemList, List<ListItem> mNewItemList) {
            this.mOldItemList = mOldItemList;
            this.mNewItemList = mNewItemList;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty.
            return mOldItemList != null ? mOldItemList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return mNewItemList != null ? mNewItemList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            boolean isSame = true;
            ListItem oldItem = mOldItemList.get(oldItemPosition);
            ListItem newItem = mNewItemList.get(newItemPosition);
            if (oldItem instanceof CommentItem && newItem instanceof CommentItem) {
                boolean equalCreateTime = ((CommentItem) oldItem).createTime == ((CommentItem) newItem).createTime;
                boolean equalText = ((CommentItem) oldItem).text.equals(((CommentItem) newItem).text);
                isSame = equalCreateTime && equalText;
            } else if (oldItem instanceof MainCommentItem && newItem instanceof MainCommentItem) {
                boolean equalCreateTime = ((MainCommentItem) oldItem).createTime == ((MainCommentItem) newItem).createTime;
                boolean equalText = ((MainCommentItem) oldItem).text.equals(((MainCommentItem) newItem).text);
                isSame = equalCreateTime && equalText;
            } else {
                isSame = oldItem.getClass().getName().equals(newItem.getClass().getName());
            }
            return isSame;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            boolean isSame = true;
            ListItem oldItem = mOldItemList.get(oldItemPosition);
            ListItem newItem = mNewItemList.get(newItemPosition);
            if (oldItem instanceof ReplyCommentItem && newItem instanceof ReplyCommentItem) {
                boolean equalLiked = ((ReplyCommentItem) oldItem).liked == ((ReplyCommentItem) newItem).liked;
                boolean equalText = StringUtils.equals(((ReplyCommentItem) oldItem).text, ((ReplyCommentItem) newItem).text);
                boolean equalSendState = ((ReplyCommentItem) oldItem).sendState == ((ReplyCommentItem) newItem).sendState;
                boolean equalReplyCountText = ((ReplyCommentItem) oldItem).replyText.equals(((ReplyCommentItem) newItem).replyText);
                isSame = equalSendState && equalText && equalLiked && equalReplyCountText;
            } else if (oldItem instanceof LoadingItem && newItem instanceof LoadingItem) {
                isSame = ((LoadingItem) oldItem).isLoading() == ((LoadingItem) newItem).isLoading();
            } else if (oldItem instanceof ReplyCountItem && newItem instanceof ReplyCountItem) {
                isSame = ((ReplyCountItem) oldItem).getReplyCount() == ((ReplyCountItem) newItem).getReplyCount();
            }
            return isSame;
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            ListItem oldItem = mOldItemList.get(oldItemPosition);
            ListItem newItem = mNewItemList.get(newItemPosition);
            Bundle bundle = new Bundle();
            if (oldItem instanceof ReplyCommentItem && newItem instanceof ReplyCommentItem) {
                //如果评论发送状态有改变，修改UI
                bundle.putInt("bundle_send_state", ((ReplyCommentItem) newItem).sendState);
                //如果点赞状态有改变，修改UI
                bundle.putBoolean("bundle_liked_state", ((ReplyCommentItem) newItem).liked);
            } else if (oldItem instanceof LoadingItem && newItem instanceof LoadingItem) {
                bundle.putBoolean("bundle_loading_state", ((LoadingItem) newItem).isLoading());
            } else if (oldItem instanceof ReplyCountItem && newItem instanceof ReplyCountItem) {
                bundle.putInt("reply_comment_count", ((ReplyCountItem) newItem).getReplyCount());
            }
            return bundle;
        }
    }
}
