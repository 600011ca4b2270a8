/*
 * Shows the replies to one root comment inside a sliding panel and lets the user reply, like,
 * unlike, delete and resend. The CommentCache singleton holds the reply list and each reply's
 * state. Every handler changes that cache first and then calls updateList, which pushes the
 * cache's items and load flags into the adapter. Network requests run afterwards and correct the
 * cache when they finish. bindComment must run before any item action, because it sets feedId,
 * currentComment and the cache's root. Only one send, delete, like and unlike request is kept in
 * flight at a time; a newer one cancels the older.
 */
package com.yixia.videoeditor.comment.reply;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.net.core.NetManager;
import com.yixia.base.net.core.NetRequestManager;
import com.yixia.base.net.core.RequestCallback;
import com.yixia.base.net.core.RequestTask;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.comment.ReplyFeedComment;
import com.yixia.bean.comment.SendCommentResult;
import com.yixia.bean.feed.comment.statistics.FeedCommentStatisticsBean;
import com.yixia.bean.user.POUser;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.deliver.report.StatisticsReporter;
import com.yixia.mpfeed.R;
import com.yixia.recycler.adapter.LoadMoreAdapter;
import com.yixia.recycler.diff.DiffCallback;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.uilibs.slideupview.SlidingUpPanelLayout;
import com.yixia.videoeditor.comment.api.CommentApi;
import com.yixia.videoeditor.comment.adapter.reply.CommentAdapter;
import com.yixia.videoeditor.comment.listener.CommentActionListener;
import com.yixia.videoeditor.comment.dialog.ReplyInputDialog;
import com.yixia.videoeditor.comment.data.cache.CommentCache;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.reply.FeedReplyCommentItemData;
import com.yixia.videoeditor.user.login.core.LoginManager;
import com.yixia.widget.toast.ToastUtils;

import java.util.List;

