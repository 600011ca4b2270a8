/*
 * A feed detail screen that combines the media header, a scrolling list of comments and a bottom
 * comment input, and keeps them in step with the shared DetailDataManager singleton. Every load,
 * like, send and delete first changes state in DetailDataManager or CommentCache, then calls
 * refreshComments, which pulls the full item list back out and pushes it into the adapter. The
 * constructors inflate the layout and wire the views. setBaseData must then supply the fragment
 * and feed, and it calls bindData to resolve the ids and the API and to start the first page load.
 * Sends are tracked by the comment's created-at seconds, and results are also posted on the
 * EventBus as FollowComment events.
 */
package com.yixia.miaopai.detial.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.base.net.call.ApiCall;
import com.yixia.base.net.call.ResultCallback;
import com.yixia.base.net.exception.ApiException;
import com.yixia.base.ui.BaseFragment;
import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.comment.CommentUser;
import com.yixia.bean.comment.FeedChildComment;
import com.yixia.bean.comment.FeedComment;
import com.yixia.bean.comment.SendCommentResult;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.FollowComment;
import com.yixia.bean.feed.comment.statistics.FeedCommentStatisticsBean;
import com.yixia.videoeditor.po.POUser;
import com.yixia.bridge.card.CardView;
import com.yixia.bridge.login.LoginChecker;
import com.yixia.comment.common.api.CommentApi;
import com.yixia.comment.common.contract.FeedCommentContract;
import com.yixia.comment.common.dialog.CommentEditDialog;
import com.yixia.videoeditor.comment.itemdata.FeedCommentItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentLoadStatusItemData;
import com.yixia.videoeditor.comment.itemdata.FeedCommentTotalCountDescItemData;
import com.yixia.comment.common.repository.queue.CommentCache;
import com.yixia.comment.common.view.FeedReplyCommentViewGroup;
import com.yixia.comment.detail.view.FeedDetialReplyCommentViewGroup;
import com.yixia.deliver.base.constant.PageSource;
import com.yixia.deliver.statistics.DeliverManager;
import com.yixia.miaopai.detial.adapter.FeedDetailAdapter;
import com.yixia.miaopai.detial.holder.DetailActionBinder;
import com.yixia.miaopai.detial.holder.DetailEventBinder;
import com.yixia.miaopai.detial.holder.DetailViewHolder;
import com.yixia.miaopai.detial.data.DetailDataManager;
import com.yixia.miaopai.detial.typeview.DetialMediaInfoView;
import com.yixia.miaopai.base.VisibleItem;
import com.yixia.mpfeed.R;
import com.yixia.recycler.MpNormalRecyclerView;
import com.yixia.recycler.binder.RecyclerBinder;
import com.yixia.recycler.diff.BaseDiffCallBack;
import com.yixia.recycler.itemdata.BaseItemData;
import com.yixia.recycler.layoutmanager.BaseLinearLayoutManager;
import com.yixia.recycler.listener.RecyclerDataListener;
import com.yixia.recycler.wrapper.ItemAdapter;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.utils.KeyboardHelper;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.video.videoeditor.uilibs.slideupview.SlidingUpPanelLayout;
import com.yixia.videoeditor.home.view.MPUserNameLayout;
import com.yixia.videoeditor.player.scroll.util.ScrollVisibility;
import com.yixia.videoeditor.user.login.core.LoginHelper;
import com.yixia.widget.load.LoadStatusHelper;
import com.yixia.widget.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The view works through the DetailDataManager singleton, so two live instances would read and
 * change the same comment list.
 */
public class FeedDetialView extends RelativeLayout {
    private RelativeLayout rootLayout;
    private FeedBean feedBean;
    private TextView titleView;
    private View inputLayout;
    private RecyclerView recyclerView;
    private FeedDetailAdapter feedDetailAdapter;
    private MpNormalRecyclerView normalRecyclerView;
    private RecyclerBinder recyclerBinder;
    private CommentEditDialog editDialog;
    private BaseFragment baseFragment;
    /**
     * These hold the latest request of each kind, so a newer like, unlike or delete request can
     * cancel the older one first.
     */
    private ApiCall<SendCommentResult> sendCall;
    private ApiCall<String> likeCall;
    private ApiCall<String> unlikeCall;
    private ApiCall<String> replyCall;

