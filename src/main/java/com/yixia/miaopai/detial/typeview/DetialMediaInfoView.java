/*
 * Binds one feed item's author and interaction row on a detail screen: the avatar, the name and
 * follow layout, and the like, comment and share icons with their counts. initView inflates the
 * layout and caches the child views. bindFeed then stores the feed and card bridge, creates fresh
 * click listeners, and runs setUserInfo and setVideoInfo, which hand the feed, fragment and
 * callbacks to those listeners. setBaseFragment should be called before bindFeed, because the like
 * button is wired only when a fragment is present and the user and share listeners receive it at
 * bind time. The like and unlike callbacks update the shared feed in place and redraw the like
 * icon and count, while linkifyText turns @mentions and #topics in a TextView into colored
 * clickable spans that open user or topic pages.
 */
package com.yixia.miaopai.detial.typeview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.videoeditor.commom.UserManager;
import com.yixia.base.utils.ConvertToUtils;
import com.yixia.base.utils.DeviceUtils;
import com.yixia.base.utils.Logger;
import com.yixia.base.utils.PhotoUtils;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.feed.base.AtBean;
import com.yixia.bean.feed.base.FeedBean;
import com.yixia.bean.feed.base.TopicsBean;
import com.yixia.bean.feed.base.UserBean;
import com.yixia.deliver.model.constant.DeliverSource;
import com.yixia.feedclick.callback.LikeCallback;
import com.yixia.feedclick.callback.UnlikeCallback;
import com.yixia.feedclick.listener.FeedClickListener;
import com.yixia.feedclick.listener.ShareClickListener;
import com.yixia.mpfeed.R;
import com.yixia.router.FragmentMypageRouter;
import com.yixia.router.TopicFragmentRouter;
import com.yixia.router.router.YxRouter;
import com.yixia.video.videoeditor.uilibs.imagewrapper.MpImageView;
import com.yixia.videoeditor.home.view.CommentTextView;
import com.yixia.videoeditor.home.view.MPUserNameLayout;

import java.util.List;

/**
 * 视频显示view
 */
public class DetialMediaInfoView extends RelativeLayout {
    public ImageView likeIcon;
    public ImageView shareIcon;
    public ImageView commentIcon;

    public TextView likeCountView;
    public TextView commentCountView;
    public MpImageView avatarView;

    /**
     * Supplied through setDetailCommentClick; it runs only after the card bridge, if any, has been
     * told the tap came from the comment icon.
     */
    public interface CommentClickListener {
        public void onCommentClick();
    }


    private Context context;

