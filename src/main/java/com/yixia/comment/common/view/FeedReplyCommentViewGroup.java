/*
 * Shows the replies to one root comment in a sliding-up panel and lets the user reply to them,
 * like or unlike them, delete them and resend failed ones. showReply seeds the shared CommentCache
 * singleton with the root comment, expands the panel and pages replies in through dataCallback.
 * Every change to the cache is followed by refreshItems, which pushes the cache's items into the
 * adapter and marks them shown. A send first adds a local entry with send status 1, keyed by its
 * creation time in seconds; sendReply then moves it to 0 on success or 2 on failure. The caller
 * must assign adapter and inputDialog before init, because init uses both without null checks.
 */
package com.yixia.comment.common.view;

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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yixia.base.net.call.ApiCallback;
import com.yixia.base.net.call.ApiCall;
import com.yixia.base.net.call.ApiClientFactory;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.comment.ReplyFeedComment;
import com.yixia.bean.comment.SendCommentResult;
import com.yixia.bean.feed.comment.statistics.FeedCommentStatisticsBean;
import com.yixia.videoeditor.po.POUser;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.comment.common.api.CommentApi;
import com.yixia.comment.common.contract.CommentListener;
import com.yixia.comment.common.dialog.CommentEditDialog;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.reply.FeedReplyCommentItemData;
import com.yixia.comment.common.repository.queue.CommentCache;
import com.yixia.deliver.statistics.DeliverManager;
import com.yixia.mpcomments.R;
import com.yixia.recycler.MpNormalRecyclerView;
import com.yixia.recycler.listener.RecyclerDataListener;
import com.yixia.recycler.wrapper.ItemAdapter;
import com.yixia.recycler.wrapper.ItemDataSource;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.uilibs.slideupview.SlidingUpPanelLayout;
import com.yixia.videoeditor.user.login.core.LoginHelper;
import com.yixia.widget.toast.ToastUtils;

import java.util.List;

/**
 * 回复评论面板
 */
public class FeedReplyCommentViewGroup extends FrameLayout implements SlidingUpPanelLayout.PanelShowListener {

    /**
     * Wraps the inner RecyclerView and drives load-more paging through the listener registered in
     * init.
     */
    private MpNormalRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    /**
     * Assigned from outside; init hands it to the RecyclerView, so it must be set before init
     * runs.
     */
    public ItemAdapter adapter;
    /**
     * Assigned from outside and read only by onItemClick, to turn a clicked position into its
     * item.
     */
    public ItemDataSource itemDataSource;
    private LinearLayoutManager layoutManager;
    public SlidingUpPanelLayout slidingPanel;
    private TextView inputView;
    private ImageView closeButton;
    public LinearLayout inputLayout;
    public String replyTarget;
    public String replyTargetNick;
    public int source;
    private CommentApi commentService;
    /**
     * Assigned from outside before init, because initInputDialog dereferences it without a null
     * check; the later null checks cover the time before assignment.
     */
    public CommentEditDialog inputDialog;
    private FeedCommentStatisticsBean statisticsBean;

    private MpImageView avatarView;

    /**
     * Every constructor sets this to the LoginHelper singleton.
     */
    LoginChecker loginManager;

    private String sourceId;

    /**
     * The comment whose replies are shown; set by showReply and used as the reply target, the like
     * fallback and the holder of the replied count.
     */
    private FeedComment rootComment;

    /**
     * Overwritten on each send without being cancelled, so earlier sends still complete and update
     * their own entries.
     */
    private ApiCall<SendCommentResult> sendCall;
    /**
     * The delete, like and unlike calls are each cancelled before a new one of the same kind is
     * started, so only the latest of each kind delivers a result.
     */
    private ApiCall<String> replyCall;
    private ApiCall<String> likeCall;
    private ApiCall<String> unlikeCall;
    private PopGroupListener popGroupListener;