    private ItemAdapter itemAdapter;
    private String smid;
    private String suid;
    private DetialMediaInfoView mediaInfoView;
    private FeedDetialReplyCommentViewGroup replyGroup;
    private BaseLinearLayoutManager layoutManager;

    private MpImageView avatarView;
    private TextView commentInputView;
    public CardView cardView;
    private LoadStatusHelper loadingHelper;
    private FeedCommentStatisticsBean statisticsBean;
    private DetialMediaInfoView.CommentClickListener commentClickListener;
    public View.OnClickListener relevantClickListener;

    /**
     * The adapter is built in the constructor, so after construction the listener is passed on at
     * once as well as stored.
     */
    public void setRelevantOnclickListrener(OnClickListener relevantOnclickListener) {
        this.relevantClickListener = relevantOnclickListener;
        if (feedDetailAdapter != null && this.relevantClickListener != null){
            feedDetailAdapter.setReleVantOnclickListener(this.relevantClickListener);
        }
    }

    /**
     * The listener goes both to the event binder inside the list and to the media header, so
     * comment taps from either place reach the same callback.
     */
    public void setDetailCommentClick(DetialMediaInfoView.CommentClickListener commentClick){
        this.commentClickListener = commentClick;
        if (recyclerBinder != null){
            ((DetailEventBinder)recyclerBinder.get(DetailEventBinder.class)).setCommentClick(this.commentClickListener);
        }
        if (mediaInfoView != null){
            mediaInfoView.setDetailCommentClick(this.commentClickListener);
        }
    }

    /**
     * 首次加载完成后是否滚动到评论区
     */
    private boolean scrollToComment = false;
    /**
     * This index is not read anywhere in this class.
     */
    private int pendingPosition = -1;
    private CommentApi commentApi;
    LoginChecker loginChecker = LoginHelper.getInstance();
    /**
     * Hides the bottom input while the reply popup is open and shows it again on dismiss. On
     * dismiss it folds the cached replies into the parent comment before the list is redrawn.
     */
    private FeedReplyCommentViewGroup.PopGroupListener popGroupListener = new FeedReplyCommentViewGroup.PopGroupListener() {

        @Override
        public void onPopShow() {
            commentInputView.setVisibility(GONE);
        }

        // The parent is found by the reply id held in CommentCache. If DetailDataManager no longer
        // has that comment, the cached replies are left untouched.
        @Override
        public void onPopDismiss() {
            commentInputView.setVisibility(VISIBLE);
            String commentId = CommentCache.getInstance().getReplyId();
            FeedComment feedComment = DetailDataManager.getInstance().getComment(commentId);
            if (feedComment == null) {
                return;
            }
            // The child list is rebuilt from scratch. Only the cached replies make up the shown
            // children after dismiss, and earlier children are dropped.
            List<FeedChildComment> child_list = feedComment.getChild_list();
            child_list.clear();
            List<FeedComment> replies = CommentCache.getInstance().getReplies();
            // The count comes from every cached reply, including failed or pending ones. It only
            // changes when at least one reply is cached, so an empty cache leaves the old count.
            if (replies != null && replies.size() > 0) {
                int n = replies.size();
                feedComment.setReplied_count(n);
            }
            //将缓存的回复添加到发送回复数据源中
            for (FeedComment cmt : replies) {
                //只让后台返回了正常回复的留下
                if (cmt.getSendStatus() == 0) {
                    // Each successful reply (send status 0) is copied into a FeedChildComment tied
                    // to the parent id. Its reply id is taken from the recipient's suid, so a
                    // reply with no to-user keeps an unset reply id.
                    FeedChildComment childComment = new FeedChildComment();
                    CommentUser toUser = cmt.getTo_user();
                    CommentUser fromUser = cmt.getFrom_user();
                    if (toUser != null) {
                        childComment.setReply_id(toUser.getSuid());
                        childComment.setTo_user(toUser);
                    }
                    if (fromUser != null) {
                        childComment.setFrom_user(fromUser);
                    }
                    childComment.setParent_id(commentId);
                    childComment.setLiked(cmt.getLiked());
                    childComment.setContent(cmt.getContent());
                    childComment.setScmt_id(cmt.getScmt_id());
                    childComment.setCreated_at(cmt.getCreated_at());
                    child_list.add(childComment);
                }
            }
            // The cache is emptied after copying, so the next popup session starts with no
            // carried-over replies.
            replies.clear();
            //刷新adapter
            refreshComments();
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Each scroll step recomputes the visible share of every on-screen detail holder.
            updateVisiblePercent(false);
        }

    };