    public DetialMediaInfoView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public DetialMediaInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DetialMediaInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Called from every constructor; the layout is inflated with attachToRoot true, so root is
     * this view itself and the cached children are looked up inside it.
     */
    public void initView() {
        LayoutInflater inflate = LayoutInflater.from(context);
        View root = inflate.inflate(
                R.layout.feed_detial_item_user_share_layout,
                this, true);
        avatarView = (MpImageView) root
                .findViewById(R.id.feed_item_user_icon_iv);
        avatarView.setRoundBound();
        likeIcon = (ImageView) root.findViewById(R.id.feed_liked_iv);
        commentIcon = (ImageView) root.findViewById(R.id.feed_comment_iv);
        shareIcon = (ImageView) root.findViewById(R.id.feed_share_iv);
        likeCountView = (TextView) root.findViewById(R.id.feed_liked_num_tv);
        commentCountView = (TextView) root
                .findViewById(R.id.feed_comment_num_tv);
        userNameLayout = (MPUserNameLayout) root.findViewById(R.id.detial_item_user_follow);
        // swallow clicks on the panel itself
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The share area is shown or hidden from the global share-hidden setting once, at
        // inflation; setShareMoreIcon applies the same setting to the share icon on each bind.
        View rightRl = root.findViewById(R.id.right_rl);
        if (null != rightRl) {
            rightRl.setVisibility(UserManager.getInstance().isShareHidden() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Receives the delivery source of clicks; bindFeed overwrites whatever setCardView stored
     * whenever it is given a non-null feed.
     */
    private com.yixia.bridge.card.CardBridge cardListener;

    public void setCardView(com.yixia.bridge.card.CardBridge cv) {
        this.cardListener = cv;
    }

    /**
     * The handler captures the listener passed here, so a null listener makes taps on the comment
     * icon do nothing, not even the delivery report.
     */
    public void setDetailCommentClick(final CommentClickListener listener) {
        commentClickListener = listener;
        if (commentIcon != null) {
            commentIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The source is reported before the listener runs, so the delivery event
                        // comes ahead of whatever the listener opens.
                        if (cardListener != null) {
                            cardListener.onDeliver(DeliverSource.COMMENT);
                        }
                        listener.onCommentClick();
                    }
                }
            });
        }
    }

    private boolean showRelation = false;
    private MPUserNameLayout userNameLayout;
    private MPUserNameLayout.ShowRelationCall showRelationCall;

    public MPUserNameLayout.ShowRelationCall getShowRelationCall() {
        return showRelationCall;
    }

    /**
     * Stored and forwarded at once to the name layout, which uses it when showing the follow
     * relation.
     */
    public void setShowRelationCall(MPUserNameLayout.ShowRelationCall showRelationCall) {
        this.showRelationCall = showRelationCall;
        if (null != userNameLayout) {
            userNameLayout.setShowRelationCall(showRelationCall);
        }
    }

    private com.yixia.feedclick.listener.LikeClickListener likeClickListener;
    private ShareClickListener shareClickListener;
    private com.yixia.feedclick.listener.UserClickListener userClickListener;
    private FeedClickListener feedClickListener;
    private com.yixia.feedclick.listener.ExtraClickListener extraClickListener;
    private CommentClickListener commentClickListener;

    /**
     * Runs on every bindFeed, so each bind gets new listener instances and the previous feed's
     * bindings are dropped; setUserInfo, setLikeClick and setShare rely on these already existing.
     */
    public void createListeners() {
        likeClickListener = new com.yixia.feedclick.listener.LikeClickListener();
        shareClickListener = new ShareClickListener();
        userClickListener = new com.yixia.feedclick.listener.UserClickListener();
        feedClickListener = new FeedClickListener();
        extraClickListener = new com.yixia.feedclick.listener.ExtraClickListener();
    }

    private com.yixia.base.ui.BaseFragment baseFragment;

    public void setBaseFragment(com.yixia.base.ui.BaseFragment fragement) {
        baseFragment = fragement;
    }

    private FeedBean feed;
    public int position;

    /**
     * The feed and position are stored even when the feed is null, but the bridge, listeners and
     * views change only for a non-null feed, so a null feed leaves the previous content on screen.
     */
    public void bindFeed(final FeedBean feed, int position, com.yixia.bridge.card.CardBridge cardListener) {
        this.feed = feed;
        this.position = position;
        if (feed != null) {
            this.feed = feed;
            this.cardListener = cardListener;
            createListeners();
            setUserInfo(feed);
            setVideoInfo(feed);
        }
    }

    /**
     * Time in milliseconds of the last accepted topic click, shared by all topic spans; it starts
     * at 0, so the first topic click passes the one-second check.
     */
    public long lastClickTime = 0;

    /**
     * Views change only when the feed has an author; the avatar is requested at 30 dp square
     * either way, with an empty path when the author has no avatar.
     */
    private void setUserInfo(FeedBean feed) {
        UserBean user = null;
        user = feed.getUser();
        if (user != null) {
            String avatar = user.getAvatar();
            user.getNick();
            user.getRelation();
            user.getV();
            userClickListener.bind(getContext(), baseFragment, feed.getUser().getSuid(), cardListener);
            if (avatarView != null) {
                if (StringUtils.isNotEmpty(avatar)) {
                    PhotoUtils.setImage(
                            avatarView,
                            avatar,
                            ConvertToUtils.dp2Px(30),
                            ConvertToUtils.dp2Px(30));
                } else {
                    PhotoUtils.setImage(avatarView, "",
                            ConvertToUtils.dp2Px(30), ConvertToUtils.dp2Px(30));
                }
            }
            avatarView.setOnClickListener(userClickListener);
            // The name layout receives the fragment and bridge before it is bound to the feed, so
            // its follow action has them, and notifyRelationChanged then redraws it.
            userNameLayout.setParams(baseFragment, cardListener);
            setUserFollow(feed);
            userNameLayout.notifyRelationChanged();
        }

    }

    public void setShowRelation(boolean isShow) {
        this.showRelation = isShow;
    }

    /**
     * Uses the feed's own isShowRelation value; the showRelation field set by setShowRelation is
     * not passed on here.
     */
    public void setUserFollow(FeedBean feed) {
        userNameLayout.bindFeed(feed, feed.isShowRelation());
    }

    /**
     * setInitLike skips all like work for a null feed, and setShare binds the feed stored by
     * bindFeed rather than this argument.
     */
    public void setVideoInfo(FeedBean feed) {
        setShareMoreIcon(feed);
        setInitLike(feed);
        setCommentCount(feed);
        setShare();
    }

    public boolean likeEnabled = true;

    /**
     * Marks the feed liked and adds one to its count only if it was still unliked, so a repeated
     * success cannot count twice; for example, liked 0 with 41 likes becomes liked 1 with 42, and
     * then the icon and count redraw.
     */
    private LikeCallback likeCallback = new LikeCallback() {
        @Override
        public void onSuccess() {
            try {
                if (feed != null && feed.getLiked() == 0) {
                    feed.setLiked(1);
                    feed.setLikes_count(feed.getLikes_count() + 1);
                    setLiked(feed);
                    setLikeCount(feed);
                    likeEnabled = true;
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onFailure() {
            // A failure leaves the feed and the views untouched and only re-enables liking.
            likeEnabled = true;
        }
    };

    /**
     * Mirror of the like callback: only a liked feed is changed, so 42 likes drops to 41 and liked
     * is set to 0.
     */
    private UnlikeCallback unlikeCallback = new UnlikeCallback() {
        @Override
        public void onSuccess() {
            if (feed != null && feed.getLiked() != 0) {
                feed.setLiked(0);
                feed.setLikes_count(feed.getLikes_count() - 1);
                setLiked(feed);
                setLikeCount(feed);
                likeEnabled = true;
            }
        }

        @Override
        public void onFailure() {
            likeEnabled = true;
        }
    };

    public com.yixia.feedclick.share.ShareHelper.ShareCallback shareCallback = new com.yixia.feedclick.share.ShareHelper.ShareCallback() {
        @Override
        public void onShareResult(int shareType) {
        }
    };

    /**
     * Returns without touching the view when the current text has neither '#' nor '@'; color is
     * read by Color.parseColor each time a span is drawn.
     */
    public void setTextWithUserAndTipc(final Context context, final TextView textView, final List<AtBean> atList, final List<TopicsBean> topicList, final com.yixia.base.ui.BaseFragment fragment, String color) {
        String desText = textView.getText().toString();
        if (desText == null || (desText.indexOf("#") == -1 && desText.indexOf("@") == -1)) {
            return;
        }
        linkifyText(context, textView, atList, topicList, color, fragment);
    }

    private void linkifyText(final Context context, final TextView textView, final List<AtBean> atList, final List<TopicsBean> topicList, final String color, final com.yixia.base.ui.BaseFragment fragment) {
        try {
            // Without this movement method, taps on the spans would not reach
            // ClickableSpan.onClick.
            textView.setMovementMethod(CommentTextView.LinkTouchMethod
                    .getInstance());
            CharSequence text = textView.getText();
            SpannableString style = new SpannableString(text);
            // Each mention spans only the first occurrence of '@' plus the nick; for "hi @bob"
            // with nick "bob", that is indexes 3 to 7, and a repeated nick marks the same range
            // again.
            if (null != atList && atList.size() > 0) {
                for (int i = 0; i < atList.size(); i++) {
                    final AtBean atBean = atList.get(i);
                    if (text.toString().indexOf("@" + atBean.getNick()) != -1) {
                        style.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View v) {
                                if (textView != null) {
                                    // The view's tag is set to the clicked nick before the user
                                    // page opens.
                                    textView.setTag(atBean.getNick());
                                }
                                if (context != null) {
                                    openUserPage(context, atBean.getSuid(), fragment);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.parseColor(color));
                                ds.setUnderlineText(false);    //去掉下划线
                            }
                        }, text.toString().indexOf("@" + atBean.getNick()), text.toString().indexOf("@" + atBean.getNick()) + ("@" + atBean.getNick()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        Logger.e("FeedUtils", " click normal text");
                    }
                }
            }
            // Each topic span starts at the first "#" plus the name and covers the name and both
            // '#' marks; for "see #cat# now" it covers indexes 4 to 9, that is "#cat#".
            if (null != topicList && topicList.size() > 0) {
                for (int i = 0; i < topicList.size(); i++) {
                    final String topicName = topicList.get(i).getName();
                    final String stid = topicList.get(i).getStid();
                    if (text.toString().indexOf("#" + topicName) != -1) {
                        style.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View v) {
                                // Clicks within 1000 ms of the last accepted one are ignored; if a
                                // click is accepted at 5000 ms, a tap at 5600 ms does nothing,
                                // while one at 6100 ms opens the topic and resets the time.
                                boolean flag = System.currentTimeMillis() - lastClickTime < 1000;
                                if (!flag) {
                                    if (textView != null) {
                                        textView.setTag(topicName);
                                    }
                                    if (context != null) {
                                        openTopicPage(context, stid, fragment);
                                    }
                                    lastClickTime = System.currentTimeMillis();
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(Color.parseColor(color));
                                ds.setUnderlineText(false);    //去掉下划线
                            }
                        }, text.toString().indexOf("#" + topicName), text.toString().indexOf("#" + topicName) + ("#" + topicName + "#").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        Logger.e("FeedUtils", " click normal text");
                    }
                }
            }
            // All spans are built on one copy of the original text and applied together here, so
            // an exception while building them leaves the text as it was.
            textView.setText(style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty suid opens nothing; otherwise a router service created for the context
     * starts the user page.
     */
    public void openUserPage(Context context, String suid, com.yixia.base.ui.BaseFragment fragment) {
        if (StringUtils.isNotEmpty(suid)) {
            FragmentMypageRouter router = new YxRouter().createRouterService(context, FragmentMypageRouter.class);
            router.startMyPageActiviy(suid);
        }
    }


    private void openTopicPage(Context context, String stid, com.yixia.base.ui.BaseFragment fragment) {
        if (StringUtils.isNotEmpty(stid)) {
            TopicFragmentRouter topicFragmentRouter = new YxRouter().createRouterService(context, TopicFragmentRouter.class);
            topicFragmentRouter.startTopicFragmentActiviy(stid);
        }
    }


    /**
     * A count of 0 makes the view INVISIBLE rather than GONE, so it keeps its space in the row;
     * other counts are turned into a decimal string and formatted by DeviceUtils.formatNum.
     */
    public void setCommentCount(FeedBean feed) {
        if (commentCountView != null) {
            long commentCount = feed.getComments_count();
            if (commentCount == 0) {
                commentCountView.setVisibility(INVISIBLE);
            } else {
                commentCountView.setVisibility(VISIBLE);
                commentCountView.setText(DeviceUtils.formatNum("" + commentCount));
            }
        }

    }


    public void setInitLike(FeedBean feed) {
        if (feed == null) {
            return;
        }
        setLiked(feed);
        setLikeCount(feed);
        setLikeClick(feed);
    }

    /**
     * 是否点赞
     *
     * @param feed
     */
    public void setLiked(FeedBean feed) {
        // Only 1 counts as liked; any other value gets the unliked icon and text color.
        int liked = feed.getLiked(); // 0 未点赞 1 已点赞
        if (likeIcon != null) {
            if (liked == 1) {
                likeIcon.setImageResource(R.drawable.feed_liked_p);
                likeCountView.setTextColor(getContext().getResources().getColor(R.color.color_ff5655));
            } else {
                likeIcon.setImageResource(R.drawable.feed_liked_n);
                likeCountView.setTextColor(getContext().getResources().getColor(R.color.color_97979c));
            }
        }
    }


    /**
     * Same rule as the comment count: zero hides the number but keeps its space.
     */
    public void setLikeCount(FeedBean feed) {
        long like_count = feed.getLikes_count();
        if (likeCountView != null) {
            if (like_count == 0) {
                likeCountView.setVisibility(INVISIBLE);
            } else {
                likeCountView.setText(DeviceUtils.formatNum("" + like_count));
                likeCountView.setVisibility(VISIBLE);
            }
        }
    }


    /**
     * The click is wired only when a fragment has been set; without one, the icon keeps any
     * listener left from an earlier bind.
     */
    public void setLikeClick(FeedBean feed) {
        if (likeIcon != null && getContext() != null && baseFragment != null) {
            likeClickListener.bind(getContext(), baseFragment, feed, likeCallback, unlikeCallback, cardListener);
            likeIcon.setOnClickListener(likeClickListener);
        }
    }


    /**
     * Binds the feed stored by bindFeed together with the current position and bridge.
     */
    public void setShare() {
        if (shareIcon != null) {
            shareClickListener.bind(getContext(), feed, shareCallback, baseFragment, position, cardListener);
            shareIcon.setOnClickListener(shareClickListener);
        }
    }

    /**
     * Visibility follows the global share-hidden setting on every call, and the icon switches to
     * the own-video variant only when a logged-in user's id equals the author's non-empty suid; an
     * exception leaves the icon image as it already was.
     */
    public void setShareMoreIcon(FeedBean data) {
        if (shareIcon != null) {
            int visibility = UserManager.getInstance().isShareHidden() ? View.GONE : View.VISIBLE;
            shareIcon.setVisibility(visibility);
        }
        try {
            if (UserManager.getInstance() != null && UserManager.getInstance().isLoggedIn()
                    && data != null && data.getUser() != null && StringUtils.isNotEmpty(data.getUser().getSuid())) {
                if (StringUtils.isNotEmpty(UserManager.getInstance().getUserId()) && UserManager.getInstance().getUserId().equals(data.getUser().getSuid())) {
                    if (shareIcon != null) {
                        shareIcon.setImageResource(R.drawable.feed_select_shared_my);
                    }
                } else {
                    if (shareIcon != null) {
                        shareIcon.setImageResource(R.drawable.feed_select_shared);
                    }
                }
            } else {    //未登录
                if (shareIcon != null) {
                    shareIcon.setImageResource(R.drawable.feed_select_shared);
                }
            }
        } catch (Exception e) {
        }
    }
}