    /**
     * Created in init; collapsedCallBack cancels it when the panel closes.
     */
    private ApiCallback loader;

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public DialogListener dialogListener;

    public FeedReplyCommentViewGroup(@NonNull Context context) {
        super(context);

        loginManager = LoginHelper.getInstance();
    }

    public FeedReplyCommentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        loginManager = LoginHelper.getInstance();
    }

    public FeedReplyCommentViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loginManager = LoginHelper.getInstance();
    }



    /**
     * Drops the entry from the shared cache and then redraws from the cache, so the list never
     * shows an entry the cache no longer holds.
     */
    private void updateComment(FeedComment comment) {
        CommentCache.getInstance().remove(comment);
        refreshItems(CommentCache.getInstance().getItems());
    }

    /**
     * Must run after the layout is inflated, since every view comes from findViewById, and after
     * adapter and inputDialog are assigned.
     */
    public void init() {
        loader = ApiClientFactory.getClient();
        refreshRecyclerView = this.findViewById(R.id.mp_normal_recyclerview);
        commentService = loader.create(CommentApi.class);
        recyclerView = refreshRecyclerView.getRecyclerView();
        slidingPanel = this.findViewById(R.id.mSlidingUpPanelLayout);
        avatarView = this.findViewById(R.id.iv_send_comment_user);
        inputLayout = this.findViewById(R.id.ll_input);
        closeButton = this.findViewById(R.id.detail_comment_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing through the panel also leads to collapsedCallBack, which cancels
                // loading and tells popGroupListener.
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        slidingPanel.setPanelShowListener(this);

        inputView = this.findViewById(R.id.tv_comment_input);
        inputView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only prepares the dialog to reply to the root comment and does not open it.
                // Params are ordered root id, target id, target uid, target nick, target content.
                if (loginManager != null) {
                    if (rootComment != null) {
                        CommentUser from_user = rootComment.getFrom_user();
                        String replyUid = "";
                        if (from_user != null) {
                            replyUid = from_user.getSuid();
                        }
                        // Both ids are the root's own id. The nick and content are empty, so
                        // buildReplyContent adds no quoted chain to a direct reply.
                        String[] param = {rootComment.getScmt_id(), rootComment.getScmt_id(), replyUid, "", ""};
                        if (inputDialog != null) {
                            // Used as the hint when the root author has no nick; otherwise the
                            // hint becomes "@" plus that nick.
                            String replyNick = "嘘！我来说两句~";
                            if (from_user != null) {
                                String nick = from_user.getNick();
                                if (!StringUtils.isEmpty(nick)) {
                                    replyNick = "@" + nick;
                                }
                            }
                            inputDialog.setHint(replyNick);
                            inputDialog.setReplyParams(param);
                        }
                    }

                }
            }
        });

        layoutManager = new BaseLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off, so this panel only grows through load-more calls to
        // loadComments.
        refreshRecyclerView.setEnablePullToRefresh(false);
        refreshRecyclerView.setRecyclerVIewLoadDataListener(new RecyclerDataListener() {
            @Override
            public void onLoadMore() {
                loadComments();
            }

            @Override
            public void onRefresh() {

            }
        });
        recyclerView.setAdapter(adapter);

        initInputDialog();

        // A null avatar becomes an empty Uri. The image is requested at 30 by 30 dp, converted to
        // pixels for this screen.
        POUser user = UserManager.getInstance().getUser();
        if (user != null) {
            String avatar = user.getAvatar();
            PhotoUtils.setImage(avatarView, Uri.parse(avatar == null ? "" : avatar), DeviceUtils.dipToPX(getContext(), 30), DeviceUtils.dipToPX(getContext(), 30));
        }
    }

    private void initInputDialog() {
        inputDialog.setLoginChecker(loginManager);
        inputDialog.setCommentEditListener(new CommentEditDialog.CommentEditListener() {
            @Override
            public void onDismiss() {
                // Both a dismiss and a cancel end in dialogListener, through onCancelled here and
                // onClosed in onCancel.
                inputDialog.dismiss();
                if (null != dialogListener) {
                    dialogListener.onCancelled();
                }
            }

            @Override
            public void onSend(String content, String[] param) {
                // Nothing happens unless the user is logged in and has a bound phone; those helper
                // calls decide any prompting.
                if (LoginHelper.getInstance().checkLogin(getContext()) && LoginHelper.getInstance().hasBindPhone(getContext())) {
                    POUser user = UserManager.getInstance().getUser();
                    if (user != null) {
                        ReplyFeedComment feedComment = new ReplyFeedComment();
                        // Seconds, not milliseconds, are the key findByCreateTime uses later. Two
                        // sends in the same second therefore share a key.
                        long nowLong = System.currentTimeMillis();
                        feedComment.setCreated_at(nowLong / 1000);

                        CommentUser commentUser = new CommentUser();
                        commentUser.setNick(user.getNick());
                        commentUser.setSuid(user.getSuid());
                        commentUser.setAvatar(user.getAvatar());
                        commentUser.setV(user.getV());

                        feedComment.setSuid(user.getSuid());
                        feedComment.setFrom_user(commentUser);
                        // Send status as used in this class: 1 while sending, 0 once the server
                        // accepts, 2 on failure, which makes the entry resendable.
                        feedComment.setSendStatus(1);

                        CommentCache manager = CommentCache.getInstance();

                        // The entry is added before the params are checked, so the failure branch
                        // below can find it again by creation time.
                        manager.add(feedComment);
                        if (param != null) {
                            String rootCommentId = param[0];
                            String replyCommentId = param[1];
                            String replyUid = param[2];
                            String replyNick = param[3];
                            String replyContent = param[4];

                            feedComment.setExtraParams(param);

                            CommentUser replyCommentUser = new CommentUser();
                            replyCommentUser.setNick(replyNick);
                            replyCommentUser.setSuid(replyUid);
                            feedComment.setTo_user(replyCommentUser);

                            // The server receives newContent, which may carry a quoted "//@nick:"
                            // chain, while the local entry shows the plain text until the server's
                            // content replaces it.
                            String newContent = buildReplyContent(content, replyNick, replyContent);
                            feedComment.setContent(content);
                            List<BaseItemData> items = manager.getItems();

                            refreshItems(items);
                            recyclerView.smoothScrollToPosition(0);

                            // Uses the entry's own created_at, which equals nowLong / 1000, so the
                            // callback finds the same entry.
                            sendReply(feedComment.getCreated_at(), rootCommentId, replyCommentId, replyUid, newContent);
                        } else {
                            // Without reply params there is no target to send to, so the entry
                            // just added is marked failed with status 2 and redrawn.
                            FeedComment sendErrComment = CommentCache.getInstance().findByCreateTime(nowLong / 1000);
                            if (sendErrComment != null) {
                                sendErrComment.setSendStatus(2);
                                refreshItems(CommentCache.getInstance().getItems());
                            }
                        }
                    } else {
                        // Reached only when login checks pass but UserManager has no user.
                        ToastUtils.showLongToast("评论发送失败");
                    }
                }

            }

            @Override
            public void onCancel() {
                if (null != dialogListener) {
                    dialogListener.onClosed();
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
     * Reinitialises the cache for the new root every time. The panel is expanded, and the list
     * redrawn and loaded, only when it is collapsed or anchored; if it is already expanded, only
     * the cache and the input change.
     */
    public void showReply(FeedComment feedComment, String sourceId, boolean isAuthor,String authorId) {
        resetInput();
        this.sourceId = sourceId;
        this.rootComment = feedComment;
        CommentCache.init(feedComment,sourceId,authorId);
        if (slidingPanel != null) {
            Log.e("doubel","state == "+slidingPanel.getPanelState());
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED || slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
                Log.e("doubel","展开 state == "+slidingPanel.getPanelState());
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                if (this.rootComment != null) {
                    CommentUser from_user = rootComment.getFrom_user();
                    if (from_user != null) {
                        String nickName = from_user.getNick();
                        // With a nick, both the input text and the dialog hint name the root
                        // author. With an empty nick, the input keeps the default text set by
                        // resetInput.
                        if (nickName != null && !TextUtils.isEmpty(nickName)) {
                            inputView.setText("回复@"+nickName);
                            if (inputDialog != null) {
                                inputDialog.setHint("@" + nickName);
                            }
                        } else {
                            if (inputDialog != null) {
                                inputDialog.setHint("嘘！我来说两句~");
                            }
                        }
                    }
                }
                // Cached items are shown at once, then the next page is requested, and
                // dataCallback redraws when it arrives.
                List<BaseItemData> items = CommentCache.getInstance().getItems();
                refreshItems(items);
                loadComments();
            }
        }
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Null-safe form of collapsePanel; it does nothing when already collapsed, so collapse
     * listeners are not asked to fire again.
     */
    public void collapse() {
        if (slidingPanel != null) {
            if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    @Override
    public void expandedCallBack() {
        Log.e("coll", "expandedCallBack");
        if (popGroupListener != null) {
            popGroupListener.onExpanded();
        }
    }

    /**
     * Called at the start of showReply so a previous root's reply target does not carry over to
     * the new one.
     */
    private void resetInput() {
        replyTarget = "";
        replyTargetNick = "";
        if (inputView != null) {
            inputView.setText("嘘！我来说两句~");
        }
        if (inputDialog != null) {
            inputDialog.setHint("嘘！我来说两句~");
        }
    }

    /**
     * The cache tracks the paging position. dataCallback receives the merged list and clears the
     * load-more spinner.
     */
    private void loadComments() {
        CommentCache.getInstance().loadNextPage(dataCallback);
    }

    public boolean isInputShowing() {
        return inputDialog != null ? inputDialog.isShowing() : false;
    }

    public void dismissInput() {
        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }

    /**
     * Every redraw in this class goes through here. After handing the list to the adapter, the
     * cache's shown markers are updated.
     */
    private void refreshItems(List<BaseItemData> list) {
        adapter.setData(list);
        CommentCache cache = CommentCache.getInstance();
        cache.markItemsShown();
        cache.markDataShown();
    }
    /**
     * Shared by loadComments and onRefresh. Both success and failure end the refresh and load-more
     * states, so the list can ask again.
     */
    private ResultCallback<List<BaseItemData>> dataCallback = new ResultCallback<List<BaseItemData>>() {
        @Override
        public void onStart() {
            // Redraws from the cache as soon as loading starts, before any network result.
            List<BaseItemData> items = CommentCache.getInstance().getItems();
            refreshItems(items);
        }

        @Override
        public void onComplete(List<BaseItemData> itemDataList) throws Exception {
            handleItems(itemDataList);
        }



        // Renders the list exactly as the cache delivered it, then clears both loading indicators.
        public void handleItems(List<BaseItemData> list) throws Exception {
            refreshItems(list);
            if (refreshRecyclerView != null) {
                refreshRecyclerView.setRefreshDataFinish();
                refreshRecyclerView.setLoadMoreDataFinish();
            }
        }

        @Override
        public void onFailed(Throwable e) {
            // On failure the list falls back to whatever the cache already holds.
            List<BaseItemData> items = CommentCache.getInstance().getItems();
            refreshItems(items);
            if (refreshRecyclerView != null) {
                refreshRecyclerView.setRefreshDataFinish();
                refreshRecyclerView.setLoadMoreDataFinish();
            }
        }
    };

    @Override
    public void collapsedCallBack() {
        // Cancels requests on the shared client when the panel closes.
        if (loader != null) {
            loader.cancel();
        }
        Log.e("coll", "collapsedCallBack");
        if (popGroupListener != null) {
            popGroupListener.onCollapsed();
        }
    }

    private String buildReplyContent(String content, String replyNick, String replyContent) {
        String newContent = content;
        if (replyNick != null && !TextUtils.isEmpty(replyNick)) {
            String subReplyContent = stripReplyChain(replyContent);
            String contentExt = "//@" + replyNick + ":" + subReplyContent;
            //超出最大字符数限制
            if (((subReplyContent.length() + contentExt.length()) > 425)) {
                if (content.length() > 400) {
                    content = content.substring(0, 400);
                }
                int subLength = 425 - content.length();
                if (contentExt.length() > subLength) {
                    contentExt = contentExt.substring(0, subLength);
                    contentExt += "...";
                }
            }
            newContent = content + contentExt;
        }
        return newContent;
    }

    private String stripReplyChain(String rawContent) {
        String content = rawContent;
        if (content != null) {
            int index = rawContent.indexOf("//@");
            if (index != -1) {
                content = rawContent.substring(0, index);
            }
        }
        return content;
    }

    public SlidingUpPanelLayout.PanelState getPanelState() {
        // Returns null when init has not set up the panel.
        return slidingPanel != null ? slidingPanel.getPanelState() : null;
    }

    public void collapsePanel() {
        // Unlike collapse, this does not check slidingPanel for null, so init must have run first.
        if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Each send keeps its own answer, so a new send does not drop the one before it. createdAt
     * in seconds is the key for finding the entry again.
     */
    public void sendReply(final long createdAt, String rootCommendId, String replyCommendId, String replyUid, final String content) {
        // The request carries the sourceId stored by showReply together with the target comment
        // id, target uid and built content.
        sendCall = commentService.replyComment(sourceId, replyCommendId, replyUid, content);
        sendCall.enqueue(new ResultCallback<SendCommentResult>() {
            @Override
            public void onComplete(SendCommentResult result) throws Exception {
                handleSendResult(result);
            }

            public void handleSendResult(SendCommentResult result) throws Exception {

                // Looks the entry up again by creation time because its server id is not known
                // until this result arrives.
                FeedComment sendComment = CommentCache.getInstance().findByCreateTime(createdAt);
                if (sendComment != null) {
                    // The root's replied count grows only when the local entry is still in the
                    // cache.
                    int repliedCount = rootComment.getReplied_count();
                    rootComment.setReplied_count(repliedCount + 1);
                    sendComment.setSendStatus(0);
                    // The server's id and content replace the local ones, so later like, unlike
                    // and delete calls by id reach this entry.
                    sendComment.setScmt_id(result.getScmt_id());
                    sendComment.setContent(result.getContent());
                    refreshItems(CommentCache.getInstance().getItems());
                }
                // Reported even if the entry is gone. In this class the second code is "0" on
                // success and "1" on failure, and the third is "1" for sends and "2" for deletes.
                DeliverManager.getInstance().reportComment(statisticsBean, "0", "1", result.getContent());
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                DeliverManager.getInstance().reportComment(statisticsBean, "1", "1", content);

                FeedComment sendErrComment = CommentCache.getInstance().findByCreateTime(createdAt);
                if (sendErrComment != null) {
                    // Status 2 lets onResendClick pick this entry up again.
                    sendErrComment.setSendStatus(2);
                    refreshItems(CommentCache.getInstance().getItems());
                }
            }
        });
    }

    /** The detail page's form (onPopShow/onPopDismiss) is joined here. */
    public interface PopGroupListener {
        default void onExpanded() {
            onPopShow();
        }

        default void onCollapsed() {
            onPopDismiss();
        }

        default void onPopShow() {
        }

        default void onPopDismiss() {
        }
    }

    /**
     * Receives item actions from the reply rows. Every action ends up in the shared cache and is
     * redrawn through refreshItems.
     */
    public CommentListener listener = new CommentListener() {
        @Override
        public void onItemClick(int position) {
            // Any position other than -101 selects a reply as the target. -101 only opens the
            // input, and only when the user is logged in and the root author is known.
            if (position != -101) {
                BaseItemData itemData = itemDataSource.getItemData(position);
                if (itemData instanceof FeedReplyCommentItemData) {
                    if (loginManager != null && loginManager.checkLogin(getContext())) {
                        String commentId = ((FeedCommentItemData) itemData).getScmtid();
                        // Unsent entries have no server id yet, so a failed id lookup falls back
                        // to the creation time.
                        FeedComment feedComment = CommentCache.getInstance().findById(commentId);
                        if (feedComment == null) {
                            long creatAt = ((FeedCommentItemData) itemData).getCreateTime();
                            feedComment = CommentCache.getInstance().findByCreateTime(creatAt);
                        }
                        if (feedComment != null && rootComment != null) {
                            CommentUser replyFromUser = feedComment.getFrom_user();
                            String replyCommentUserId = replyFromUser != null ? replyFromUser.getSuid() : "";
                            String replyUserNick = replyFromUser != null ? replyFromUser.getNick() : "";
                            String replyContent = ((FeedReplyCommentItemData) itemData).getContent();
                            String rootCommentId = rootComment.getScmt_id();
                            // The ids stay those of the root comment, while uid, nick and content
                            // come from the clicked reply. buildReplyContent then appends
                            // "//@nick:content" to the text sent.
                            String replyCommentId = rootComment.getScmt_id();
                            String[] param = {rootCommentId, replyCommentId, replyCommentUserId, replyUserNick, replyContent};
                            if (inputDialog != null) {
                                inputDialog.setHint("@" + replyUserNick);
                                inputDialog.setReplyParams(param);
                            }
                        }
                    }
                }
            } else {
                if (loginManager.checkLogin(getContext())) {
                    if (rootComment != null && rootComment.getFrom_user() != null) {
                        if (inputDialog != null) {
                            inputDialog.showInput();
                        }
                    }
                }

            }
        }

        @Override
        public void onSendClick(String content, final long createTime) {
            if (content != null && !TextUtils.isEmpty(content)) {
                if (replyCall != null) {
                    replyCall.cancel();
                }
                replyCall = commentService.deleteComment(content, sourceId);
                replyCall.enqueue(new ResultCallback<String>() {
                    @Override
                    public void onComplete(String result) throws Exception {
                        handleResult(result);
                    }

                    public void handleResult(String result) throws Exception {

                        FeedComment sendComment = CommentCache.getInstance().findByCreateTime(createTime);
                        if (sendComment != null) {
                            int count = rootComment.getReplied_count();
                            rootComment.setReplied_count(count - 1);
                            updateComment(sendComment);
                            DeliverManager.getInstance().reportComment(statisticsBean, "0", "2", sendComment.getContent());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        // Shows the exception's own message. The failure is reported only if the
                        // entry is still cached.
                        ToastUtils.showLongToast(e.getMessage());
                        FeedComment sendErrComment = CommentCache.getInstance().findByCreateTime(createTime);
                        if (sendErrComment != null) {
                            DeliverManager.getInstance().reportComment(statisticsBean, "1", "2", sendErrComment.getContent());
                        }
                    }
                });
            } else {
                FeedComment sendComment = CommentCache.getInstance().findByCreateTime(createTime);
                if (sendComment != null) {
                    updateComment(sendComment);
                }
            }
        }

        @Override
        public void onAvatarClick(String uid) {
            // Opens the user page for the given uid through the router service.
            new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class).startMyPageActiviy(uid);
        }

        @Override
        public void onUnlikeClick(String commendId) {
            FeedComment feedComment = CommentCache.getInstance().findById(commendId);
            // The root comment is not stored in the cache's lookup, so a matching root id falls
            // back to rootComment itself.
            if (feedComment == null) {
                if (rootComment != null && rootComment.getScmt_id().equals(commendId)) {
                    feedComment = rootComment;
                }
            }
            if (feedComment != null) {
                feedComment.setLiked_count(feedComment.getLiked_count() - 1);
                feedComment.setLiked(0);
            }
            List<BaseItemData> dataList = CommentCache.getInstance().getItems();
            refreshItems(dataList);
            if (unlikeCall != null) {
                unlikeCall.cancel();
            }
            unlikeCall = commentService.unlikeComment(commendId);
            unlikeCall.enqueue(new ResultCallback<String>() {
                @Override
                public void onComplete(String result) throws Exception {
                    handleResult(result);
                }

                public void handleResult(String result) throws Exception {

                }
            });
        }

        @Override
        public void onLikeClick(String commendId) {
            // Mirrors onUnlikeClick: adds one to the count, sets liked to 1, redraws, then sends
            // the request.
            FeedComment feedComment = CommentCache.getInstance().findById(commendId);
            if (feedComment == null) {
                if (rootComment != null && rootComment.getScmt_id().equals(commendId)) {
                    feedComment = rootComment;
                }
            }
            if (feedComment != null) {
                feedComment.setLiked_count(feedComment.getLiked_count() + 1);
                feedComment.setLiked(1);
            }
            List<BaseItemData> dataList = CommentCache.getInstance().getItems();
            refreshItems(dataList);
            if (likeCall != null) {
                likeCall.cancel();
            }
            likeCall = commentService.likeComment(commendId);
            likeCall.enqueue(new ResultCallback<String>() {
                @Override
                public void onComplete(String result) throws Exception {
                    handleResult(result);
                }

                public void handleResult(String result) throws Exception {

                }
            });
        }

        @Override
        public void onRefresh() {
            // Clears the cache's pages before loading, so the next page requested is the first
            // one.
            CommentCache.getInstance().reset();
            CommentCache.getInstance().loadNextPage(dataCallback);
        }

        @Override
        public void onResendClick(String commentId, long sendTime) {
            // Requires login and a bound phone, like onSend. The entry is found by server id when
            // one is given, otherwise by send time.
            if (LoginHelper.getInstance().checkLogin(getContext()) && LoginHelper.getInstance().hasBindPhone(getContext())) {
                FeedComment sendErrComment;
                if (commentId != null && !TextUtils.isEmpty(commentId)) {
                    sendErrComment = CommentCache.getInstance().findById(commentId);
                } else {
                    sendErrComment = CommentCache.getInstance().findByCreateTime(sendTime);
                }
                if (sendErrComment != null) {
                    if (sendErrComment instanceof ReplyFeedComment) {
                        // Only failed reply entries (status 2) are resent; they move back to 1 and
                        // are redrawn before the request.
                        if (sendErrComment.getSendStatus() == 2) {
                            sendErrComment.setSendStatus(1);

                            refreshItems(CommentCache.getInstance().getItems());

                            String[] params = ((ReplyFeedComment) sendErrComment).getExtraParams();
                            String replyRootCommentId = params[0];
                            String replyCommendId = params[1];
                            String replyUid = params[2];
                            // Sends the entry's stored content as it is, together with the ids and
                            // uid kept in its extra params from the first send.
                            String replyContent = sendErrComment.getContent();
                            sendReply(sendErrComment.getCreated_at(), replyRootCommentId, replyCommendId, replyUid, replyContent);
                        }
                    }
                }
            }
        }
    };

    /** Told when the input closes; the small-video panel's form (show/dismiss) is joined here. */
    public interface DialogListener {

        default void onClosed() {
            onDialogDismiss();
        }

        default void onCancelled() {
            onDialogDismiss();
        }

        default void onDialogShow() {
        }

        default void onDialogDismiss() {
        }
    }
}