    /**
     * Callbacks that the adapter's comment items invoke. Each one changes the data held by
     * DetailDataManager and, where it shows in the list, ends in refreshComments.
     */
    public FeedCommentContract commentContract = new FeedCommentContract() {

        @Override
        public void onReplyClick(String commentId) {
            // If the feed or its user is missing, the feed owner's suid is passed as an empty
            // string.
            if (commentId != null && !TextUtils.isEmpty(commentId)) {
                FeedComment comment = DetailDataManager.getInstance().getComment(commentId);
                if (comment != null && replyGroup != null) {
                    //显示回复框
                    String feedUserSuid = "";
                    if (feedBean != null && feedBean.getUser() != null) {
                        feedUserSuid = feedBean.getUser().getSuid();
                    }
                    replyGroup.showReply(comment, smid, false, feedUserSuid);
                }
            }
        }

        @Override
        public void onDeleteComment(final String commentId, final long createdAt) {
            // With a non-empty id, the server call runs first and the local comment is only
            // removed on success. With an empty id the comment was never stored on the server, so
            // it is removed locally at once.
            if (commentId != null && !TextUtils.isEmpty(commentId)) {
                if (replyCall != null) {
                    replyCall.cancel();
                }
                // Any unfinished earlier request in this slot is cancelled, so only the latest one
                // reports back.
                replyCall = commentApi.postComment(commentId, smid);
                replyCall.enqueue(new ResultCallback<String>() {
                    @Override
                    public void onComplete(String resutl) throws Exception {
                        // The comment is looked up again by created-at time when the response
                        // arrives. A comment that is already gone causes no event and no report.
                        FeedComment comment = DetailDataManager.getInstance().getComment(createdAt);
                        if (comment != null) {
                            addComment(comment);
                            // isAdd false tells EventBus subscribers that this comment was taken
                            // away, as opposed to the isAdd true event posted after a successful
                            // send.
                            FollowComment followComment = new FollowComment();
                            followComment.isAdd = false;
                            followComment.smid = smid;
                            followComment.commentId = comment.getScmt_id();
                            followComment.avatar = comment.getFrom_user() != null ? comment.getFrom_user().getAvatar() : "";
                            followComment.content = comment.getContent();
                            followComment.created_at = comment.getCreated_at();
                            followComment.nick = comment.getFrom_user() != null ? comment.getFrom_user().getNick() : "";
                            followComment.suid = comment.getFrom_user() != null ? comment.getFrom_user().getSuid() : "";
                            followComment.v = comment.getFrom_user() != null ? comment.getFrom_user().getV() : 0;
                            followComment.commentSendType = 1;
                            EventBus.getDefault().post(followComment);
                            DeliverManager.getInstance().reportComment(statisticsBean, "0", "2", comment.getContent());
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        super.onFailed(t);
                        // The toast shows the throwable's message as is. The failure report needs
                        // the comment's content, so it is sent only when CommentCache still holds
                        // that comment.
                        ToastUtils.showLongToast(t.getMessage());
                        FeedComment comment = CommentCache.getInstance().findByCreateTime(createdAt);
                        if (comment != null) {
                            DeliverManager.getInstance().reportComment(statisticsBean, "1", "2", comment.getContent());
                        }
                    }
                });
            } else {
                FeedComment comment = DetailDataManager.getInstance().getComment(createdAt);
                if (comment != null) {
                    addComment(comment);
                }
            }

        }

        @Override
        public void onUserClick(String suid) {
            // A new router is created on each tap to open the tapped user's page.
            FragmentMypageRouter iMyPageRouter = new YxRouter().createRouterService(getContext(), FragmentMypageRouter.class);
            iMyPageRouter.startMyPageActiviy(suid);
        }

        @Override
        public void onUnlike(String commentId) {
            // Likes are optimistic: the count and flag change and the list redraws before the
            // request. The server reply is ignored, so a failed request leaves the local change in
            // place.
            if (!StringUtils.isEmpty(commentId)) {
                FeedComment comment = DetailDataManager.getInstance().getComment(commentId);
                if (comment != null) {
                    // Top-level comments are tried first and child comments second. An id matching
                    // neither still triggers the request and the redraw.
                    comment.setLiked_count(comment.getLiked_count() - 1);
                    comment.setLiked(0);
                } else {
                    FeedChildComment childComment = DetailDataManager.getInstance().getChildComment(commentId);
                    if (childComment != null) {
                        childComment.setLiked_count(childComment.getLiked_count() - 1);
                        childComment.setLiked(0);
                    }
                }

                refreshComments();

                // Cancelling the older unlike means quick repeated taps send only the latest
                // request to completion.
                if (unlikeCall != null) {
                    unlikeCall.cancel();
                }
                unlikeCall = commentApi.unlike(commentId);
                unlikeCall.enqueue(new ResultCallback<String>() {
                    @Override
                    public void onComplete(String result) throws Exception {

                    }
                });
            }
        }

        @Override
        public void onLike(String commentId) {
            if (!StringUtils.isEmpty(commentId)) {
                FeedComment comment = DetailDataManager.getInstance().getComment(commentId);
                if (comment != null) {
                    comment.setLiked_count(comment.getLiked_count() + 1);
                    comment.setLiked(1);
                } else {
                    FeedChildComment childComment = DetailDataManager.getInstance().getChildComment(commentId);
                    if (childComment != null) {
                        childComment.setLiked_count(childComment.getLiked_count() + 1);
                        childComment.setLiked(1);
                    }
                }

                refreshComments();

                // Mirrors onUnlike: the count goes up by one, the flag becomes 1, and any earlier
                // like request is cancelled.
                if (likeCall != null) {
                    likeCall.cancel();
                }
                likeCall = commentApi.like(commentId);
                likeCall.enqueue(new ResultCallback<String>() {
                    @Override
                    public void onComplete(String result) throws Exception {

                    }
                });
            }
        }

        @Override
        public void onReload() {
            // Clearing first makes loadMore start again from an empty state rather than append to
            // stale items.
            DetailDataManager.getInstance().clear();
            DetailDataManager.getInstance().loadMore(loadCallback);
        }

        @Override
        public void onResend(String commentId, long createdAt) {
            // Resending needs the same login and bound-phone checks as a first send. If either
            // check fails, nothing changes.
            if (LoginHelper.getInstance().checkLogin(getContext()) && LoginHelper.getInstance().hasBindPhone(getContext())){
                FeedComment comment = null;
                if (commentId != null && !TextUtils.isEmpty(commentId)) {
                    comment = DetailDataManager.getInstance().getComment(commentId);
                } else {
                    comment = DetailDataManager.getInstance().getComment(createdAt);
                }

                // Only failed comments (status 2) are resent. Setting status 1 and redrawing first
                // shows the item as sending again, and reusing the original created-at lets
                // sendComment's callbacks find this same entry.
                if (comment != null && comment.getSendStatus() == 2) {
                    comment.setSendStatus(1);
                    refreshComments();
                    sendComment(comment.getContent(), comment.getCreated_at());
                }
            }
        }
    };

    /**
     * Shared by loadFirst, loadMore and reload. Each stage redraws from DetailDataManager, and the
     * loading and error overlays only appear while the manager reports status 1.
     */
    private ResultCallback<List<BaseItemData>> loadCallback = new ResultCallback<List<BaseItemData>>() {

        @Override
        public void onStart() {
            refreshComments();
            if (DetailDataManager.getInstance().getStatus() == 1
                    && loadingHelper != null) {
                loadingHelper.showLoading();
            }
        }


        @Override
        public void onComplete(List<BaseItemData> items) throws Exception {
            refreshComments();
            if (loadingHelper != null) {
                loadingHelper.hideLoading();
            }

            // The flag is cleared before scrolling, so only the first successful load after
            // setFirstPageWithCommentScrollTop(true) jumps to the comments.
            if (scrollToComment) {
                scrollToComment = false;
                scrollToFirstComment();
            }
        }

        @Override
        public void onFailed(Throwable t) {
            refreshComments();
            // When the status is not 1 the failure only redraws the list, and no error overlay is
            // shown.
            if (DetailDataManager.getInstance().getStatus() == 1
                    && loadingHelper != null) {
                loadingHelper.showError();
            }
        }
    };
    private Context context;

    /**
     * feedBean must be non-null here, since its fields are read directly for the statistics.
     * baseFragment must be set before bindData runs, because initKeyboard reads its activity.
     */
    public void setBaseData(BaseFragment base, FeedBean feedBean) {
        this.baseFragment = base;
        if (feedDetailAdapter != null) {
            feedDetailAdapter.setBaseFragment(base);
        }
        this.feedBean = feedBean;
        //统计
        statisticsBean = new FeedCommentStatisticsBean();
        statisticsBean.setFlag(this.feedBean.getFlag());
        statisticsBean.impressionId = this.feedBean.getImpression_id();
        statisticsBean.module = "2";
        statisticsBean.smid = this.feedBean.getSmid();
        statisticsBean.source = PageSource.FEED_DETAIL + "";
        replyGroup.setStatisticsBean(statisticsBean);

        // The loading overlay is only created when an activity is present. Without it, the load
        // callbacks skip showing loading and error states.
        if (base != null && base.getActivity() != null) {
            loadingHelper = new LoadStatusHelper(base.getActivity(), rootLayout);
            loadingHelper.hideLoading();
            loadingHelper.setRetryListener(new LoadStatusHelper.RetryListener() {
                @Override
                public void retry() {
                    if (FeedDetialView.this.feedBean != null) {
                        reloadFeed(FeedDetialView.this.feedBean);
                    }
                }
            });
        }
        // The feed is set above, before this call, because updateIds and bindMediaInfo read it.
        bindData();
    }


    /**
     * Each constructor inflates at once, so the views, adapter and binders exist before any setter
     * is called.
     */
    public FeedDetialView(Context context) {
        super(context);
        this.context = context;
        inflateView();
    }

    public FeedDetialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateView();
    }