public class FeedReplyCommentViewGroup extends FrameLayout implements
        SlidingUpPanelLayout.PanelShowListener {
    private boolean enabled = true;
    private LoadMoreAdapter loadMoreAdapter;
    private boolean loadEnd = false;
    private boolean inputEnabled;
    /**
     * Root comment whose replies are shown. Its replied_count is changed after a reply is sent or
     * deleted, and it stands in for like targets that are not in the cache.
     */
    private FeedComment currentComment;
    private String currentScmtId;
    public String replyPrefix;
    public String replyContent;
    private SlidingUpPanelLayout slidingPanel;
    private RecyclerView recyclerView;
    private CommentAdapter replyAdapter;
    private String feedId;
    private NetRequestManager netManager;
    private CommentApi commentApi;
    /**
     * The one in-flight reply request; sendReply cancels it before starting another.
     */
    private RequestTask<SendCommentResult> sendRequest;
    /**
     * created_at of the comment that sendRequest is sending. It is used to mark that comment
     * failed if a newer send cancels its request.
     */
    private long sendingCreatedTime;
    private RequestTask<String> deleteRequest;
    private TextView commentInput;
    private LinearLayoutManager layoutManager;
    private MpImageView userAvatar;
    private FeedCommentStatisticsBean statisticsBean;
    public int source;
    private RequestTask<String> likeRequest;
    private RequestTask<String> unlikeRequest;
    LoginChecker loginChecker = LoginManager.getInstance();
    private ReplyInputDialog inputDialog;
    private PopGroupListener popGroupListener;
    /**
     * Receives row actions from replyAdapter. Rows are looked up in CommentCache by server id, or
     * by creation time when a row has no id yet.
     */
    public CommentActionListener itemListener = new CommentActionListener() {
        @Override
        public void onRefresh() {
            // Clears the cache before loading again, so refreshCallback gets a list rebuilt from
            // scratch.
            CommentCache.getInstance().reset();
            CommentCache.getInstance().load(refreshCallback);
        }

        @Override
        public void onReplyClick(int position) {
            BaseItemData itemData = replyAdapter.getItemData(position);
            // Only reply rows can be answered. The cast below to FeedCommentItemData relies on
            // FeedReplyCommentItemData being usable as that type.
            if (itemData instanceof FeedReplyCommentItemData) {
                if (loginChecker != null && loginChecker.checkLogin(getContext())) {
                    FeedCommentItemData commentItemData = (FeedCommentItemData) itemData;
                    FeedComment comment = CommentCache.getInstance().getCommentById(commentItemData.getScmtid());
                    if (comment == null) {
                        // A locally created reply has no server id until its send completes, so
                        // the creation time is the fallback key.
                        comment = CommentCache.getInstance().getCommentByTime(commentItemData.getCreateTime());
                    }
                    // Nothing opens unless both the tapped reply and the root comment are known. A
                    // reply with no author still opens, with empty suid and nick, so the hint
                    // becomes just "@".
                    if (comment != null && currentComment != null) {
                        CommentUser commentUser = comment.getFrom_user();
                        String suid = "";
                        String nick = "";
                        if (commentUser != null) {
                            suid = commentUser.getSuid();
                            nick = commentUser.getNick();
                        }
                        // root comment id, replied comment id, replied user suid, replied nick, replied content
                        String[] cachedExtras = new String[5];
                        cachedExtras[0] = currentComment.getScmt_id();
                        cachedExtras[1] = comment.getScmt_id();
                        cachedExtras[2] = suid;
                        cachedExtras[3] = nick;
                        cachedExtras[4] = ((FeedReplyCommentItemData) itemData).getContent();
                        if (inputDialog != null) {
                            inputDialog.setHint("@" + nick);
                            inputDialog.setExtras(cachedExtras);
                            inputDialog.show();
                        }

                    }
                }
            }
        }

        @Override
        public void onDelete(String id, long createTime) {
            // An empty id means the comment never got a server id, because it was never confirmed.
            // It is then removed only from the local cache, without a request.
            if (id != null && !TextUtils.isEmpty(id)) {
                // Cancels the previous delete so only the latest delete callback updates the list.
                if (deleteRequest != null) {
                    deleteRequest.cancel();
                }
                deleteRequest = commentApi.deleteComment(id, feedId);
                deleteRequest.enqueue(new RequestCallback<String>() {
                    @Override
                    public void onComplete(String result) throws Exception {
                        // The lookup uses the captured createTime, not the id, so this works the
                        // same as the local-only branch.
                        FeedComment comment = CommentCache.getInstance().getCommentByTime(createTime);
                        if (comment != null) {
                            // Decrements the root's reply count before removing the row. Example:
                            // 3 replies become 2.
                            int replyCount = currentComment.getReplied_count();
                            currentComment.setReplied_count(--replyCount);
                            updateComment(comment);
                            // In this file the first code is "0" on success and "1" on failure,
                            // and the second is "2" for delete and "1" for send.
                            StatisticsReporter.getInstance().reportComment(statisticsBean, "0", "2", comment.getContent());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        super.onFailed(throwable);
                        ToastUtils.showLongToast(throwable.getMessage());
                        FeedComment comment = CommentCache.getInstance().getCommentByTime(createTime);
                        if (comment != null) {
                            StatisticsReporter.getInstance().reportComment(statisticsBean, "1", "2", comment.getContent());
                        }
                    }
                });
            } else {
                FeedComment comment = CommentCache.getInstance().getCommentByTime(createTime);
                if (comment != null) {
                    updateComment(comment);
                }
            }
        }

        @Override
        public void onUserClick(String suid) {
            new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class).
                    startMyPageActiviy(suid);
        }

        @Override
        public void onResend(String id, long createTime) {
            // Resending needs a logged-in account in a usable state; otherwise the checks handle
            // the user and nothing is sent.
            if (!(LoginManager.getInstance().checkLogin(getContext())
                    && LoginManager.getInstance().checkAccountState(getContext()))) {
                return;
            }
            FeedComment comment;
            if (id != null && !TextUtils.isEmpty(id)) {
                comment = CommentCache.getInstance().getCommentById(id);
            } else {
                comment = CommentCache.getInstance().getCommentByTime(createTime);
            }
            if (comment != null && comment instanceof ReplyFeedComment) {
                // Only status 2 triggers a resend. This file uses 1 for sending, 2 for failed and
                // 0 for sent.
                if (comment.getSendStatus() == 2) {
                    // 发送失败，点击重新发送一次
                    comment.setSendStatus(1);
                    // The status is set to 1 before the refresh, so the row shows as sending again
                    // before the request starts.
                    List<BaseItemData> list = CommentCache.getInstance().getItemList();
                    updateList(list);
                    // The extras were stored by onSend in the dialog's five-slot layout. Only the
                    // root id, replied id and replied suid are needed to send again.
                    String[] extra = ((ReplyFeedComment) comment).getExtraParams();
                    String rootId = extra[0];
                    String replyId = extra[1];
                    String replySUid = extra[2];
                    // The comment's stored content is sent, which is the user's own text;
                    // buildReplyContent is not applied again.
                    sendReply(comment.getCreated_at(),rootId, replyId, replySUid, comment.getContent());
                }
            }
        }

        @Override
        public void onUnlike(String scmtid) {
            // The root comment is not found by id in the cache, so it is matched separately
            // against currentComment.
            FeedComment comment = CommentCache.getInstance().getCommentById(scmtid);
            if (comment == null && currentComment != null && currentComment.getScmt_id().equals(scmtid)) {
                comment = currentComment;
            }
            if (comment != null) {
                // Optimistic update: the count and flag change before the server answers, and the
                // request's result is ignored.
                comment.setLiked_count(comment.getLiked_count() - 1);
                comment.setLiked(0);
            }
            List<BaseItemData> list = CommentCache.getInstance().getItemList();
            updateList(list);
            // Cancels an earlier unlike so that only one unlike request is in flight.
            if (unlikeRequest != null) {
                unlikeRequest.cancel();
            }
            unlikeRequest = commentApi.unlikeComment(scmtid);
            unlikeRequest.enqueue(new RequestCallback<String>() {
                @Override
                public void onComplete(String result) throws Exception {
                }

            });
        }

        @Override
        public void onLike(String scmtid) {
            FeedComment comment = CommentCache.getInstance().getCommentById(scmtid);
            if (comment == null && currentComment != null && currentComment.getScmt_id().equals(scmtid)) {
                comment = currentComment;
            }
            if (comment != null) {
                // Mirror of onUnlike: increments the count and sets the liked flag to 1 before the
                // request is made.
                comment.setLiked_count(comment.getLiked_count() + 1);
                comment.setLiked(1);
            }
            List<BaseItemData> list = CommentCache.getInstance().getItemList();
            updateList(list);
            // Cancels any earlier like request, so repeated taps leave only the latest one in
            // flight.
            if (likeRequest != null) {
                likeRequest.cancel();
            }
            likeRequest = commentApi.likeComment(scmtid);
            likeRequest.enqueue(new RequestCallback<String>() {
                @Override
                public void onComplete(String result) throws Exception {
                }

            });

        }
    };

    /**
     * Used both by onRefresh and by loadComments. onStart and onFailed show whatever the cache
     * already holds, and onComplete shows the loaded list.
     */
    private RequestCallback<List<BaseItemData>> refreshCallback = new RequestCallback<List<BaseItemData>>() {
        @Override
        public void onStart() {
            List<BaseItemData> list = CommentCache.getInstance().getItemList();
            updateList(list);
        }

        @Override
        public void onComplete(List<BaseItemData> result) throws Exception {
            updateList(result);
        }

        @Override
        public void onFailed(Throwable throwable) {
            List<BaseItemData> list = CommentCache.getInstance().getItemList();
            updateList(list);
        }
    };

    /**
     * Removes the comment from the cache and redraws from the cache's remaining list.
     */
    private void updateComment(FeedComment comment) {
        CommentCache.getInstance().remove(comment);
        List<BaseItemData> list = CommentCache.getInstance().getItemList();
        updateList(list);
    }

    public FeedReplyCommentViewGroup(@NonNull Context context) {
        super(context);
        initialize();
    }

    public FeedReplyCommentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FeedReplyCommentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Views, the adapter and the input dialog come first; the API object is created after. Row
     * actions that use commentApi can only happen once a user taps, after construction.
     */
    private void initialize() {
        initView();
        initExtras();
        netManager = NetManager.getInstance();
        commentApi = netManager.create(CommentApi.class);
    }

    private void initExtras() {

    }

    private void initView() {
        // Inflates with attachToRoot true, so the layout's children become children of this
        // FrameLayout and findViewById below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.feed_reply_comment_layout, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.mReplyRecyclerView);
        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.mSlidingUpPanelLayout);
        userAvatar = (MpImageView) findViewById(R.id.iv_send_comment_user);
        // This view receives the panel's expanded and collapsed callbacks.
        slidingPanel.setPanelShowListener(this);
        commentInput = (TextView) findViewById(R.id.tv_comment_input);
        commentInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar replies to the root comment, so it needs a login and a bound comment.
                if (loginChecker == null || !loginChecker.checkLogin(getContext()) || currentComment == null) {
                    return;
                }
                CommentUser commentUser = currentComment.getFrom_user();
                String suid = "";
                if (commentUser != null) {
                    suid = commentUser.getSuid();
                }
                String[] cachedExtras = new String[5];
                cachedExtras[0] = currentComment.getScmt_id();
                // Root id and replied id are both the root's id here. Nick and quote stay empty,
                // so buildReplyContent returns the user's text unchanged.
                cachedExtras[1] = currentComment.getScmt_id();
                cachedExtras[2] = suid;
                cachedExtras[3] = "";
                cachedExtras[4] = "";
                if (inputDialog != null) {
                    String hint;
                    // Falls back to the default hint when the root has no author or an empty nick.
                    if (commentUser == null) {
                        hint = "嘘！我来说两句~";
                    } else {
                        String userName = commentUser.getNick();
                        if (StringUtils.isEmpty(userName)) {
                            hint = "嘘！我来说两句~";
                        } else {
                            hint = "@" + userName;
                        }
                    }
                    inputDialog.setHint(hint);
                    inputDialog.setExtras(cachedExtras);
                    inputDialog.show();
                }
            }
        });
        replyAdapter = new CommentAdapter();
        replyAdapter.setActionListener(itemListener);
        replyAdapter.setDiffCallBack(new DiffCallback());
        // LoadMoreAdapter wraps replyAdapter and adds loading and load-end footers. The
        // RecyclerView gets the wrapper, not replyAdapter.
        loadMoreAdapter = new LoadMoreAdapter(replyAdapter);
        loadMoreAdapter.setLoadingLayouts(R.layout.mpuilibs_loading_view_layout, R.layout.mpuilibs_loadend_view_layout);
        layoutManager = new BaseLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Load-more is off at first. updateList later sets the top and tail loading states from
        // the cache.
        loadMoreAdapter.setLoadMoreEnabled(false);
        loadMoreAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
            // Paging goes through the same cache load and refreshCallback as the first load.
            loadComments();
            }
        });

        recyclerView.setAdapter(loadMoreAdapter);
        initInputDialog();
        POUser user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            String avatarUrl = user.getAvatar();
            // Uri.parse is not given null; a missing avatar becomes an empty string.
            if (avatarUrl == null) {
                avatarUrl = "";
            }
            // The avatar is decoded at 30dp square, converted to pixels for this device.
            PhotoUtils.setImage(userAvatar, Uri.parse(avatarUrl),
                    DeviceUtils.dipToPX(getContext(), 30),
                    DeviceUtils.dipToPX(getContext(), 30));
        }
    }

    private void initInputDialog() {
        inputDialog = new ReplyInputDialog(getContext(), R.style.ListDialog);
        inputDialog.setListener(new ReplyInputDialog.Listener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onCancel() {
                inputDialog.dismiss();
            }

            // Called with the typed text and the five-slot extras set when the dialog was opened.
            @Override
            public void onSend(String content, String[] cachedEcode) {
                if (!(LoginManager.getInstance().checkLogin(getContext())
                        && LoginManager.getInstance().checkAccountState(getContext()))) {
                    return;
                }
                POUser loginUser = UserManager.getInstance().getCurrentUser();
                if (loginUser == null) {
                    //用户数据异常
                    ToastUtils.showLongToast("评论发送失败");
                    return;
                }
                // An optimistic local reply with no server id, created with status 1 (sending). It
                // is added to the cache before any request, so it shows at once.
                ReplyFeedComment frontComment = new ReplyFeedComment();
                long createdTime = System.currentTimeMillis();
                // created_at is stored in seconds. Later lookups by time and the sendReply key use
                // this value. Example: 1700000000123 ms becomes 1700000000.
                frontComment.setCreated_at(createdTime / 1000);
                CommentUser sendUser = new CommentUser();
                sendUser.setNick(loginUser.getNick());
                sendUser.setSuid(loginUser.getSuid());
                sendUser.setAvatar(loginUser.getAvatar());
                sendUser.setV(loginUser.getV());
                frontComment.setSuid(loginUser.getSuid());
                frontComment.setFrom_user(sendUser);
                frontComment.setSendStatus(1);
                CommentCache cache = CommentCache.getInstance();
                cache.add(frontComment);
                if (cachedEcode != null) {
                    String rootId = cachedEcode[0];
                    String replyId = cachedEcode[1];
                    String replySUid = cachedEcode[2];
                    String replyNick = cachedEcode[3];
                    String originContent = cachedEcode[4];
                    // Keeps the extras on the comment so onResend can rebuild the request after a
                    // failure.
                    frontComment.setExtraParams(cachedEcode);
                    CommentUser receiver = new CommentUser();
                    receiver.setNick(replyNick);
                    receiver.setSuid(replySUid);
                    frontComment.setTo_user(receiver);
                    // The server gets the text with the quoted original appended, but the local
                    // row keeps only the user's text. The server's content replaces it once the
                    // send succeeds.
                    String realSendContent = buildReplyContent(content, replyNick, originContent);
                    frontComment.setContent(content);
                    List<BaseItemData> list = cache.getItemList();
                    updateList(list);
                    // Scrolls to the start of the list so the new row can be seen.
                    recyclerView.smoothScrollToPosition(0);
                    sendReply(frontComment.getCreated_at(), rootId, replyId, replySUid, realSendContent);
                } else {
                    // Without extras nothing can be sent, so the local comment is looked up and
                    // marked failed (status 2).
                    FeedComment comment = CommentCache.getInstance().getCommentByTime(createdTime);
                    if (comment != null) {
                        comment.setSendStatus(2);
                        List<BaseItemData> list = CommentCache.getInstance().getItemList();
                        updateList(list);
                    }
                }


            }
        });
    }

    public void setStatisticsBean(FeedCommentStatisticsBean statisticsBean) {
        this.statisticsBean = statisticsBean;
    }

    public void setPopGroupListener(PopGroupListener popGroupListener) {
        this.popGroupListener = popGroupListener;
    }

    /**
     * Rebinds this view to a new root comment. It resets the input state and reinitializes the
     * cache for that comment, feed and channel. Expanding, setting the hints and loading happen
     * only when the panel is collapsed; a call while it is already open only rebinds the state.
     */
    public void bindComment(FeedComment comment, String feedId, boolean inputEnabled, String channel) {
        resetState();
        this.feedId = feedId;
        this.inputEnabled = inputEnabled;
        currentComment = comment;
        // This must come before any cache read below, so the list and loads refer to the new root.
        CommentCache.init(comment, feedId, channel);
        if (comment != null) {
            currentScmtId = comment.getScmt_id();
        }
        if (slidingPanel != null) {
            Log.e("doubel","state == "+slidingPanel.getPanelState());
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED){
                 Log.e("doubel","展开 state == "+slidingPanel.getPanelState());
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                if (currentComment != null) {
                    CommentUser commentUser = currentComment.getFrom_user();
                    if (commentUser != null) {
                        String nick = commentUser.getNick();
                        // A root author with an empty nick keeps the default text set by
                        // resetState; only the dialog hint is set again.
                        if (nick == null || TextUtils.isEmpty(nick)) {
                            if (inputDialog != null) {
                                inputDialog.setHint("嘘！我来说两句~");
                            }
                        } else {
                            commentInput.setText("回复@" + nick);
                            if (inputDialog != null) {
                                inputDialog.setHint("@" + nick);
                            }
                        }
                    }
                }
                // Shows what the cache has right away, then starts the network load.
                // refreshCallback replaces the list when it finishes.
                List<BaseItemData> list = CommentCache.getInstance().getItemList();
                updateList(list);
                loadComments();
            }
        }
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Collapses only when the panel exists and is not already collapsed. The collapse then reaches
     * collapsedCallBack.
     */
    public void collapse() {
        if (slidingPanel != null && slidingPanel.getPanelState() !=
                SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Panel callback after expanding; it is only passed on to the outer listener.
     */
    @Override
    public void expandedCallBack() {
        Log.e("coll", "expandedCallBack");
        if (popGroupListener != null) {
            popGroupListener.onExpanded();
        }
    }

    /**
     * Clears the state left by a previous root comment before bindComment sets up the next one,
     * and puts the default text back on the input bar and dialog.
     */
    private void resetState() {
        replyPrefix = "";
        replyContent = "";
        loadEnd = false;
        loadMoreAdapter.setLoadMoreEnabled(false);
        loadMoreAdapter.setLoadEnd(false);
        if (commentInput != null) {
            commentInput.setText("嘘！我来说两句~");
        }
        if (inputDialog != null) {
            inputDialog.setHint("嘘！我来说两句~");
        }
    }

    /**
     * Loading goes through the cache; results and failures arrive in refreshCallback.
     */
    private void loadComments() {
        CommentCache cache = CommentCache.getInstance();
        cache.load(refreshCallback);
    }

    /**
     * Returns false when no dialog exists.
     */
    public boolean isInputDialogShowing() {
        if (inputDialog != null) {
            return inputDialog.isShowing();
        }
        return false;
    }

    public void dismissInputDialog() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    /**
     * The only path that pushes data into the adapter. It always sets the list together with the
     * cache's current top and tail flags, so the loading footers match the cache.
     */
    private void updateList(List<BaseItemData> dataList) {
        loadMoreAdapter.setData(dataList);
        CommentCache cache = CommentCache.getInstance();
        boolean addTail = cache.shouldAddTail();
        boolean addTop = cache.shouldAddTop();
        loadMoreAdapter.setLoadState(addTop,addTail);
    }

    /**
     * On collapse every request started through the network manager is cancelled. That includes an
     * in-flight send, so its comment may stay at status 1 until it is resent.
     */
    @Override
    public void collapsedCallBack() {
        if (netManager != null) {
            netManager.cancelAll();
        }
        Log.e("coll", "collapsedCallBack");
        if (popGroupListener != null) {
            popGroupListener.onCollapsed();
        }
    }

    private String buildReplyContent(String realReply, String sendToNick, String quoteContent) {
        if (sendToNick != null && !TextUtils.isEmpty(sendToNick)) {
            String replyContent = stripReplyQuote(quoteContent);
            String replySymbol = "//@" + sendToNick + ":";
            String realQuote = replySymbol + replyContent;
            //为符号拼接预留25个字符
            if (realQuote.length() + realReply.length() > 425) {
                // Only when both parts together exceed 425 characters: the user's text is cut to
                // 400 and the quote gets what is left.
                if (realReply.length() > 400) {
                    realReply = realReply.substring(0, 400);
                }
                // Example: a 410-character reply is cut to 400, leaving 25. A 56-character quote
                // is cut to 25 plus "...", so the result is 428 characters long.
                int leftLength = 425 - realReply.length();
                if (realQuote.length() > leftLength) {
                    realQuote = realQuote.substring(0, leftLength) + "...";
                }
            }
            return realReply + realQuote;
        }
        return realReply;
    }

    private String stripReplyQuote(String quoteContent) {
        if (quoteContent != null) {
            int firstReplySymbol = quoteContent.indexOf("//@");
            if (firstReplySymbol != -1) {
                quoteContent = quoteContent.substring(0, firstReplySymbol);
            }
        }
        return quoteContent;
    }

    /**
     * Returns null when there is no panel.
     */
    public SlidingUpPanelLayout.PanelState getPanelState(){
        if (slidingPanel != null){
            return slidingPanel.getPanelState();
        }
       return null;
    }
    
    /**
     * Same as collapse, but it reads slidingPanel without checking it for null first.
     */
    public void collapsePanel() {
        if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED){
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Sends a reply and ties the result to the local comment whose created_at equals createdTime.
     * On success that comment gets status 0 and the server's id and content; on failure it gets
     * status 2.
     */
    public void sendReply(long createdTime,String rootId, String topicId, String topicSUid, String replyContent) {
        //正在发送请求直接取消
        if (sendRequest != null) {
            sendRequest.cancel();
            // A send that is cancelled here gets no result. So its comment is marked failed,
            // unless it is the same comment being sent again or its status is no longer 1.
            FeedComment pending = CommentCache.getInstance().getCommentByTime(sendingCreatedTime);
            if (pending != null && sendingCreatedTime != createdTime && pending.getSendStatus() == 1) {
                pending.setSendStatus(2);
                updateList(CommentCache.getInstance().getItemList());
            }
        }
        // Recorded before enqueueing, so the next sendReply can find this comment.
        sendingCreatedTime = createdTime;
        sendRequest = commentApi.replyComment(
                feedId,
                topicId,
                topicSUid,
                replyContent);
        sendRequest.enqueue(new RequestCallback<SendCommentResult>() {
            @Override
            public void onComplete(SendCommentResult result) throws Exception {
                // If the comment was deleted while sending, the count and row stay unchanged, but
                // the success is still reported.
                FeedComment comment = CommentCache.getInstance().getCommentByTime(createdTime);
                if (comment != null) {
                    // Example: a root with 4 replies shows 5 after this.
                    int replyCount = currentComment.getReplied_count();
                    currentComment.setReplied_count(++replyCount);
                    comment.setSendStatus(0);
                    // The server id lets later like, delete and reply actions find this comment by
                    // id rather than by time.
                    comment.setScmt_id(result.getScmt_id());
                    comment.setContent(result.getContent());
                    List<BaseItemData> list = CommentCache.getInstance().getItemList();
                    updateList(list);
                }
                StatisticsReporter.getInstance().reportComment(statisticsBean, "0", "1", result.getContent());
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                // Reports the text that was sent, including any appended quote.
                StatisticsReporter.getInstance().reportComment(statisticsBean, "1", "1", replyContent);
                FeedComment comment = CommentCache.getInstance().getCommentByTime(createdTime);
                if (comment != null) {
                    comment.setSendStatus(2);
                    List<BaseItemData> list = CommentCache.getInstance().getItemList();
                    updateList(list);
                }
            }
        });
    }

    /**
     * Tells the host when the panel has finished expanding or collapsing.
     */
    public interface PopGroupListener {
        void onExpanded();

        void onCollapsed();
    }
}