    public FeedDetialView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateView();
    }

    /**
     * The layout is attached to this view, and bindViews wires it up right away.
     */
    public void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.feed_detial_comment_layout, this, true);
        bindViews(view);
    }

    /**
     * Order matters: the ids and the feed passed to DetailDataManager are in place before
     * loadFirst starts, and commentApi is fetched before any comment action can run.
     */
    public void bindData() {
        initKeyboard();
        updateIds();
        bindMediaInfo();
        initCommentApi();
        // A null avatar becomes an empty string before parsing. The image is requested at 30dp
        // square, converted to pixels.
        POUser user = UserManager.getInstance().getUser();
        if (user != null) {
            String avatar = user.getAvatar();
            if (avatar == null) {
                avatar = "";
            }
            PhotoUtils.setImage(avatarView, Uri.parse(avatar), DeviceUtils.dipToPX(getContext(), 30),
                    DeviceUtils.dipToPX(getContext(), 30));
        }
        DetailDataManager.getInstance().loadFirst(loadCallback);
    }

    private void initKeyboard() {
        // On keyboard hide, an expanded reply panel closes its own input if that input is showing.
        // In every other case the main edit dialog is dismissed.
        KeyboardHelper.register(baseFragment.getActivity(), new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShow(int i) {
            }

            @Override
            public void onKeyboardHide(int i) {
                if (replyGroup != null && replyGroup.getPanelState() != null && (replyGroup.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)) {
                    if (replyGroup.isInputShowing()) {
                        replyGroup.dismissInput();
                    }
                } else {
                    editDialog.dismiss();
                }
            }
        });
    }

    /**
     * Like the other setters, it stores the card and also pushes it to the adapter and the media
     * view that already exist.
     */
    public void setCartView(CardView cardView) {
        this.cardView = cardView;
        if (feedDetailAdapter != null) {
            feedDetailAdapter.setiCardView(cardView);
        }
        if (mediaInfoView != null) {
            mediaInfoView.setCardView(cardView);
        }
    }

    /**
     * The list is emptied before the load so old items are not shown while the new feed loads.
     * smid and suid are not updated here.
     */
    public void reloadFeed(FeedBean bean) {
        ArrayList items = new ArrayList();
        itemAdapter.setData(items);
        this.feedBean = bean;
        bindMediaInfo();
        DetailDataManager.getInstance().loadFirst(loadCallback);
    }

    private void initCommentApi() {
        commentApi = DetailDataManager.getInstance().getCommentApi();
    }

    /**
     * The feed is registered with DetailDataManager as well as bound to the header, so later loads
     * use this feed.
     */
    private void bindMediaInfo() {
        DetailDataManager.setFeedBean(feedBean);
        if (mediaInfoView != null) {
            mediaInfoView.setBaseFragment(baseFragment);
            mediaInfoView.bindFeed(feedBean, 1, cardView);
        }
    }

    /**
     * The comment is taken out of DetailDataManager and the list is rebuilt from what remains.
     */
    private void addComment(FeedComment comment) {
        DetailDataManager.getInstance().removeComment(comment);
        DetailDataManager.getInstance().getItems();
        refreshComments();
    }

    /**
     * A feed with no user gives an empty suid, and a null feed leaves both ids as they were.
     */
    private void updateIds() {
        if (feedBean != null) {
            smid = feedBean.getSmid();
            if (feedBean.getUser() != null) {
                suid = feedBean.getUser().getSuid();
            } else {
                suid = "";
            }
        }
    }

    /**
     * Read by loadCallback.onComplete after the next successful load.
     */
    public void setFirstPageWithCommentScrollTop(boolean b) {
        scrollToComment = b;
    }

    /**
     * Rebuilds the list and the media header after the relation state in DetailDataManager has
     * changed.
     */
    public void refreshShowRelation() {
        feedDetailAdapter.getAdapterData();
        feedDetailAdapter.getSnapData();
        List<BaseItemData> baseItemDatas = DetailDataManager.getInstance().getItems();
        itemAdapter.setData(baseItemDatas);
        mediaInfoView.setShowRelation(DetailDataManager.getInstance().showRelation);
        mediaInfoView.bindFeed(feedBean, 1, cardView);
    }

    //如果编辑框被隐藏了，显示出来
    public void showEditorIfHidden(){
        // Only reopens the dialog when it exists and is not already showing.
        if (editDialog != null && !editDialog.isShowing()){
            editDialog.showInput();
        }
    }

    /**
     * The recycler comes from the MpNormalRecyclerView wrapper, so the wrapper must be found
     * before the scroll listener and layout manager are attached.
     */
    protected void bindViews(View v) {
        mediaInfoView = (DetialMediaInfoView) v.findViewById(R.id.mDetialMediaInfoView);
        rootLayout = (RelativeLayout) v.findViewById(R.id.detial_view_root);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        normalRecyclerView = (MpNormalRecyclerView) v.findViewById(R.id.mp_normal_recyclerview);
        recyclerView = normalRecyclerView.getRecyclerView();
        recyclerView.addOnScrollListener(scrollListener);
        normalRecyclerView.setEnablePullToRefresh(false);
        avatarView = (MpImageView) v.findViewById(R.id.iv_send_comment_user);

        // The detail adapter is wrapped by ItemAdapter, and all data updates go through
        // itemAdapter.setData.
        feedDetailAdapter = new FeedDetailAdapter();
        feedDetailAdapter.isDetailAdapter = true;
        feedDetailAdapter.setFeedCommentContract(commentContract);
        itemAdapter = new ItemAdapter(feedDetailAdapter);

        layoutManager = new BaseLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        feedDetailAdapter.setDiffCallBack(new BaseDiffCallBack());
        recyclerView.setAdapter(itemAdapter);

        // The login checker is passed to the dialog, and onSend also checks login and phone
        // binding itself.
        editDialog = new CommentEditDialog(getContext(), R.style.ListDialog);
        editDialog.initDetailStyle();
        editDialog.setLoginChecker(loginChecker);
        normalRecyclerView.setRecyclerVIewLoadDataListener(new RecyclerDataListener() {
            @Override
            public void onLoadMore() {
                // Load-more fetches the next page of comments for every user.
                DetailDataManager.getInstance().loadMore(loadCallback);
            }

            @Override
            public void onRefresh() {

            }
        });
        // The reply panel starts collapsed. Its popup listener hides and restores the bottom input
        // and merges replies.
        replyGroup = (FeedDetialReplyCommentViewGroup) v.findViewById(R.id.mFeedReplyCommentViewGroup);
        replyGroup.collapsePanel();
        replyGroup.setPopGroupListener(popGroupListener);
        inputLayout = v.findViewById(R.id.ll_input);
        // The binders are looked up by class from one RecyclerBinder built on the same adapter, so
        // their callbacks act on this list.
        recyclerBinder = new RecyclerBinder(recyclerView, feedDetailAdapter);
        DetailActionBinder actionBinder = (DetailActionBinder) recyclerBinder.get(DetailActionBinder.class);
        actionBinder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The show-all flag is set in the manager before reading the items, so the next
                // list includes the expanded content.
                DetailDataManager.getInstance().setShowAll(true);
                List<BaseItemData> baseItemDatas = DetailDataManager.getInstance().getItems();
                itemAdapter.setData(baseItemDatas);
            }
        });
        ((DetailEventBinder) recyclerBinder.get(DetailEventBinder.class)).setShowRelationCall(new MPUserNameLayout.ShowRelationCall() {
            @Override
            public void onRelationChanged(boolean originRelation) {
                // The relation is stored in the manager first, because refreshShowRelation reads
                // it from there.
                DetailDataManager.getInstance().setRelation(originRelation);
                refreshShowRelation();
            }
        });
        editDialog.setCommentEditListener(new CommentEditDialog.CommentEditListener() {
            @Override
            public void onDismiss() {
                // The bottom input is shown again whenever the dialog closes, reversing onShow.
                inputLayout.setVisibility(VISIBLE);
                if (editDialog != null) {
                    editDialog.dismiss();
                }
            }

            @Override
            public void onSend(String content, String[] images) {
                //没登录或者未认证的用户不能发送评论
                if (LoginHelper.getInstance().checkLogin(getContext()) && LoginHelper.getInstance().hasBindPhone(getContext())) {
                    FeedComment comment = new FeedComment();
                    // Created-at is in seconds, for example 12345678 ms gives 12345. This value is
                    // the key that sendComment's callbacks use to find the comment again.
                    comment.setCreated_at(System.currentTimeMillis() / 1000);
                    comment.setContent(content);
                    CommentUser user = new CommentUser();
                    POUser userProfile = UserManager.getInstance().getUser();
                    // With no user profile the comment keeps an empty CommentUser and no suid.
                    if (userProfile != null) {
                        comment.setSuid(userProfile.getSuid());
                        user.setNick(userProfile.getNick());
                        user.setSuid(userProfile.getSuid());
                        user.setAvatar(userProfile.getAvatar());
                        user.setV(userProfile.getV());
                    }
                    comment.setFrom_user(user);
                    // Status 1 marks the comment as sending. It becomes 0 on success or 2 on
                    // failure in sendComment.
                    comment.setSendStatus(1);
                    // The comment is added to the manager as pending and a placeholder is inserted
                    // before redrawing, so it shows at once with its sending state.
                    DetailDataManager.getInstance().addPending(comment);
                    DetailDataManager.getInstance().insertPlaceholder();
                    refreshComments();
                    scrollToFirstComment();
                    sendComment(content, comment.getCreated_at());
                }
            }

            @Override
            public void onShow() {
                inputLayout.setVisibility(INVISIBLE);
            }
        });
        // Tapping the bottom text field opens the edit dialog.
        commentInputView = (TextView) v.findViewById(R.id.tv_comment_input);
        commentInputView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.showInput();
            }
        });
        // Logged-in users start with the input row and text hidden, and logged-out users see them.
        if (commentInputView != null) {
            commentInputView.setVisibility(UserManager.getInstance().isLoggedIn() ? INVISIBLE : VISIBLE);
        }
        if (inputLayout != null) {
            inputLayout.setVisibility(UserManager.getInstance().isLoggedIn() ? INVISIBLE : VISIBLE);
        }
    }


    /**
     * Scrolls to one row above the first comment-section item, which is the total-count row, a
     * load-status row or a comment. For example, a first match at index 3 gives target 2.
     */
    public void scrollToFirstComment() {
        if (recyclerView != null) {
            int scrollPosition = 0;

            List<BaseItemData> items = feedDetailAdapter.getAdapterData();
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if (item instanceof FeedCommentTotalCountDescItemData) {
                    scrollPosition = i - 1;
                    break;
                } else if (item instanceof FeedCommentLoadStatusItemData) {
                    scrollPosition = i - 1;
                    break;
                } else if (item instanceof FeedCommentItemData) {
                    scrollPosition = i - 1;
                    break;
                }
            }

            // A target of 0, from no match or a match at index 1, means no scroll. Any exception
            // thrown by the scroller is caught and dropped.
            if (scrollPosition != 0) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                try {
                    smoothScroller.setTargetPosition(scrollPosition);
                    layoutManager.startSmoothScroll(smoothScroller);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Checks every holder from the first to the last visible position, both ends included, and
     * only DetailViewHolder instances are touched.
     */
    public void updateVisiblePercent(boolean isResetPercent) {
        int firstItemPositon = layoutManager.findFirstVisibleItemPosition();
        int lastItemPositon = layoutManager.findLastVisibleItemPosition();
        for (int i = firstItemPositon; i < lastItemPositon + 1; i++) {
            RecyclerView.ViewHolder v = recyclerView.findViewHolderForAdapterPosition(i);
            if (v != null && v instanceof DetailViewHolder) {
                // In normal mode the visible percent is computed and logged. In reset mode it is
                // set to 0.
                if (!isResetPercent) {
                    float p = ScrollVisibility.calcVisiblePercent(((DetailViewHolder) v).view, (VisibleItem) v);
                    Logger.e("FeedDetailView", " visiblelity " + "p:" + p);
                } else {
                    ((VisibleItem) v).setVisiblePercent(0);
                }
            }
        }
    }

    /**
     * This is the one path that moves manager data into the adapter. Marking load-more finished
     * lets the list ask for the next page again.
     */
    private void refreshComments() {
        List<BaseItemData> baseItemDatas = DetailDataManager.getInstance().getItems();
        itemAdapter.setData(baseItemDatas);
        if (normalRecyclerView != null) {
            normalRecyclerView.setLoadMoreDataFinish();
        }
    }

    //如果回复框展开的，收起回复框
    public boolean collapseIfExpanded(){
        // Returns whether the reply panel was expanded and has now been collapsed, so the caller
        // can tell if anything happened.
        boolean expanded = false;
        if (replyGroup != null && replyGroup.getPanelState() != null && (replyGroup.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)) {
            replyGroup.collapse();
            expanded = true;
        }
        return expanded;
    }

    /**
     * Each send keeps its own answer, so a second send while one is in flight does not drop the
     * first. createdAt is the key that ties the server result back to the local comment.
     */
    public void sendComment(final String content, final long createdAt) {
        // Each send replaces sendCall without cancelling the earlier call, and each callback
        // matches its comment through its own createdAt.
        sendCall = commentApi.sendComment(smid, suid, content, "");
        sendCall.enqueue(new ResultCallback<SendCommentResult>() {
            @Override
            public void onComplete(SendCommentResult result) throws Exception {
                //将pending里面的数据，改变状态，然后发送事件，refresh
                FeedComment comment = DetailDataManager.getInstance().getComment(createdAt);
                // On success the local comment gets status 0 and the server's id and content,
                // since the server may return content that differs from what was typed.
                if (comment != null) {
                    comment.setSendStatus(0);
                    comment.setScmt_id(result.getScmt_id());
                    comment.setContent(result.getContent());
                    refreshComments();
                    // The FollowComment with isAdd true lets EventBus subscribers add the new
                    // comment elsewhere. Its author fields fall back to empty strings or 0 when
                    // there is no from-user.
                    FollowComment followComment = new FollowComment();
                    followComment.isAdd = true;
                    followComment.commentId = comment.getScmt_id();
                    followComment.smid = smid;
                    followComment.avatar = comment.getFrom_user() != null ? comment.getFrom_user().getAvatar() : "";
                    followComment.content = comment.getContent();
                    followComment.created_at = comment.getCreated_at();
                    followComment.nick = comment.getFrom_user() != null ? comment.getFrom_user().getNick() : "";
                    followComment.suid = comment.getFrom_user() != null ? comment.getFrom_user().getSuid() : "";
                    followComment.v = comment.getFrom_user() != null ? comment.getFrom_user().getV() : 0;
                    followComment.commentSendType = 1;
                    EventBus.getDefault().post(followComment);
                    // The report uses "0" for success and "1" for this send path. onDeleteComment
                    // reports with "2".
                    DeliverManager.getInstance().reportComment(statisticsBean, "0", "1", result.getContent());
                }
            }

            @Override
            public void onFailed(Throwable t) {
                super.onFailed(t);
                // The failure is reported with the content that was typed, because no server
                // content exists.
                DeliverManager.getInstance().reportComment(statisticsBean, "1", "1", content);
                if (t instanceof ApiException) {
                    ApiException apiException = (ApiException) t;
                    int code = apiException.getStatus();
                    // For these three status codes only, a non-empty server message is shown as a
                    // toast. Other failures show no message.
                    if (code == 340009 || code == 340010 || code == 400003) {
                        String message = apiException.getMsg();
                        if (!StringUtils.isEmpty(message)) {
                            ToastUtils.showLongToast(message);
                        }
                    }
                }

                // The comment is marked failed (status 2), which is the only state from which
                // onResend will send it again.
                FeedComment comment = DetailDataManager.getInstance().getComment(createdAt);
                if (comment != null) {
                    comment.setSendStatus(2);
                    refreshComments();
                }
            }
        });
    }
}
